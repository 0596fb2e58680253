/*
 * Holds four chosen JSCodeValue entries (fake_wall, inner_gate, shoe_rack and tile) plus a title.
 * toDescString joins the selected entries into a comma-separated summary.
 */
package com.rendania.rendania.http.json;

import android.text.TextUtils;

public class JSGroupFrontDoor {


    protected JSCodeValue fake_wall;
    protected JSCodeValue inner_gate;
    protected JSCodeValue shoe_rack;
    protected JSCodeValue tile;
    protected String title;

    public JSCodeValue getFake_wall() {
        return fake_wall;
    }

    public JSCodeValue getInner_gate() {
        return inner_gate;
    }

    public JSCodeValue getShoe_rack() {
        return shoe_rack;
    }

    public JSCodeValue getTile() {
        return tile;
    }

    public String getTitle() {
        return title;
    }

    public void setFake_wall(JSCodeValue fake_wall) {
        this.fake_wall = fake_wall;
    }

    public void setInner_gate(JSCodeValue inner_gate) {
        this.inner_gate = inner_gate;
    }

    public void setShoe_rack(JSCodeValue shoe_rack) {
        this.shoe_rack = shoe_rack;
    }

    public void setTile(JSCodeValue tile) {
        this.tile = tile;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Appends the value of each entry whose code equals "1", in the order shoe rack, tile, fake
     * wall, inner gate, then cuts the final ", ". Example: shoe_rack "1"/"S", tile "0", fake_wall
     * "1"/"F" and inner_gate "0" give "S, F", and none selected gives "". All four entries and
     * their codes must be non-null, or a NullPointerException is thrown; title is not used.
     */
    public String toDescString() {
        String etcString = "";

        if(shoe_rack.getCode().equals("1"))
            etcString += shoe_rack.getValue() + ", ";

        if(tile.getCode().equals("1"))
            etcString += tile.getValue() + ", ";

        if(fake_wall.getCode().equals("1"))
            etcString += fake_wall.getValue() + ", ";

        if(inner_gate.getCode().equals("1"))
            etcString += inner_gate.getValue() + ", ";

        if (!TextUtils.isEmpty(etcString)) {
            if (etcString.endsWith(", ")) {
                etcString = etcString.substring(0, etcString.length() - 2);
            }
        }

        return etcString;
    }
}
