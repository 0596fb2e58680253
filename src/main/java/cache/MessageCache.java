package cache;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;

import app.dialog.DialogListener;
import app.web.PayloadWrapper;

import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.ui.estimate.AnalysisEstimateListActivity;

import java.io.File;
import java.util.ArrayList;

import download.DownloadHandler;
import kr.co.rendania.zdpermission.PermissionListener;

/**
 * Download steps of the analysis estimate list chosen by kind: kind 4 is the download confirm of a
 * file row (its OK asks for the storage permission), kind 5 the permission's answer, which hands
 * the file to the DownloadManager and keeps its id and file on the screen until it completes.
 */
public final class MessageCache implements DialogListener, PermissionListener {
    public final int kind;
    public final Object owner;
    public final JSFile file;
    public final boolean flag;

    public MessageCache(int kind, Object owner, JSFile file, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.file = file;
        this.flag = flag;
    }

    @Override
    public void onPositive() {
        // The file rows of the first list hand their PayloadWrapper, those of the second the screen.
        Object activity = owner instanceof PayloadWrapper ? ((PayloadWrapper) owner).payload : owner;
        AnalysisEstimateListActivity.requestFilePermission((AnalysisEstimateListActivity) activity, file);
    }

    /** The confirm's one button (its negative button, labelled OK). */
    @Override
    public void onNegative() {
        onPositive();
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onPermissionGranted() {
        AnalysisEstimateListActivity activity = (AnalysisEstimateListActivity) owner;
        activity.downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        activity.downloadedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getFile_name_org());
        activity.downloadId = new DownloadHandler(activity, kind).download(file);
    }

    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
    }
}
