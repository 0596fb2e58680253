/*
 * Serializable data holder for one story entry: two int values, a title, subtitle, summary and
 * thumbnail URL, each with a plain getter and setter. JSStoryListRes holds lists of these, and
 * JSStoryDetailRes repeats the same id, type and text fields.
 */
package com.rendania.rendania.http.json;

import java.io.Serializable;

public class JSStory implements Serializable {
    protected int cno;
    /**
     * magazine_type is a raw int; no mapping of its values exists in this class, and if never set
     * it reads as 0.
     */
    protected int magazine_type;

    protected String title;
    protected String subtitle;
    protected String summary;
    protected String thumbnail_url;

    public int getCno() {
        return cno;
    }

    public int getMagazine_type() {
        return magazine_type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getTitle() {
        return title;
    }

    public void setCno(int cno) {
        this.cno = cno;
    }

    public void setMagazine_type(int magazine_type) {
        this.magazine_type = magazine_type;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
