package cache;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.Map;

/** One weakly held bitmap of app.data.DataHolder's cache, with its identity hash, extras and level. */
public final class CacheEntry {
    public final int hash;
    public final WeakReference<Bitmap> reference;
    public final Map<?, ?> map;
    public final int level;

    public CacheEntry(int hash, WeakReference<Bitmap> reference, Map<?, ?> map, int level) {
        this.hash = hash;
        this.reference = reference;
        this.map = map;
        this.level = level;
    }
}
