package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.dialog.DialogListener;

/**
 * Dialog callbacks chosen by kind; kind 24 is the forced update: the answer opens the market page
 * (the url) and closes the screen, since this version can't go on.
 */
public final class i1_2 implements DialogListener {
    public final int kind;
    public final Context context;
    public final String url;

    public i1_2(int kind, Context context, String url) {
        this.kind = kind;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onPositive() {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((Activity) context).finish();
    }

    @Override
    public void onNegative() {
        onPositive();
    }

    @Override
    public void onDismissed() {
        ((Activity) context).finish();
    }
}
