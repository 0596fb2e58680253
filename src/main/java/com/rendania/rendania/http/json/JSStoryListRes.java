/*
 * Pairs a total_count with a list of JSStory entries. total_count is stored on its own, and
 * nothing here keeps it equal to list.size().
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSStoryListRes {
    protected int total_count;
    protected List<JSStory> list;

    public List<JSStory> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setList(List<JSStory> list) {
        this.list = list;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
