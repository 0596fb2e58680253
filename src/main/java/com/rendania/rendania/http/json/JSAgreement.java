/*
 * Agreement history item holding the text, writer and creation time, plus separate lists of image
 * and thumbnail strings.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSAgreement extends JSBased {

    protected Long create_date;
    protected String writer;
    /**
     * Unlike JSAgreeHistroy, the text field here is named content and the images are plain
     * strings, not JSImage.
     */
    protected String content;
    protected List<String> images;
    protected List<String> thumbnails;

    public String getContent() {
        return content;
    }

    public Long getCreate_date() {
        return create_date;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public String getWriter() {
        return writer;
    }
}
