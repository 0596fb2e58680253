package app.perflog;

import android.content.Intent;

import app.web.MultiCallbackAdapter;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.crypto.tink.internal.g_2;

/**
 * The activity-result callbacks the Facebook login registers; kind 5 hands the login screen's
 * result to the LoginManager, which answers here: the signed-in account's token goes to the SNS
 * login (account type 2) of the handler's page callback.
 */
public final class PerfLogEntry implements CallbackManagerImpl.Callback, FacebookCallback<LoginResult> {
    public final int kind;
    public final g_2 handler;

    public PerfLogEntry(int kind, g_2 handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        return LoginManager.getInstance().onActivityResult(resultCode, data, this);
    }

    @Override
    public void onSuccess(LoginResult result) {
        AccessToken token = result.getAccessToken();
        ((MultiCallbackAdapter) handler.adapter).startSnsLogin(2, token.getToken(), token.getUserId(), null, null, null);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        error.printStackTrace();
    }
}
