package app.core;

import android.graphics.Typeface;

/** Process-wide settings the Application class fills once: the default typeface and the app's storage folder. */
public abstract class FontConfig {

    public static Typeface DEFAULT = Typeface.DEFAULT;

    public static String storagePath = null;
}
