/*
 * Groups a titled, tagged list of JSPartialItem entries with a total count, each with a plain
 * getter and setter. setTotal_count never looks at the list, so the count and the list length can
 * differ unless callers keep them in step.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSPartial {
    protected List<JSPartialItem> list;
    protected String title;
    protected String tag;
    protected int total_count;

    public List<JSPartialItem> getList() {
        return list;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setList(List<JSPartialItem> list) {
        this.list = list;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
