/*
 * Carries a molding group: a title, tooltips and the list of code/value molding options, reached
 * through plain getters and setters.
 */
package com.rendania.rendania.http.json;

import java.util.List;

/**
 * 몰딩 정보 가져오기 <p/>
 */
public class JSGroupMolding {

    /**
     * JSGroupMoldingReq holds just one JSCodeValue under this name.
     */
    protected List<JSCodeValue> molding;
    protected String title;
    protected List<JSTooltip> tooltips;

    public List<JSCodeValue> getMolding() {
        return molding;
    }

    public String getTitle() {
        return title;
    }

    public List<JSTooltip> getTooltips() {
        return tooltips;
    }

    public void setMolding(List<JSCodeValue> molding) {
        this.molding = molding;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTooltips(List<JSTooltip> tooltips) {
        this.tooltips = tooltips;
    }
}
