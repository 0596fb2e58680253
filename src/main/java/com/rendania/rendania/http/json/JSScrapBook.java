package com.rendania.rendania.http.json;

/**
 * A scrap book with its name, number and two content counts, plus a color. Only color has a
 * setter, and it is private. The other fields are protected, so subclasses and code in the same
 * package can still assign them directly.
 */
public class JSScrapBook extends JSBased {
    protected String book_name;
    protected int book_no;
    protected int community_count;
    protected int gallery_count;
    private String color;

    public String getBook_name() {
        return book_name;
    }

    public int getBook_no() {
        return book_no;
    }

    public String getColor() {
        return color;
    }

    public int getCommunity_count() {
        return community_count;
    }

    public int getGallery_count() {
        return gallery_count;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
