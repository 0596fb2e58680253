package app.splash.compat;

import android.app.Activity;

import app.splash.SplashDelegate;

/** API 31 and later: the platform draws the splash screen itself; the keep condition still holds the first frame. */
public class Android12SplashDelegate extends SplashDelegate {

    public Android12SplashDelegate(Activity activity) {
        super(activity);
    }
}
