/*
 * Carries a wallpaper group: a title, tooltips and the list of code/value wallpaper options, and
 * extends JSBased.
 */
package com.rendania.rendania.http.json;

import java.util.List;

/**
 * 벽지 <p/>
 */
public class JSGroupWallpaper extends JSBased {

    protected String title;
    protected List<JSTooltip> tooltips;
    /**
     * JSGroupWallpaperReq keeps only one JSCodeValue under this name.
     */
    protected List<JSCodeValue> wallpaper;

    public String getTitle() {
        return title;
    }

    public List<JSTooltip> getTooltips() {
        return tooltips;
    }

    public List<JSCodeValue> getWallpaper() {
        return wallpaper;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTooltips(List<JSTooltip> tooltips) {
        this.tooltips = tooltips;
    }

    public void setWallpaper(List<JSCodeValue> wallpaper) {
        this.wallpaper = wallpaper;
    }
}
