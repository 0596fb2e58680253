/*
 * Holds the reason_code string from a REST response, read and written through its getter and
 * setter.
 */
package com.rendania.rendania.http.json;

/**
 * Rest API Code Response
 */
public class JSCodeRes {
    protected String reason_code;

    public String getReason_code() {
        return reason_code;
    }

    public void setReason_code(String reason_code) {
        this.reason_code = reason_code;
    }
}
