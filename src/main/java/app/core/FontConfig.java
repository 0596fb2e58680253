package app.core;

import android.graphics.Typeface;

/** Process-wide settings the Application class fills once: the default typeface and the app's storage folder. */
public abstract class FontConfig {

    public static Typeface DEFAULT = Typeface.DEFAULT;

    public static String storagePath = null;

    /** What the file downloads ask for: the media permission from Android 13, storage below. */
    public static final String[] mediaPermissions = {"android.permission.READ_MEDIA_IMAGES"};
    public static final String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
}
