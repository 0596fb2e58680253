/*
 * Data holder with account ids, a member number, promotion and concept codes, an adid, a category
 * code, and OS and app version strings, each with a plain getter and setter. The class does no
 * formatting or encoding of its own.
 */
package com.rendania.rendania.http.json;

public class JSWebviewEstimate {
    /**
     * zid is an int here, while JSSnsRes holds zid as a String, so moving a value between the two
     * needs a conversion.
     */
    protected int zid;
    protected String zid_key;
    protected int member_no;
    protected String promotion_code;
    protected String concept_pid;
    protected String adid;
    protected String category_code;
    /**
     * os_type, os_version and app_version are free-form Strings; nothing here fills them from the
     * device.
     */
    protected String os_type;
    protected String os_version;
    protected String app_version;

    public String getAdid() {
        return adid;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getCategory_code() {
        return category_code;
    }

    public String getConcept_pid() {
        return concept_pid;
    }

    public int getMember_no() {
        return member_no;
    }

    public String getOs_type() {
        return os_type;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getPromotion_code() {
        return promotion_code;
    }

    public int getZid() {
        return zid;
    }

    public String getZid_key() {
        return zid_key;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }

    public void setConcept_pid(String concept_pid) {
        this.concept_pid = concept_pid;
    }

    public void setMember_no(int member_no) {
        this.member_no = member_no;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setPromotion_code(String promotion_code) {
        this.promotion_code = promotion_code;
    }

    public void setZid(int zid) {
        this.zid = zid;
    }

    public void setZid_key(String zid_key) {
        this.zid_key = zid_key;
    }
}
