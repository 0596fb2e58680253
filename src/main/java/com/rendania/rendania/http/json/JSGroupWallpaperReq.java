/*
 * Wraps one wallpaper pair; toDescString returns its value as is, so wallpaper must be set first.
 */
package com.rendania.rendania.http.json;

/**
 * 벽지 정보 -> Req <p/>
 */
public class JSGroupWallpaperReq {

    protected JSCodeValue wallpaper;

    public JSCodeValue getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(JSCodeValue wallpaper) {
        this.wallpaper = wallpaper;
    }

    public String toDescString() {
        return wallpaper.getValue();
    }
}
