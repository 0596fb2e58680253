/*
 * Mutable address record holding the address and its detail, post number, two region names, road
 * address, district code and the type the user picked. Every field has a plain getter and setter
 * with no checks.
 */
package com.rendania.rendania.http.json;

public class JSAddress extends JSBased {

    protected String address;              // 주소 정보
    protected String address_detail;       // 주소 상세정보
    protected String post_no;              // 우편번호
    protected String region1;              // 광역시도
    protected String region2;              // 시군구
    protected String road_address;         // 도로명 주소
    protected String sigungu_code;         // 시군구 코드
    /**
     * userSelectedType is free text here; nothing in this class limits it to particular codes.
     */
    protected String userSelectedType;     // 유저가 선택한 타입

    public String getAddress() {
        return address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getPost_no() {
        return post_no;
    }

    public String getRegion1() {
        return region1;
    }

    public String getRegion2() {
        return region2;
    }

    public String getRoad_address() {
        return road_address;
    }

    public String getSigungu_code() {
        return sigungu_code;
    }

    public String getUserSelectedType() {
        return userSelectedType;
    }

    /**
     * Setters store the value as given, null included, and getters return it unchanged, so a field
     * that was never set reads as null.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public void setPost_no(String post_no) {
        this.post_no = post_no;
    }

    public void setRegion1(String region1) {
        this.region1 = region1;
    }

    public void setRegion2(String region2) {
        this.region2 = region2;
    }

    public void setRoad_address(String road_address) {
        this.road_address = road_address;
    }

    public void setSigungu_code(String sigungu_code) {
        this.sigungu_code = sigungu_code;
    }

    public void setUserSelectedType(String userSelectedType) {
        this.userSelectedType = userSelectedType;
    }
}
