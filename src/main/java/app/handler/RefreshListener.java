package app.handler;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import app.contract.ui.SiteFileViewer;
import app.contract.ui.SiteViewerClickListener;
import app.core.FontConfig;
import app.dialog.DialogListener;

import com.rendania.rendania.http.json.JSSiteFile;

import java.io.File;
import java.util.ArrayList;

import download.DownloadHandler;
import kr.co.rendania.zdpermission.PermissionListener;
import kr.co.rendania.zdpermission.ZPermission;

/**
 * Dialog callbacks chosen by kind; kind 10 is the site-file viewer's download confirm: on its OK button, once
 * the storage permission is granted, the page shown is handed to the DownloadManager, and the viewer keeps the
 * id and the file, which it opens when the download completes.
 */
public final class RefreshListener implements DialogListener, PermissionListener {
    public final int kind;
    public final Object host;

    public RefreshListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onPositive() {
        SiteFileViewer viewer = ((SiteViewerClickListener) host).owner;
        // From Android 13 the media permission is asked for; below that, the storage permissions.
        String[] permissions = Build.VERSION.SDK_INT >= 33 ? FontConfig.mediaPermissions : FontConfig.storagePermissions;
        new ZPermission(viewer.context).setPermissions(permissions).setDenyTitle(2132018826).setDenyMessage(2132018825)
                .setPackageName(viewer.context.getPackageName()).setPermissionListener(this).check();
    }

    @Override
    public void onPermissionGranted() {
        SiteFileViewer viewer = ((SiteViewerClickListener) host).owner;
        JSSiteFile file = (JSSiteFile) viewer.loadedFiles.get(viewer.binding.pager.getCurrentItem());
        viewer.downloadManager = (DownloadManager) viewer.context.getSystemService(Context.DOWNLOAD_SERVICE);
        viewer.savedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getFile_name_org());
        viewer.downloadId = new DownloadHandler(viewer.context, kind).download(file.getDownload_url(), file.getFile_name_org());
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
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
    }
}
