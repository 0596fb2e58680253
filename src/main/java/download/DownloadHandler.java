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
        return download(file.getDownload_url(), file.getFile_name_org());
    }

    /** Starts the download of url, saved under name, and gives its DownloadManager id. */
    public long download(String url, String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
