// Stand-in for Google Sign-In's entry (play-services-auth isn't served), known in the code by this short
// name: e() is the sign-in client for the options (session.LoginSession). b is the Naver login SDK's hosts
// (not served), a() its OAuth host, the base of its Retrofit client (app.util.error.ClientFactory).
package com.bumptech.glide;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import session.LoginSession;

public final class c_2 {
    public static final c_2 b = new c_2();

    public String a() {
        return "nid.naver.com/oauth2.0/";
    }

    public static LoginSession e(Activity activity, GoogleSignInOptions options) {
        return new LoginSession();
    }
}
