/*
 * Extends JSBased with a list of JSMagazine entries and a total_count, both exposed through
 * getters.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSMagazineListRes extends JSBased {

    protected int total_count;
    protected List<JSMagazine> list;

    public List<JSMagazine> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }

}
