/*
 * Geocoding response wrapper holding the result list, a status string and an error_message, so a
 * caller can test status before reading results.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSAreaListRes {

    protected List<JSAreaList> results;
    protected String status;
    protected String error_message;

    public String getError_message() {
        return error_message;
    }

    public List<JSAreaList> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }
}
