package cache;

import android.graphics.Bitmap;

import java.util.Map;

/** A bitmap found in the weak bitmap cache, with its extras. */
public final class CacheResult {
    public final Bitmap bitmap;
    public final Map<?, ?> map;

    public CacheResult(Bitmap bitmap, Map<?, ?> map) {
        this.bitmap = bitmap;
        this.map = map;
    }
}
