/*
 * One reply entry with its author's number and nickname, its text and its creation date. Every
 * field has both a getter and a setter, so any value can be replaced after it is built.
 */
package com.rendania.rendania.http.json;

public class JSReply {
    protected int cno;
    protected String contents; //댓글 내용
    /**
     * Stored as a String, unlike the long or Long creation times in JSPush and JSSelf, so no date
     * parsing or conversion happens in this class.
     */
    protected String create_date; //작성일자
    protected int member_no; //작성자 멤버번호
    protected int reply_no; //고유번호
    protected String username; //작성자 닉네임

    public int getCno() {
        return cno;
    }

    public String getContents() {
        return contents;
    }

    public String getCreate_date() {
        return create_date;
    }

    public int getMember_no() {
        return member_no;
    }

    public int getReply_no() {
        return reply_no;
    }

    public String getUsername() {
        return username;
    }

    public void setCno(int cno) {
        this.cno = cno;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setMember_no(int member_no) {
        this.member_no = member_no;
    }

    public void setReply_no(int reply_no) {
        this.reply_no = reply_no;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
