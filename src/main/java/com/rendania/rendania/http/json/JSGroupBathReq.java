/*
 * Holds a single chosen bath_living JSCodeValue.
 */
package com.rendania.rendania.http.json;

public class JSGroupBathReq {


    protected JSCodeValue bath_living;

    public JSCodeValue getBath_living() {
        return bath_living;
    }

    public void setBath_living(JSCodeValue bath_living) {
        this.bath_living = bath_living;
    }

    /**
     * Returns the chosen value. bath_living must be set first, or this throws a
     * NullPointerException.
     */
    public String toDescString() {
        return bath_living.getValue();
    }
}
