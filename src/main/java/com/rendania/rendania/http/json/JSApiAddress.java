package com.rendania.rendania.http.json;

/**
 * Address data with old and new post numbers; basic, road and lot-number addresses with their auto
 * forms; building, apartment and region details; and the type the user picked. Its keys are
 * camelCase, such as roadAddress and sigunguCode, while JSAddress uses snake_case names such as
 * road_address and sigungu_code.
 */
@SuppressWarnings("unused")
public class JSApiAddress extends JSBased {

    /**
     * Constants for the userSelectedType codes. For example,
     * TYPE_ROAD.equals(getUserSelectedType()) chooses roadAddress over jibunAddress, and stays
     * false when the type is null.
     */
    public static final String TYPE_ROAD = "R";
    public static final String TYPE_JIBUN = "J";

    protected String postcode;              // 우편번호
    protected String zonecode;              // 새우편번호 (5자리)
    protected String address;               // 기본주소 (API 기본주소)
    protected String roadAddress;           // 기본주소 (도로명 주소)
    protected String jibunAddress;          // 기본주소 (지번 주소)
    protected String autoRoadAddress;       // 도로명 주소 + [ 영문 도로명 주소 ]
    protected String autoJibunAddress;      // 지번 주소 + [ 영문 지번 주소 ]
    protected String buildingName;          // 건물명
    protected String apartment;             // 아파트-동호수 정보
    protected String sido;                  // 시 / 도 정보
    protected String sigungu;               // 시 / 군 / 구 정보
    protected String sigunguCode;           // 시 / 군 / 구 코드
    protected String bname;                 // 법정동, 법정리
    protected String userSelectedType;      // 사용자 선택 타입 (String 값인 R: 도로명 / J: 지번)

    /**
     * Leaves every field null until the setters or a parser fill it.
     */
    public JSApiAddress() {
    }

    public String getAddress() {
        return address;
    }

    public String getApartment() {
        return apartment;
    }

    public String getAutoJibunAddress() {
        return autoJibunAddress;
    }

    public String getAutoRoadAddress() {
        return autoRoadAddress;
    }

    public String getBname() {
        return bname;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getJibunAddress() {
        return jibunAddress;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getRoadAddress() {
        return roadAddress;
    }

    public String getSido() {
        return sido;
    }

    public String getSigungu() {
        return sigungu;
    }

    public String getSigunguCode() {
        return sigunguCode;
    }

    /**
     * Returns the stored code unchanged; nothing here forces it to equal TYPE_ROAD or TYPE_JIBUN.
     */
    public String getUserSelectedType() {
        return userSelectedType;
    }

    public String getZonecode() {
        return zonecode;
    }

    /**
     * Setters accept any value, null included, with no trimming or checks, and replace whatever
     * was stored.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public void setAutoJibunAddress(String autoJibunAddress) {
        this.autoJibunAddress = autoJibunAddress;
    }

    public void setAutoRoadAddress(String autoRoadAddress) {
        this.autoRoadAddress = autoRoadAddress;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setJibunAddress(String jibunAddress) {
        this.jibunAddress = jibunAddress;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setRoadAddress(String roadAddress) {
        this.roadAddress = roadAddress;
    }

    public void setSido(String sido) {
        this.sido = sido;
    }

    public void setSigungu(String sigungu) {
        this.sigungu = sigungu;
    }

    public void setSigunguCode(String sigunguCode) {
        this.sigunguCode = sigunguCode;
    }

    public void setUserSelectedType(String userSelectedType) {
        this.userSelectedType = userSelectedType;
    }

    public void setZonecode(String zonecode) {
        this.zonecode = zonecode;
    }
}
