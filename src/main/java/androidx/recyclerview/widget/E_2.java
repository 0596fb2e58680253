package androidx.recyclerview.widget;

import app.dialog.DialogListener;
import app.listener.ScrollListener;
import com.rendania.rendania.http.json.JSAnalysisReq;
import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.ui.estimate.EstimateConsultActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import download.DownloadHandler;
import kr.co.rendania.zdpermission.PermissionListener;

/**
 * Permission callbacks chosen by kind; kind 5 downloads the page's file once storage may be written,
 * kind 8 (a dialog's) deletes a file of the estimate consult screen when its delete is confirmed.
 */
public final class E_2 implements PermissionListener, DialogListener {
    public final int kind;
    public final DownloadHandler handler;
    public final JSFile file;
    public final boolean open;
    public final ScrollListener listener;
    /** The entry map and its lock that tasks.PoolTask kind 3 removes a cache entry from. */
    public final Object g = new Object();
    public final LinkedHashMap<Object, Object> d = new LinkedHashMap<>();

    public E_2(int kind, DownloadHandler handler, JSFile file, boolean open) {
        this.kind = kind;
        this.handler = handler;
        this.file = file;
        this.open = open;
        this.listener = null;
    }

    public E_2(int kind, ScrollListener listener, JSFile file) {
        this.kind = kind;
        this.handler = null;
        this.file = file;
        this.open = false;
        this.listener = listener;
    }

    /** Sends the file's id for deletion. */
    @Override
    public void onPositive() {
        JSAnalysisReq request = new JSAnalysisReq();
        request.setFile_id(file.getFile_id());
        ((EstimateConsultActivity) listener.host).requestAnalysis(request, null);
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onPermissionGranted() {
        handler.download(file);
    }

    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
    }
}
