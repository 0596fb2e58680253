/*
 * Serves the MediaStore authority for Robolectric tests. install registers a new instance,
 * putImage inserts through the content resolver, and the rows live in that instance's list. query
 * lists them newest first and can narrow the result to one row by its id URI. openFile and file
 * map a row's URI to a file in the app's cache directory, which is also where the SIZE column is
 * read from.
 */
package com.rendania.rendania.photo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The device's media store for the tests: the images a test or the app puts in, listed newest first, and their bytes. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Rows are kept in insertion order, and a row's _ID is its position plus one. delete removes
     * nothing, so ids start at 1 and are never reused.
     */
    final List<ContentValues> rows = new ArrayList<>();

    public static void install() {
        // Creating the provider under MediaStore.AUTHORITY routes resolver calls for MediaStore
        // URIs to it. Each call builds a fresh instance with an empty list.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
    }

    public static Uri putImage(android.content.Context context, String path, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        // Returns the URI built by insert, for example the external images URI with /1 appended
        // for the first image.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The values are copied before _ID is added, so the caller's ContentValues is not changed.
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.Images.Media._ID, rows.size() + 1L);
        rows.add(row);
        // The appended id is the list size after the add. On the first insert the size is 1, which
        // matches the _ID of 1 stored in the row.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // As the device's store: a row's own URI gives that row, and no projection gives all columns, its name and size too.
        if (projection == null) {
            projection = new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        List<ContentValues> sorted = new ArrayList<>(rows);
        // Sorted by DATE_ADDED, largest first, so rows added at 100 and 200 come back as 200 then
        // 100. The selection and sortOrder arguments are not used.
        sorted.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.Images.Media.DATE_ADDED), a.getAsLong(MediaStore.Images.Media.DATE_ADDED)));
        for (ContentValues row : sorted) {
            Uri own = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getAsLong(MediaStore.Images.Media._ID));
            // A numeric last segment such as .../media/2 keeps only the row with id 2. The
            // collection URI ends in "media", which is not numeric, so every row passes.
            if (uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals(own.getLastPathSegment())) continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // DISPLAY_NAME is derived from the DATA path, so /sdcard/DCIM/new.jpg gives
                // new.jpg. SIZE is the length of the row's cache file, which File.length reports
                // as 0 when the file does not exist.
                if (projection[i].equals(MediaStore.Images.Media.DISPLAY_NAME)) values[i] = new File(row.getAsString(MediaStore.Images.Media.DATA)).getName();
                else if (projection[i].equals(MediaStore.Images.Media.SIZE)) values[i] = file(own).length();
                else values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** A row's bytes: a file of the cache named by its id. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode string, for example "r", is parsed into ParcelFileDescriptor flags. Opening
        // fails with FileNotFoundException when the cache file is absent.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * The file name is "media-" followed by the URI's id, for example media-2. ContentUris.parseId
     * throws when the last segment is not a number.
     */
    public static File file(Uri uri) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "media-" + ContentUris.parseId(uri));
    }

    @Override
    public String getType(Uri uri) {
        // Every URI, collection or row, is reported as image/jpeg.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
