/*
 * Holds one filter choice: a filter string and type, a min and max space value, a thumbnail URL, a
 * title and an int total_cnt. Each has a plain getter and setter.
 */
package com.rendania.rendania.http.json;

public class JSFilterLivingItem {


    protected String filter;
    protected int filter_type;
    /**
     * An unset space_max or space_min reads as 0, and nothing checks that min stays at or below
     * max.
     */
    protected int space_max;
    protected int space_min;
    protected String thumbnail_url;
    protected String title;
    /**
     * Named total_cnt here, while the section classes in this package use total_count; the
     * accessors follow each name.
     */
    protected int total_cnt;

    public String getFilter() {
        return filter;
    }

    public int getFilter_type() {
        return filter_type;
    }

    public int getSpace_max() {
        return space_max;
    }

    public int getSpace_min() {
        return space_min;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal_cnt() {
        return total_cnt;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setFilter_type(int filter_type) {
        this.filter_type = filter_type;
    }

    public void setSpace_max(int space_max) {
        this.space_max = space_max;
    }

    public void setSpace_min(int space_min) {
        this.space_min = space_min;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_cnt(int total_cnt) {
        this.total_cnt = total_cnt;
    }
}
