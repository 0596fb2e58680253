/*
 * Holds the full view of one story: the same id, type and text fields as JSStory, plus contents,
 * the ids previous_cno and next_cno, and a nested JSStoryListRes. Each field has a plain getter
 * and setter. Nothing here loads or checks the stories those ids point to.
 */
package com.rendania.rendania.http.json;

public class JSStoryDetailRes {
    protected int cno;
    protected int magazine_type;

    /**
     * previous_cno and next_cno are ints, so an id that was never set reads as 0; there is no
     * separate marker for a missing value.
     */
    protected int previous_cno;
    protected int next_cno;

    protected String title;
    protected String subtitle;
    protected String summary;
    protected String contents;

    /**
     * list is an object reference and stays null until it is set.
     */
    protected JSStoryListRes list;

    public int getCno() {
        return cno;
    }

    public String getContents() {
        return contents;
    }

    public JSStoryListRes getList() {
        return list;
    }

    public int getMagazine_type() {
        return magazine_type;
    }

    public int getNext_cno() {
        return next_cno;
    }

    public int getPrevious_cno() {
        return previous_cno;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setCno(int cno) {
        this.cno = cno;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setList(JSStoryListRes list) {
        this.list = list;
    }

    public void setMagazine_type(int magazine_type) {
        this.magazine_type = magazine_type;
    }

    public void setNext_cno(int next_cno) {
        this.next_cno = next_cno;
    }

    public void setPrevious_cno(int previous_cno) {
        this.previous_cno = previous_cno;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
