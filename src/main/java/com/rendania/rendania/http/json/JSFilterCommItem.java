/*
 * Holds one item in a filter section list. Its fields are an address, two category codes, a filter
 * type, a product id and type, a subject, image and thumbnail URLs, a space given both as text and
 * as a min/max pair, and four counters. Every field has a plain getter and setter with no checks.
 */
package com.rendania.rendania.http.json;

public class JSFilterCommItem {


    protected String address;
    protected String category_code1;
    protected String category_code2;
    protected int filter_type;
    /**
     * hit_cnt, like_cnt, share_cnt and zzim_cnt are plain ints with no bounds checks; any left
     * unset read as 0.
     */
    protected int hit_cnt;
    /**
     * image_url and thumbnail_url are separate fields. Setting one does not fill the other, and
     * either may be null.
     */
    protected String image_url;
    protected int like_cnt;
    /**
     * An unset pid reads as 0, so a 0 cannot distinguish a missing id from a real one.
     */
    protected int pid;
    protected int product_type;
    protected int share_cnt;
    /**
     * The text form in space and the numeric space_min and space_max are set separately. Nothing
     * here derives one from the other or keeps them consistent.
     */
    protected String space;
    protected int space_max;
    protected int space_min;
    protected String subject;
    protected String thumbnail_url;
    protected int zzim_cnt;

    public String getAddress() {
        return address;
    }

    public String getCategory_code1() {
        return category_code1;
    }

    public String getCategory_code2() {
        return category_code2;
    }

    public int getFilter_type() {
        return filter_type;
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

    public int getPid() {
        return pid;
    }

    public int getProduct_type() {
        return product_type;
    }

    public int getShare_cnt() {
        return share_cnt;
    }

    public String getSpace() {
        return space;
    }

    public int getSpace_max() {
        return space_max;
    }

    public int getSpace_min() {
        return space_min;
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

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategory_code1(String category_code1) {
        this.category_code1 = category_code1;
    }

    public void setCategory_code2(String category_code2) {
        this.category_code2 = category_code2;
    }

    public void setFilter_type(int filter_type) {
        this.filter_type = filter_type;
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

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public void setShare_cnt(int share_cnt) {
        this.share_cnt = share_cnt;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public void setSpace_max(int space_max) {
        this.space_max = space_max;
    }

    public void setSpace_min(int space_min) {
        this.space_min = space_min;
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
