/*
 * Request object holding an account type, name, mobile number, nickname, profile URL, email and a
 * marketing agreement int. It can be built through one of three constructors or filled by setters,
 * and it has no logic beyond storing and returning these values.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSSnsReq extends HttpJson {
    protected int account_type;
    protected String name;
    protected String mobile_no;
    protected String nickname;
    protected String profile_url;
    protected String email;
    protected int agreement_marketing;

    /**
     * The no-argument constructor leaves every int at 0 and every String at null, so all fields
     * must come from setters.
     */
    public JSSnsReq() {
    }

    public int getAccount_type() {
        return account_type;
    }

    public int getAgreement_marketing() {
        return agreement_marketing;
    }


    public String getEmail() {
        return email;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfile_url() {
        return profile_url;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public void setAgreement_marketing(int agreement_marketing) {
        this.agreement_marketing = agreement_marketing;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfile_url(String profile_url) {
        this.profile_url = profile_url;
    }

    /**
     * The six-argument form sets every field except agreement_marketing, which stays at its
     * default 0; for example, new JSSnsReq(1, name, phone, nick, url, mail) yields
     * agreement_marketing == 0.
     */
    public JSSnsReq(
            int account_type,
            String name,
            String mobile_no,
            String nickname,
            String profile_url,
            String email
    ) {
        this.account_type = account_type;
        this.name = name;
        this.mobile_no = mobile_no;
        this.nickname = nickname;
        this.profile_url = profile_url;
        this.email = email;
    }

    /**
     * The seven-argument form sets every field, agreement_marketing included; use it when that int
     * must be something other than 0.
     */
    public JSSnsReq(
            int account_type,
            String name,
            String mobile_no,
            String nickname,
            String profile_url,
            String email,
            int agreement_marketing
    ) {
        this.account_type = account_type;
        this.name = name;
        this.mobile_no = mobile_no;
        this.nickname = nickname;
        this.profile_url = profile_url;
        this.email = email;
        this.agreement_marketing = agreement_marketing;
    }

}
