/*
 * Pairs an image string with its thumbnail string. With no setters, only same-package code,
 * subclasses or reflection can fill them.
 */
package com.rendania.rendania.http.json;

/**
 * 이미지와 썸네일 <p/>
 */
public class JSImage {

    protected String image;
    protected String thumbnail;

    public String getImage() {
        return image;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
