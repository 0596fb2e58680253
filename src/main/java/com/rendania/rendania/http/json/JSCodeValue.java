package com.rendania.rendania.http.json;

/**
 * One chosen option of an estimate item: its code and the text shown for it.
 */
public class JSCodeValue {

    protected String code;
    protected String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
