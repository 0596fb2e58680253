package app.login;

import auth.Operation;

import device.DeviceIdProvider;

import app.web.MultiCallbackAdapter;

import android.app.Activity;

import com.google.crypto.tink.internal.g_2;

import requests.RequestCodes;

import app.perflog.PerfLogEntry;

import delegate.DelegateRegistry;

public final class SocialLoginHandler extends g_2 {
    /**
     * Read permissions requested for the social login.
     */
    public static final String PERMISSIONS[] = new String[]{"public_profile", "email"};

    public SocialLoginHandler(Activity activity, MultiCallbackAdapter callback) {
        super(activity, callback);
        DelegateRegistry registry = new DelegateRegistry();
        // The returned preferences are discarded; the call only touches the activity's default
        // preferences.
        activity.getPreferences(0);
        Operation.getInstance();
        // registers the result handler under its request code
        int requestCode = RequestCodes.create(1);
        PerfLogEntry tracer = new PerfLogEntry(5);
        // The handler is keyed by the created request code, so the result must arrive with that
        // same code.
        registry.handlers.put(requestCode, tracer);
    }

    @Override
    public final void g() {
        try {
            DeviceIdProvider.refresh();
            Operation.getInstance().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
