package app.core;

import kotlin.collections.EmptyList;

import com.rendania.rendania.http.json.JSMetaRes;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Mutable process-wide statics. sharedList starts as the shared empty list, and sharedMap keeps
 * insertion order.
 */
public abstract class AppConstants {
    
    public static String tag = "Rendania";

    public static String cachedString;
    
    public static JSMetaRes metaResponse;
    
    public static List sharedList = EmptyList.INSTANCE;
    
    public static LinkedHashMap sharedMap = new LinkedHashMap<>();

    /** The device's photos the gallery screen last loaded, newest first. */
    public static List photos = EmptyList.INSTANCE;

    /** The folder where picked images' resized copies are written. */
    public static String imagePath;
}
