package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Stand-in for the measurement SDK's initialization parameters (play-services-measurement isn't
 * served), under the short name the code uses; only the fields that AppConfig reads.
 */
public final class Q_2 {
    public final String w;
    public final String r;
    public final String h;
    public final boolean g;
    public final long d;
    public final String y;
    public final Bundle x;

    public Q_2(String name, String version, String installer, boolean dataCollectionEnabled, long firstOpenTime,
            String appInstanceId, Bundle extras) {
        this.w = name;
        this.r = version;
        this.h = installer;
        this.g = dataCollectionEnabled;
        this.d = firstOpenTime;
        this.y = appInstanceId;
        this.x = extras;
    }
}
