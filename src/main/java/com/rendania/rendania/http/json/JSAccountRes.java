/*
 * Response with a single email field, returned as received and possibly null.
 */
package com.rendania.rendania.http.json;

public class JSAccountRes extends JSBased {

    protected String email;

    public String getEmail() {
        return email;
    }
}
