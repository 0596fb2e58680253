package com.rendania.rendania.utils;

import android.content.Context;
import android.text.TextUtils;

import app.sync.LoadCallback;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import com.rendania.rendania.db.RendaNiaDBAPIHelper;

/**
 * Reads the device's advertising id off the UI thread, stores it as "adid" and reports it to the
 * callback.
 */
public final class AdIdFetchRunnable implements Runnable {
    public final Context context;
    public final LoadCallback callback;

    public AdIdFetchRunnable(Context context, LoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            String adId = info.getId();
            // A user who limits ad tracking keeps no id here.
            if (info.isLimitAdTrackingEnabled() || TextUtils.isEmpty(adId)) {
                callback.onError("no advertising id");
                return;
            }
            RendaNiaDBAPIHelper.set("adid", adId);
            callback.onLoaded(adId);
        } catch (Exception e) {
            callback.onError(String.valueOf(e.getMessage()));
        }
    }
}
