// Stand-in for the Naver login SDK's log helper (the SDK is not served), known here by its short
// name: writes debug lines to the Android log.
package com.google.android.gms.internal.measurement;

import android.util.Log;

public class LogUtil {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
