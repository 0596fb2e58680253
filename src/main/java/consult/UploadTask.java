/*
 * The task runs off the main thread. doInBackground turns its single param into a Uri, takes the
 * resolver's display name when one is reported, and copies the stream into the cache directory
 * under that name. onPostExecute runs on the main thread and hands the cache file, with its
 * original name, to the screen's analysis request.
 */
package consult;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.rendania.rendania.http.json.JSAnalysisReq;
import com.rendania.rendania.http.json.JSPhoto;
import com.rendania.rendania.ui.estimate.EstimateConsultActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uploads a picked file to the estimate: copies it (kind 0: a content or file Uri; kind 1: a photo
 * the gallery picked) into the app's cache, then sends it with the screen's analysis request.
 */
public final class UploadTask extends AsyncTask<Object, Void, File> {
    public final int kind;
    public final EstimateConsultActivity activity;
    /**
     * Set in doInBackground and read in onPostExecute; it holds the display name, or else the
     * Uri's last path segment.
     */
    public String fileName;

    public UploadTask(int kind, EstimateConsultActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    protected File doInBackground(Object... params) {
        Uri uri;
        if (kind == 1) {
            JSPhoto photo = (JSPhoto) params[0];
            // A photo without its own Uri is addressed by its media store id, which must parse as
            // a long.
            uri = photo.uri != null ? photo.uri
                    : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(photo.id));
        } else {
            uri = (Uri) params[0];
        }
        fileName = uri.getLastPathSegment();
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // If DISPLAY_NAME is absent, the index is -1 and getString throws; the catch below
                // then keeps the path-segment name.
                fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getName drops any directory part, so the copy lands directly in the cache directory; an
        // earlier copy with the same name is overwritten.
        File file = new File(activity.getCacheDir(), new File(fileName).getName());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read gives no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open or copy returns null, which onPostExecute takes as nothing to
            // upload.
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            return;
        }
        JSAnalysisReq request = new JSAnalysisReq();
        request.setFilename(file.getName());
        request.setFile_name_org(fileName);
        activity.requestAnalysis(request, file);
    }
}
