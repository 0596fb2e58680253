/*
 * Plain holder for one entry with a category number and name, a number, a subject and its
 * contents. All five have getters, but only the two category fields have setters.
 */
package com.rendania.rendania.http.json;

public class JSFAQ extends JSBased {

    protected int category;
    protected String category_name;
    protected int cno;
    protected String contents;
    protected String subject;

    public int getCategory() {
        return category;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getCno() {
        return cno;
    }

    /**
     * Returns the field contents; the accessor name drops the trailing s.
     */
    public String getContent() {
        return contents;
    }

    public String getSubject() {
        return subject;
    }


    public void setCategory(int category) {
        this.category = category;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }


}
