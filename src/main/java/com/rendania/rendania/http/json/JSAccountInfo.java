/*
 * Account details read from a server response: login and profile names, account type, member
 * number, subscription type, profile URL, password and password change time.
 */
package com.rendania.rendania.http.json;

public class JSAccountInfo extends JSBased {

    protected String account;                   // 계정
    protected int account_type;                 // 계정 타입 구분자
    protected String email;                     // 이메일.
    protected String name;                      // 이름
    protected String nickname;                  // 닉네임
    protected int member_no;
    protected int subs_type;
    protected String password;
    protected String profile_url;
    protected long password_ch_date;

    /**
     * getAccount, getName, getNickname and getProfile_url turn null into "", so callers can use
     * them without a null check. getEmail and getPassword return the raw field, which may be null.
     */
    public String getAccount() {
        return account == null ? "" : account;
    }

    public int getAccount_type() {
        return account_type;
    }

    public String getEmail() {
        return email;
    }

    public int getMember_no() {
        return member_no;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public String getPassword() {
        return password;
    }

    public long getPassword_ch_date() {
        return password_ch_date;
    }

    public String getProfile_url() {
        return profile_url == null ? "" : profile_url;
    }

    public int getSubs_type() {
        return subs_type;
    }
}
