package com.google.crypto.tink.internal;

import android.app.Activity;

/**
 * The base of the SNS login handlers: the activity the login runs in and the page's callback
 * adapter that gets its result; g() logs the provider's account out.
 */
public abstract class g_2 {
    public final Object activity;
    public final Object adapter;

    public g_2(Activity activity, Object adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public abstract void g();
}
