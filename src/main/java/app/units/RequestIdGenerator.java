/*
 * Holds shared values created once at class load: the JSON media type, a Gson fetched lazily from
 * GsonHolder, and an AtomicLong seeded with the current time in milliseconds.
 */
package app.units;

import com.google.gson.Gson;
import kotlin.Lazy;
import kotlin.LazyKt;
import okhttp3.MediaType;
import sdk.auth.GsonHolder;

import java.util.concurrent.atomic.AtomicLong;

public abstract class RequestIdGenerator {
    public static final MediaType jsonMediaType;
    public static final Lazy<Gson> jsonConverter;
    public static final AtomicLong lastTimestamp;

    static {
        jsonMediaType = MediaType.parse("application/json; charset=utf-8");
        jsonConverter = LazyKt.lazy(() -> GsonHolder.gson);
        lastTimestamp = new AtomicLong(System.currentTimeMillis());
    }
}
