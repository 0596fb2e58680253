package app.login;

import app.web.MultiCallbackAdapter;

import android.app.Activity;

import com.google.crypto.tink.internal.g_2;

import session.LoginSession;

import app.device.DeviceIdProvider;

public final class LoginHandler extends g_2 {
    public LoginSession session = null;

    public LoginHandler(Activity activity, MultiCallbackAdapter callbackAdaptor1) {
        super(activity, callbackAdaptor1);
    }

    @Override
    public final void g() {
        try {
            DeviceIdProvider.reset();
            // The session is the sign-in client the login or the logout hands the handler.
            this.session.end();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
