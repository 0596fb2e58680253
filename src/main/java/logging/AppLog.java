package logging;

import android.util.Log;

/** The app's own informational log lines. */
public final class AppLog {
    public static void info(String message) {
        Log.i("AppLog", message);
    }
}
