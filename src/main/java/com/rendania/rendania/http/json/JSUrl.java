/*
 * Holds a set of URL strings: an image server base, several agreement and policy pages, an
 * estimate page and landing page, and four partner list URLs. Three fields take different JSON
 * keys through Gson's @SerializedName. Only the partner URLs have setters; the rest can be read
 * but not changed through this class's methods.
 */
package com.rendania.rendania.http.json;

import com.google.gson.annotations.SerializedName;

public class JSUrl extends JSBased {
    protected String image_server_url; // 이미지 서버 URL
    /**
     * Read from the key "estimate_privacy_info" and exposed as getPrivate_info.
     */
    @SerializedName("estimate_privacy_info")
    protected String private_info; // 개인정보처리방침
    /**
     * Read from "marketing_url" and exposed as getMarketing_info.
     */
    @SerializedName("marketing_url")
    protected String marketing_info; // 마케팅 수신 동의 url
    /**
     * Read from "third_party_info" and exposed as getPublic_info, so a search for the JSON key
     * will not find this field name.
     */
    @SerializedName("third_party_info")
    protected String public_info; // 제3자 개인정보 제공 동의 url
    protected String agreement_info; // 회원약관 url
    protected String privacy_info; // 개인정보처리방침 url
    protected String estimate_info; // 무료 견적 확인 url

    protected String estimate_landing_url; // 무료 견적 문의 랜딩페이지

    // simple partner list
    protected String partners_all_url;
    protected String partners_best_url;
    protected String partners_list_url;
    protected String partners_pop_url;

    public String getAgreement_info() {
        return agreement_info;
    }

    public String getEstimate_info() {
        return estimate_info;
    }

    public String getEstimate_landing_url() {
        return estimate_landing_url;
    }

    public String getImage_server_url() {
        return image_server_url;
    }

    public String getMarketing_info() {
        return marketing_info;
    }

    public String getPartners_all_url() {
        return partners_all_url;
    }

    public String getPartners_best_url() {
        return partners_best_url;
    }

    public String getPartners_list_url() {
        return partners_list_url;
    }

    public String getPartners_pop_url() {
        return partners_pop_url;
    }

    public String getPrivacy_info() {
        return privacy_info;
    }

    public String getPrivate_info() {
        return private_info;
    }

    public String getPublic_info() {
        return public_info;
    }

    /**
     * Setters exist only for the four partner URLs, so these are the only fields that other code
     * can overwrite through methods.
     */
    public void setPartners_all_url(String partners_all_url) {
        this.partners_all_url = partners_all_url;
    }

    public void setPartners_best_url(String partners_best_url) {
        this.partners_best_url = partners_best_url;
    }

    public void setPartners_list_url(String partners_list_url) {
        this.partners_list_url = partners_list_url;
    }

    public void setPartners_pop_url(String partners_pop_url) {
        this.partners_pop_url = partners_pop_url;
    }
}
