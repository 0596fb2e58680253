/*
 * Turns a media-store query of the device's images into a photo list. The loader manager asks
 * onCreateLoader for a cursor loader, then onLoadFinished turns each row into a photo and passes
 * the list to the callback. The context and callback fields must be set before the loader starts,
 * because both are used as they are.
 */
package app.layout;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.attachment.AppHelper;

import com.rendania.rendania.http.json.JSPhoto;

import java.util.ArrayList;

/**
 * Loads the device's photos from the media store, newest first, and hands them to the callback as
 * a list of photos whose uri is the image's content uri.
 */
public final class IncludedLayouts implements LoaderManager.LoaderCallbacks<Cursor> {
    public final int id;
    public Object data = null;
    public Context context = null;
    public AppHelper callback = null;

    public IncludedLayouts(int id, byte flags) {
        this.id = id;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        // Only the row id column is fetched, since the id alone is enough to build each image's
        // content uri.
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        ArrayList<JSPhoto> photos = new ArrayList<>();
        // A null cursor still leads to a callback call, with an empty list.
        if (cursor != null) {
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            while (cursor.moveToNext()) {
                JSPhoto photo = new JSPhoto();
                photo.id = cursor.getString(idColumn);
                photo.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn));
                photos.add(photo);
            }
        }
        // The list stays in data until the loader is reset, which clears it.
        this.data = photos;
        callback.updatePhotoList(photos);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        this.data = null;
    }
}
