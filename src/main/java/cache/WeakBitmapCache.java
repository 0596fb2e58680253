package cache;

import android.graphics.Bitmap;

import java.util.Map;

import coil.memory.MemoryCache;

/** A cache of weakly held bitmaps by memory-cache key (app.data.DataHolder type 13). */
public interface WeakBitmapCache {
    CacheResult get(MemoryCache.Key key);

    void onLoadComplete(MemoryCache.Key key, Bitmap bitmap, Map<?, ?> map, int level);

    void onTrimMemory(int level);
}
