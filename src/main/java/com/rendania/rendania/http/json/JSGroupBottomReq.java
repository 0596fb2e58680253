/*
 * Holds a single chosen bottom JSCodeValue.
 */
package com.rendania.rendania.http.json;

public class JSGroupBottomReq {


    protected JSCodeValue bottom;

    public JSCodeValue getBottom() {
        return bottom;
    }

    public void setBottom(JSCodeValue bottom) {
        this.bottom = bottom;
    }

    /**
     * Returns its value. bottom must be set first, or this throws a NullPointerException.
     */
    public String toDescString() {
        return bottom.getValue();
    }
}
