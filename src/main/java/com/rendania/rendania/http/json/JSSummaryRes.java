/*
 * Summary response combining a profile, update info and an event list with four int counts. Two of
 * the counts use Gson's @SerializedName, so their Java names differ from the JSON keys the data
 * arrives under.
 */
package com.rendania.rendania.http.json;

import com.google.gson.annotations.SerializedName;

public class JSSummaryRes {
    protected JSProfileV2 profile;
    protected JSNewInfo update_info;
    protected JSEventListV2Res event;

    /**
     * Gson fills scrapbook_count from the JSON key "scrabbook_count"; the annotation, not the
     * field name, decides which key is read.
     */
    @SerializedName("scrabbook_count")
    protected int scrapbook_count; // 스크랩북 개수
    protected int estimate_count;
    protected int article_count;
    /**
     * In the same way, scrap_count is read from the key "scrab_count".
     */
    @SerializedName("scrab_count")
    protected int scrap_count; // 스크랩 개수

    public int getArticle_count() {
        return article_count;
    }

    public int getEstimate_count() {
        return estimate_count;
    }

    public JSEventListV2Res getEvent() {
        return event;
    }

    /**
     * The ProfileV2 accessor pair reads and writes the field named profile, which Gson matches to
     * the JSON key "profile".
     */
    public JSProfileV2 getProfileV2() {
        return profile;
    }

    public int getScrap_count() {
        return scrap_count;
    }

    public int getScrapbook_count() {
        return scrapbook_count;
    }

    public JSNewInfo getUpdate_info() {
        return update_info;
    }

    public void setArticle_count(int article_count) {
        this.article_count = article_count;
    }

    public void setEstimate_count(int estimate_count) {
        this.estimate_count = estimate_count;
    }

    public void setEvent(JSEventListV2Res event) {
        this.event = event;
    }

    public void setProfileV2(JSProfileV2 profile) {
        this.profile = profile;
    }

    public void setScrap_count(int scrap_count) {
        this.scrap_count = scrap_count;
    }

    public void setScrapbook_count(int scrapbook_count) {
        this.scrapbook_count = scrapbook_count;
    }

    public void setUpdate_info(JSNewInfo update_info) {
        this.update_info = update_info;
    }
}
