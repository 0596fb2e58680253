/*
 * Carries one banner image URL, set once in the constructor, plus the view flags inherited from
 * JSBased.
 */
package com.rendania.rendania.http.json;

public class JSBanner extends JSBased {
    protected String image_url;

    public JSBanner(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_url() {
        return image_url;
    }
}
