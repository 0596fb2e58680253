/*
 * Holds a profile and four counts, all read only through getters.
 */
package com.rendania.rendania.http.json;

import com.google.gson.annotations.SerializedName;

public class JSMyRendaniaRes {
    protected JSProfile profile;
    protected int article_count;
    protected int estimate_count;
    /**
     * Gson maps this field to the JSON key scrabbook_count, so the key stays fixed if the field is
     * renamed; only changing the annotation value changes it.
     */
    @SerializedName(value = "scrabbook_count")
    protected int scrapbook_count;
    /**
     * Likewise mapped to the key scrab_count.
     */
    @SerializedName(value = "scrab_count")
    protected int scrap_count;

    public int getArticle_count() {
        return article_count;
    }

    public int getEstimate_count() {
        return estimate_count;
    }

    public JSProfile getProfile() {
        return profile;
    }

    public int getScrap_count() {
        return scrap_count;
    }

    public int getScrapbook_count() {
        return scrapbook_count;
    }
}
