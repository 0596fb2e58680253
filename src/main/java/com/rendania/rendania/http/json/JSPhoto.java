package com.rendania.rendania.http.json;

import android.net.Uri;

/**
 * A photo of an interior: on the server (image_url, thumbnail_url) or picked on the device (uri).
 */
public class JSPhoto implements java.io.Serializable {

    public String id;
    public String image_url;
    public String thumbnail_url;
    public transient Uri uri;
}
