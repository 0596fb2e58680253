/*
 * Carries a kitchen group: a title and subtitle, tooltips, and two lists of code/value options
 * named kitchen and ireland_table, with plain getters and setters and no logic of its own.
 */
package com.rendania.rendania.http.json;

import java.util.List;

/**
 * 주방 정보 가져오기 <p/>
 */
public class JSGroupKitchen {

    /**
     * JSGroupKitchenReq keeps a single JSCodeValue under each of these two names instead of a
     * list.
     */
    protected List<JSCodeValue> ireland_table;
    protected List<JSCodeValue> kitchen;
    protected String subTitle;
    protected String title;
    protected List<JSTooltip> tooltips;

    public List<JSCodeValue> getIreland_table() {
        return ireland_table;
    }

    public List<JSCodeValue> getKitchen() {
        return kitchen;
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

    public void setIreland_table(List<JSCodeValue> ireland_table) {
        this.ireland_table = ireland_table;
    }

    public void setKitchen(List<JSCodeValue> kitchen) {
        this.kitchen = kitchen;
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
