package app.platform;

import handlers.ModernHandler;

import legacy.LegacyHandler;

import android.os.Build;

/**
 * Picks the [ServiceFactory] for the running API level.
 */
public abstract class Services {


    /**
     * Chosen once at class load by the API level; 24 and above get the modern handler.
     */
    public static final ServiceFactory FACTORY = Build.VERSION.SDK_INT >= 24 ? new ModernHandler(7) : new LegacyHandler(5);
}
