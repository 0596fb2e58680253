package app.listener;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import android.view.View;
import app.contract.ui.FileListener;
import app.contract.ui.FileViewer;
import app.gallery.ClickHandler;
import com.rendania.rendania.ui.estimate.EstimateConsultActivity;
import app.contract.ui.ViewerClickListener;
import app.core.FontConfig;
import app.dialog.DialogListener;

import com.rendania.rendania.http.json.JSFile;

import java.io.File;
import java.util.ArrayList;

import download.DownloadHandler;
import kr.co.rendania.zdpermission.PermissionListener;
import kr.co.rendania.zdpermission.ZPermission;

/**
 * Dialog callbacks of the file viewers chosen by kind; kind 5 is the file viewer's download
 * confirm: on its OK button, once the storage permission is granted, the page shown is handed to the
 * DownloadManager, and the viewer keeps the id and the file, which it opens when the download completes.
 * Kind 7 is the estimate consult screen's file list: a row opens its file as the screen's file rows do.
 */
public final class ScrollListener implements DialogListener, PermissionListener, FileListener {
    public final int kind;
    public final Object host;

    public ScrollListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onPositive() {
        FileViewer viewer = ((ViewerClickListener) host).owner;
        // From Android 13 the media permission is asked for; below that, the storage permissions.
        String[] permissions = Build.VERSION.SDK_INT >= 33 ? FontConfig.mediaPermissions : FontConfig.storagePermissions;
        new ZPermission(viewer.context).setPermissions(permissions).setDenyTitle(2132018826).setDenyMessage(2132018825)
                .setPackageName(viewer.context.getPackageName()).setPermissionListener(this).check();
    }

    @Override
    public void onPermissionGranted() {
        FileViewer viewer = ((ViewerClickListener) host).owner;
        JSFile file = (JSFile) viewer.files.get(viewer.binding.pager.getCurrentItem());
        viewer.downloadManager = (DownloadManager) viewer.context.getSystemService(Context.DOWNLOAD_SERVICE);
        viewer.savedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getFile_name_org());
        viewer.downloadId = new DownloadHandler(viewer.context, kind).download(file);
    }

    /** The dialog's one button (its negative button, labelled OK) starts the download. */
    @Override
    public void onNegative() {
        onPositive();
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onPositionClick(int position) {
        EstimateConsultActivity activity = (EstimateConsultActivity) host;
        View row = new View(activity);
        row.setTag(position);
        new ClickHandler(2, activity, activity.analysisAdapter.items).onClick(row);
    }

    @Override
    public void onFileClick(JSFile jsFile) {
    }

    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
    }
}
