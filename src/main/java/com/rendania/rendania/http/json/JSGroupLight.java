/*
 * Carries a lighting group: a title, tooltips and the list of code/value light options, reached
 * through plain getters and setters.
 */
package com.rendania.rendania.http.json;

import java.util.List;

/**
 * 조명 정보 가져오기 <p/>
 */
public class JSGroupLight {

    /**
     * JSGroupLightReq holds just one JSCodeValue under this name.
     */
    protected List<JSCodeValue> light;
    protected String title;
    protected List<JSTooltip> tooltips;

    public List<JSCodeValue> getLight() {
        return light;
    }

    public String getTitle() {
        return title;
    }

    public List<JSTooltip> getTooltips() {
        return tooltips;
    }

    public void setLight(List<JSCodeValue> light) {
        this.light = light;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTooltips(List<JSTooltip> tooltips) {
        this.tooltips = tooltips;
    }
}
