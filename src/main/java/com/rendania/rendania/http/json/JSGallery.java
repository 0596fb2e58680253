/*
 * Holds a titled, tagged group of JSCommercial entries under a category, plus a total count. Each
 * field has a plain getter and setter.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSGallery {

    protected String category;
    protected List<JSCommercial> list;
    protected String tag;
    protected String title;
    /**
     * total_count is stored independently of list, so it need not equal list.size().
     */
    protected int total_count;

    public String getCategory() {
        return category;
    }

    public List<JSCommercial> getList() {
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

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Keeps the passed list reference itself.
     */
    public void setList(List<JSCommercial> list) {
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
