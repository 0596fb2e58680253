package androidx.recyclerview.widget;

import com.rendania.rendania.http.json.JSFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import download.DownloadHandler;
import kr.co.rendania.zdpermission.PermissionListener;

/**
 * Permission callbacks chosen by kind; kind 5 downloads the page's file once storage may be written.
 */
public final class E_2 implements PermissionListener {
    public final int kind;
    public final DownloadHandler handler;
    public final JSFile file;
    public final boolean open;
    /** The entry map and its lock that tasks.PoolTask kind 3 removes a cache entry from. */
    public final Object g = new Object();
    public final LinkedHashMap<Object, Object> d = new LinkedHashMap<>();

    public E_2(int kind, DownloadHandler handler, JSFile file, boolean open) {
        this.kind = kind;
        this.handler = handler;
        this.file = file;
        this.open = open;
    }

    @Override
    public void onPermissionGranted() {
        handler.download(file);
    }

    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
    }
}
