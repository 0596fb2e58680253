/*
 * Pairs a list of before-and-after entries with total_count, which is stored separately and need
 * not equal the list's size.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSBeforeNAfterPhotos {
    protected List<JSBeforeNAfter> list;
    protected int total_count;

    public List<JSBeforeNAfter> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setList(List<JSBeforeNAfter> list) {
        this.list = list;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
