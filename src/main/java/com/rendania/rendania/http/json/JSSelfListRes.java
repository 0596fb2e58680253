package com.rendania.rendania.http.json;

import java.util.List;

/**
 * A list of JSSelf entries with a boxed total count. The count is null, not 0, when absent, so
 * unboxing it to an int throws NullPointerException.
 */
public class JSSelfListRes {
    protected List<JSSelf> list;
    protected Integer total_count;

    public List<JSSelf> getList() {
        return list;
    }

    public Integer getTotal_count() {
        return total_count;
    }
}
