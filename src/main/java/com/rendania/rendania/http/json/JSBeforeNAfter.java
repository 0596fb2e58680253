/*
 * Models one before-and-after photo entry whose fields match, by exact snake_case name, the keys
 * in the sample JSON block below, including a nested receipt object. Code reads and fills it only
 * through plain getters and setters that store and return each field as is, with no checks or
 * conversion. Unlike the JSBased subclasses, it carries no expand, display or selected state.
 */
package com.rendania.rendania.http.json;

public class JSBeforeNAfter {
    /*{
        "pid" : 36,
        "category_code1" : "30",
        "category_name1" : "욕실",
        "category_code2" : null,
        "category_name2" : null,
        "subject" : "...",
        "space" : "30평대",
        "address" : "...",
        "share_cnt" : 0,
        "hit_cnt" : 0,
        "like_cnt" : 0,
        "zzim_cnt" : 0,
        "thumbnail_url" : "...",
        "image_url" : null,
        "before_img_url" : "...",
        "before_thumbnail_url" : "...",
        "after_img_url" : "...",
        "after_thumbnail_url" : "...",
        "product_type" : 7,
        "receipt" : {
            "quote_status" : "5",
            "reservation_no" : 267,
            "start_date" : "2022-01-01",
            "end_date" : "2022-01-10",
            "contract_status" : "7",
            "quote_status_list" : null,
            "quote_amt" : 1000000
        },
        "partner_name" : "..."
    },*/

    protected int pid;
    /**
     * Category code and name come in pairs; the sample shows the second pair as null, so callers
     * must allow null for both category_code2 and category_name2.
     */
    protected String category_code1;
    protected String category_name1;
    protected String category_code2;
    protected String category_name2;
    protected String subject;
    /**
     * Space is free text such as "30평대" in the sample, not a number, so it cannot be compared or
     * summed without parsing.
     */
    protected String space;
    protected String address;
    /**
     * The four counters are primitive ints, so a counter that is never set reads as 0 rather than
     * null.
     */
    protected int share_cnt;
    protected int hit_cnt;
    protected int like_cnt;
    protected int zzim_cnt;
    /**
     * Four image URL groups are kept: a generic thumbnail and original, and separate before and
     * after images, each with its own thumbnail; the sample shows image_url as null while the
     * before and after URLs are filled.
     */
    protected String thumbnail_url;
    protected String image_url;
    protected String before_img_url;
    protected String before_thumbnail_url;
    protected String after_img_url;
    protected String after_thumbnail_url;
    /**
     * Product type is held as the raw number from the response, 7 in the sample; nothing in this
     * class interprets it.
     */
    protected int product_type;
    /**
     * The nested receipt is held by reference, so the getter hands back the same object rather
     * than a copy.
     */
    protected JSReceipt receipt;
    protected String partner_name;

    public String getAddress() {
        return address;
    }

    public String getAfter_img_url() {
        return after_img_url;
    }

    public String getAfter_thumbnail_url() {
        return after_thumbnail_url;
    }

    public String getBefore_img_url() {
        return before_img_url;
    }

    public String getBefore_thumbnail_url() {
        return before_thumbnail_url;
    }

    public String getCategory_code1() {
        return category_code1;
    }

    public String getCategory_code2() {
        return category_code2;
    }

    public String getCategory_name1() {
        return category_name1;
    }

    public String getCategory_name2() {
        return category_name2;
    }

    public int getHit_cnt() {
        return hit_cnt;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getLike_cnt() {
        return like_cnt;
    }

    public String getPartner_name() {
        return partner_name;
    }

    /**
     * Pid identifies the entry; because it is a primitive int, an unset pid reads as 0.
     */
    public int getPid() {
        return pid;
    }

    public int getProduct_type() {
        return product_type;
    }

    /**
     * Returns null if no receipt was ever set, so check before use.
     */
    public JSReceipt getReceipt() {
        return receipt;
    }

    public int getShare_cnt() {
        return share_cnt;
    }

    public String getSpace() {
        return space;
    }

    public String getSubject() {
        return subject;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public int getZzim_cnt() {
        return zzim_cnt;
    }

    /**
     * Setters replace the field directly with no validation, and every reference field accepts
     * null.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAfter_img_url(String after_img_url) {
        this.after_img_url = after_img_url;
    }

    public void setAfter_thumbnail_url(String after_thumbnail_url) {
        this.after_thumbnail_url = after_thumbnail_url;
    }

    public void setBefore_img_url(String before_img_url) {
        this.before_img_url = before_img_url;
    }

    public void setBefore_thumbnail_url(String before_thumbnail_url) {
        this.before_thumbnail_url = before_thumbnail_url;
    }

    public void setCategory_code1(String category_code1) {
        this.category_code1 = category_code1;
    }

    public void setCategory_code2(String category_code2) {
        this.category_code2 = category_code2;
    }

    public void setCategory_name1(String category_name1) {
        this.category_name1 = category_name1;
    }

    public void setCategory_name2(String category_name2) {
        this.category_name2 = category_name2;
    }

    public void setHit_cnt(int hit_cnt) {
        this.hit_cnt = hit_cnt;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLike_cnt(int like_cnt) {
        this.like_cnt = like_cnt;
    }

    public void setPartner_name(String partner_name) {
        this.partner_name = partner_name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public void setReceipt(JSReceipt receipt) {
        this.receipt = receipt;
    }

    public void setShare_cnt(int share_cnt) {
        this.share_cnt = share_cnt;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setZzim_cnt(int zzim_cnt) {
        this.zzim_cnt = zzim_cnt;
    }
}
