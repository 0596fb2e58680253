package logging;

import android.util.Log;

/** The app's log calls with a tag. */
public final class LOG {
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
