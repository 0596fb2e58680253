/*
 * Holds three text values, interior_tip, news and event, each returned by its getter without any
 * further parsing.
 */
package com.rendania.rendania.http.json;

public class JSArticle extends JSBased {

    protected String interior_tip;

    protected String news;

    protected String event;


    public JSArticle() {}


    public String getEvent() {
        return event;
    }

    public String getInterior_tip() {
        return interior_tip;
    }

    public String getNews() {
        return news;
    }
}
