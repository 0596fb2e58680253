/*
 * Holds one filter section: a category, a filter string and type, a title, a min and max space
 * value, a total count and its list of JSFilterCommItem entries. Each field has a plain getter and
 * setter.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSFilterComm {


    protected String category;
    protected String filter;
    protected int filter_type;
    protected List<JSFilterCommItem> list;
    /**
     * space_min and space_max are set independently; nothing here keeps min at or below max.
     */
    protected int space_max;
    protected int space_min;
    protected String title;
    protected int total_count;

    public String getCategory() {
        return category;
    }

    public String getFilter() {
        return filter;
    }

    public int getFilter_type() {
        return filter_type;
    }

    public List<JSFilterCommItem> getList() {
        return list;
    }

    public int getSpace_max() {
        return space_max;
    }

    public int getSpace_min() {
        return space_min;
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

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setFilter_type(int filter_type) {
        this.filter_type = filter_type;
    }

    /**
     * Stores the given list reference itself, so later changes to that list are visible through
     * getList.
     */
    public void setList(List<JSFilterCommItem> list) {
        this.list = list;
    }

    public void setSpace_max(int space_max) {
        this.space_max = space_max;
    }

    public void setSpace_min(int space_min) {
        this.space_min = space_min;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
