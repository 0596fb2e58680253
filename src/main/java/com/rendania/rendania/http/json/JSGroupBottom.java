/*
 * Holds the option list for bottom as JSCodeValue entries, plus a title and tooltips. Each has a
 * plain getter and setter, and the list setters keep the passed reference.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSGroupBottom {

    protected List<JSCodeValue> bottom;
    protected String title;
    protected List<JSTooltip> tooltips;

    public List<JSCodeValue> getBottom() {
        return bottom;
    }

    public String getTitle() {
        return title;
    }

    public List<JSTooltip> getTooltips() {
        return tooltips;
    }

    public void setBottom(List<JSCodeValue> bottom) {
        this.bottom = bottom;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTooltips(List<JSTooltip> tooltips) {
        this.tooltips = tooltips;
    }
}
