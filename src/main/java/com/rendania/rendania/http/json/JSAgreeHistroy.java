/*
 * One history entry of an agreement: a numeric type, a creation time, the writer, the text and a
 * list of JSImage items.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSAgreeHistroy extends JSBased {

    protected int type;
    /**
     * create_date is a boxed Long, so it stays null when absent instead of reading 0.
     */
    protected Long create_date;
    protected String writer;
    protected String contents;
    protected List<JSImage> images;

    /**
     * getContent returns the field named contents.
     */
    public String getContent() {
        return contents;
    }

    public Long getCreate_date() {
        return create_date;
    }

    public List<JSImage> getImages() {
        return images;
    }

    public int getType() {
        return type;
    }

    public String getWriter() {
        return writer;
    }
}
