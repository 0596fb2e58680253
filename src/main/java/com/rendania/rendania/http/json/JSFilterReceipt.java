/*
 * Holds one filter section with the same fields as JSFilterLiving: a category, a filter string and
 * type, a title and a min and max space value. It reuses JSFilterLivingItem for its entries.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSFilterReceipt {


    protected String category;
    protected String filter;
    protected int filter_type;
    /**
     * Element type is JSFilterLivingItem. setList stores the passed reference itself, so changes
     * made elsewhere show here.
     */
    protected List<JSFilterLivingItem> list;
    /**
     * The space bounds are set separately and nothing here orders them; unset ones read as 0.
     */
    protected int space_max;
    protected int space_min;
    protected String title;

    public String getCategory() {
        return category;
    }

    public String getFilter() {
        return filter;
    }

    public int getFilter_type() {
        return filter_type;
    }

    public List<JSFilterLivingItem> getList() {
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

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setFilter_type(int filter_type) {
        this.filter_type = filter_type;
    }

    public void setList(List<JSFilterLivingItem> list) {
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
}
