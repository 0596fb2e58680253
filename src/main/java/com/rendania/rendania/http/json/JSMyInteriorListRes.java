/*
 * Pairs a total_count with a list of JSMyInterior entries, both read-only. The count is stored
 * separately and never computed from the list's size.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSMyInteriorListRes extends JSBased {
    protected int total_count;
    protected List<JSMyInterior> list;

    public List<JSMyInterior> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }
}
