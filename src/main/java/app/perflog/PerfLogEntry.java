package app.perflog;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;

/**
 * The activity-result callbacks the Facebook login registers; kind 5 hands the login screen's
 * result to the LoginManager.
 */
public final class PerfLogEntry implements CallbackManagerImpl.Callback {
    public final int kind;

    public PerfLogEntry(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        return LoginManager.getInstance().onActivityResult(resultCode, data);
    }
}
