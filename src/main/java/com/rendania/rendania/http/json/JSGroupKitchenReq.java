/*
 * Holds one kitchen pair and one ireland_table pair and builds a one-line description from them.
 */
package com.rendania.rendania.http.json;

import android.text.TextUtils;

/**
 * 주방 정보 가져오기 -> Req <p/>
 */
public class JSGroupKitchenReq {

    protected JSCodeValue ireland_table;
    protected JSCodeValue kitchen;

    public JSCodeValue getIreland_table() {
        return ireland_table;
    }

    public JSCodeValue getKitchen() {
        return kitchen;
    }

    public void setIreland_table(JSCodeValue ireland_table) {
        this.ireland_table = ireland_table;
    }

    public void setKitchen(JSCodeValue kitchen) {
        this.kitchen = kitchen;
    }

    /**
     * Starts from the kitchen value. It appends ", " and the ireland_table value only when
     * kitchen's code is non-empty, ireland_table is set and its code is non-empty, so "X" and "Y"
     * give "X, Y". Any exception is printed, and the text built so far is returned; a null kitchen
     * gives "".
     */
    public String toDescString() {
        String ret = "";
        try {
            ret = kitchen.getValue();
            if (!TextUtils.isEmpty(kitchen.getCode()) && ireland_table != null) {
                ret += (TextUtils.isEmpty(ireland_table.getCode()) ? "" : ", " + ireland_table.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
