/*
 * Holds the option list for bath_living as JSCodeValue entries, with a title, a subtitle and
 * tooltips. Each has a plain getter and setter.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSGroupBath {


    protected List<JSCodeValue> bath_living;
    /**
     * Named in camel case, unlike bath_living; the accessors follow each field's own spelling.
     */
    protected String subTitle;
    protected String title;
    protected List<JSTooltip> tooltips;

    public List<JSCodeValue> getBath_living() {
        return bath_living;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public List<JSTooltip> getTooltips() {
        return tooltips;
    }

    public void setBath_living(List<JSCodeValue> bath_living) {
        this.bath_living = bath_living;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTooltips(List<JSTooltip> tooltips) {
        this.tooltips = tooltips;
    }
}
