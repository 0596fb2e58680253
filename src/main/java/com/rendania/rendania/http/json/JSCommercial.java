package com.rendania.rendania.http.json;

/**
 * Commercial gallery item; unlike JSBeforeNAfter it has no category names or receipt.
 */
public class JSCommercial {
    /*{
            "pid" : 28,
            "category_code1" : "40",
            "category_name1" : "주방",
            "category_code2" : null,
            "category_name2" : null,
            "subject" : "...",
            "space" : "40평",
            "address" : "서울특별시 강남구",
            "share_cnt" : 0,
            "hit_cnt" : 0,
            "like_cnt" : 0,
            "zzim_cnt" : 1,
            "thumbnail_url" : "...",
            "image_url" : "..."
        }*/

    protected int pid; //    number      Y   상품 PID
    /**
     * Level-1 and level-2 codes are optional and may be null.
     */
    protected String category_code1; //   string      N   영역 코드
    protected String category_code2; //   string      N   세부 영역 코드
    protected String subject; //  string      Y   제목
    /**
     * Space is display text such as "40평".
     */
    protected String space; //    string      Y   평수
    protected String address; //  string      Y   주소
    /**
     * Primitive counters; a null or missing value reads as 0.
     */
    protected int share_cnt; //   number      Y   공유 횟수
    protected int hit_cnt; // number      Y   조회수
    protected int like_cnt; //    number      Y   좋아요 카운트
    protected int zzim_cnt; //    number      Y   찜 카운트
    /**
     * Thumbnail and original image URL are separate and may differ.
     */
    protected String thumbnail_url; // string      Y   썸네일 URL
    protected String image_url; //    string      Y   원본 URL
    /**
     * product_type is an int code whose meanings are not defined here.
     */
    protected int product_type; // number       Y   상품 타입

    public String getAddress() {
        return address;
    }

    public String getCategory_code1() {
        return category_code1;
    }

    public String getCategory_code2() {
        return category_code2;
    }

    public int getHit_cnt() {
        return hit_cnt;
    }

    public int getLike_cnt() {
        return like_cnt;
    }

    public String getImage_url() {
        return image_url;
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
