/*
 * Builds an app configuration from an Android context, an install id and an optional Q_2 value.
 * When the Q_2 argument is non-null, its fields fill in the name, version, installer,
 * data-collection flag, first-open time and app instance id. Otherwise these stay at their
 * defaults.
 */
package app.consent;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.Q_2;

public final class AppConfig {

    public final Context context;
    public final Long installId;

    public String version;
    public String name;
    public String installer;
    public long firstOpenTime;

    public String appInstanceId;
    /**
     * Stays true when no Q_2 is given, since only that branch overwrites it.
     */
    public boolean dataCollectionEnabled = true;
    public Boolean defaultEnabled;

    public Q_2 remoteConfig;

    public AppConfig(Context context, Q_2 remoteConfig, Long installId) {
        Preconditions.checkNotNull(context);
        // Keeps the application context rather than the caller's context, then checks again
        // because getApplicationContext itself may return null.
        context = context.getApplicationContext();
        Preconditions.checkNotNull(context);
        this.context = context;
        this.installId = installId;
        if (remoteConfig != null) {
            this.remoteConfig = remoteConfig;
            this.name = remoteConfig.w;
            this.version = remoteConfig.r;
            this.installer = remoteConfig.h;
            this.dataCollectionEnabled = remoteConfig.g;
            this.firstOpenTime = remoteConfig.d;
            this.appInstanceId = remoteConfig.y;
            if (remoteConfig.x != null) {
                // Left null when x is null; when present, a missing key reads as true.
                this.defaultEnabled = remoteConfig.x.getBoolean("dataCollectionDefaultEnabled", true);
            }
        }
    }

}
