/*
 * Holds the door option list as JSCodeValue entries, together with single folding_door and
 * turning_door entries, a title, two subtitles and tooltips. Each field has a plain getter and
 * setter.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSGroupDoor {


    protected List<JSCodeValue> door;
    /**
     * folding_door and turning_door are single JSCodeValue entries rather than lists, unlike door.
     */
    protected JSCodeValue folding_door;
    /**
     * subTitleEtc and subTitleRoom are two independent strings; neither is derived from title.
     */
    protected String subTitleEtc;
    protected String subTitleRoom;
    protected String title;
    /**
     * setTooltips keeps the passed list reference itself, as do the other list setters here.
     */
    protected List<JSTooltip> tooltips;
    protected JSCodeValue turning_door;

    public List<JSCodeValue> getDoor() {
        return door;
    }

    public JSCodeValue getFolding_door() {
        return folding_door;
    }

    public String getSubTitleEtc() {
        return subTitleEtc;
    }

    public String getSubTitleRoom() {
        return subTitleRoom;
    }

    public String getTitle() {
        return title;
    }

    public List<JSTooltip> getTooltips() {
        return tooltips;
    }

    public JSCodeValue getTurning_door() {
        return turning_door;
    }

    public void setDoor(List<JSCodeValue> door) {
        this.door = door;
    }

    public void setFolding_door(JSCodeValue folding_door) {
        this.folding_door = folding_door;
    }

    public void setSubTitleEtc(String subTitleEtc) {
        this.subTitleEtc = subTitleEtc;
    }

    public void setSubTitleRoom(String subTitleRoom) {
        this.subTitleRoom = subTitleRoom;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTooltips(List<JSTooltip> tooltips) {
        this.tooltips = tooltips;
    }

    public void setTurning_door(JSCodeValue turning_door) {
        this.turning_door = turning_door;
    }
}
