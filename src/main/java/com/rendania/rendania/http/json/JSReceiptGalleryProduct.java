/*
 * Same shape as JSReceiptGallery: a settable list of JSBeforeNAfter entries and an int total
 * count. The two classes share no parent, so code written for one cannot take the other.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSReceiptGalleryProduct {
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
