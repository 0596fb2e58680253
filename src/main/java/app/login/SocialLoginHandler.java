/*
 * Sets up Facebook login for an activity and its callback adapter. The constructor registers a
 * PerfLogEntry in its own CallbackManagerImpl under the login request code. g() resets the stored
 * device id and then logs out of Facebook, printing any failure instead of throwing it.
 */
package app.login;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;

import app.device.DeviceIdProvider;

import app.web.MultiCallbackAdapter;

import android.app.Activity;

import com.google.crypto.tink.internal.g_2;

import app.perflog.PerfLogEntry;


public final class SocialLoginHandler extends g_2 {
    /** Where the activity hands the login screen's result (MainWebviewActivity.onActivityResult). */
    public final CallbackManagerImpl registry = new CallbackManagerImpl();

    public static final String PERMISSIONS[] = new String[]{"public_profile", "email"};

    public SocialLoginHandler(Activity activity, MultiCallbackAdapter callback) {
        super(activity, callback);
        activity.getPreferences(0);
        LoginManager.getInstance();
        // registers the result handler under its request code
        int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        PerfLogEntry tracer = new PerfLogEntry(5, this);
        registry.registerCallback(requestCode, tracer);
    }

    @Override
    public final void g() {
        try {
            // The reset comes first, so the id is cleared even if logOut then throws, while a
            // failure in reset skips the logout.
            DeviceIdProvider.reset();
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
