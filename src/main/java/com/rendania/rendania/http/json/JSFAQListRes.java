/*
 * Read-only pair of a JSFAQ list and a total count, exposed through getters with no setters.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSFAQListRes extends JSBased {

    protected List<JSFAQ> list;
    protected int total_count;


    public List<JSFAQ> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }

}
