package com.rendania.rendania.http.json;

/**
 * A partner working on an interior: its name and logo, how far the work is, and when it last
 * uploaded a file.
 */
public class JSPartner implements java.io.Serializable {

    protected long partner_id;
    protected String partner_name;
    protected String logo_url;
    protected int progress_status;
    protected String progress_status_name;
    protected long last_file_upload_date;
    protected boolean recommendation;

    public long getPartner_id() {
        return partner_id;
    }

    public String getPartner_name() {
        return partner_name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public int getProgress_status() {
        return progress_status;
    }

    public String getProgress_status_name() {
        return progress_status_name;
    }

    public long getLast_file_upload_date() {
        return last_file_upload_date;
    }

    public boolean isRecommendation() {
        return recommendation;
    }
}
