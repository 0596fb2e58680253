package download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.rendania.rendania.http.json.JSFile;

/** Hands a file of the page to the system's DownloadManager, into the public Downloads folder. */
public final class DownloadHandler {
    public final Context context;
    public final int kind;

    public DownloadHandler(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /** Starts the download of file and gives its DownloadManager id. */
    public long download(JSFile file) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(file.getDownload_url()))
                .setTitle(file.getFile_name_org())
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file.getFile_name_org());
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
