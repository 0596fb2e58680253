package app.state;

import android.app.Activity;

/** The screen that last published itself as the current one. */
public final class ActivityHolder {
    public static Activity currentActivity = null;

    private ActivityHolder() {
    }
}
