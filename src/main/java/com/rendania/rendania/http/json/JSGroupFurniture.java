/*
 * Holds one furniture group, made of a title, a tooltip list and two code/value pairs, filled
 * through its setters. toDescString turns the selected pairs into a short description.
 */
package com.rendania.rendania.http.json;

import android.text.TextUtils;

import java.util.List;

/**
 * 가구 정보 가져오기 <p/>
 */
public class JSGroupFurniture {

    protected JSCodeValue closet;
    protected JSCodeValue home_elect_closet;
    protected String title;
    protected List<JSTooltip> tooltips;

    public JSCodeValue getCloset() {
        return closet;
    }

    public JSCodeValue getHome_elect_closet() {
        return home_elect_closet;
    }

    public String getTitle() {
        return title;
    }

    public List<JSTooltip> getTooltips() {
        return tooltips;
    }

    public void setCloset(JSCodeValue closet) {
        this.closet = closet;
    }

    public void setHome_elect_closet(JSCodeValue home_elect_closet) {
        this.home_elect_closet = home_elect_closet;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTooltips(List<JSTooltip> tooltips) {
        this.tooltips = tooltips;
    }

    /**
     * Adds a pair's value only when its code is exactly "1", follows each with ", ", then trims
     * the last separator. For example, both selected with values A and B gives "A, B", only the
     * second gives "B", and neither gives "". Both pairs are read without a null check, so both
     * must be set first.
     */
    public String toDescString() {
        String closetVal = closet.getCode().equals("1") ? closet.getValue() + ", "
                : "";
        String elecVal = home_elect_closet.getCode().equals("1") ? home_elect_closet.getValue()
                + ", "
                : "";
        String tmp = closetVal + elecVal;
        if (!TextUtils.isEmpty(tmp) && tmp.endsWith(", ")) {
            tmp = tmp.substring(0, tmp.length() - 2);
        }
        return tmp;
    }
}
