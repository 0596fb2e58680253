/*
 * Holds one notice: number, detail URL, subject, contents and thumbnail URL, all read-only through
 * getters.
 */
package com.rendania.rendania.http.json;

public class JSNotice extends JSBased {
    protected int cno;
    protected String detail_url;
    protected String subject;
    protected String contents;
    protected String thumbnail_url;

    public int getCno() {
        return cno;
    }

    /**
     * Returns the contents field, despite the singular method name.
     */
    public String getContent() {
        return contents;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getSubject() {
        return subject;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }
}
