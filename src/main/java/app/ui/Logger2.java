package app.ui;

import android.util.Log;

/** The app's tagged log lines (the chat SDK has its own logger in app.log). */
public class Logger2 {
    /** Whether the debug lines are logged (off in this build). */
    public static boolean debug = false;


    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
