/*
 * Holds one short comment or reply with its author profile, and turns its numeric flag fields into
 * booleans through three helper methods.
 */
package com.rendania.rendania.http.json;

/**
 * 한마디
 * 공사후기, 추천시공 > 한마디
 * 유저들 한마디, 열려있는견적 > 한마디
 */
public class JSComment extends JSBased {
    protected int cno;
    /**
     * Boxed Long, so this field is null when no creation time is set.
     */
    protected Long create_date;
    protected String contents;
    protected int deleted_flag;
    protected int expose;
    protected int parent_reply_no;
    protected JSProfile profile; // 한마디 작성자
    protected int reply_flag; // 0 : 글 , 1 : 코멘트
    protected int reply_no; // 댓글 번호

    public int getCno() {
        return cno;
    }

    public String getContents() {
        return contents;
    }

    public Long getCreate_date() {
        return create_date;
    }

    public int getDeleted_flag() {
        return deleted_flag;
    }

    public int getExpose() {
        return expose;
    }

    public int getParent_reply_no() {
        return parent_reply_no;
    }

    public JSProfile getProfile() {
        return profile;
    }

    public int getReply_flag() {
        return reply_flag;
    }

    public int getReply_no() {
        return reply_no;
    }

    /**
     * Each helper tests its flag for exactly 1, so 0 or any other value means not deleted, not
     * public, or not a reply; for example, expose 0 makes isPublic false.
     */
    public boolean isDeleted() {
        return deleted_flag == 1;
    }

    public boolean isPublic() {
        return expose == 1;
    }

    public boolean isReComment() {
        return reply_flag == 1;
    }
}
