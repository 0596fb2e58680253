/*
 * Holds one free-board post with its author profile, counts, the single latest reply, and a
 * comment_type. Only reply_cnt can change after construction; the other fields have getters but no
 * setters.
 */
package com.rendania.rendania.http.json;

/**
 * 자유게시판
 */
public class JSCommunity extends JSBased {

    private int comment_type;

    protected Integer cno; // 콘텐츠번호
    protected Long create_date; // 등록일시(timestamp)
    protected String category; // 카테고리
    protected String subject; // 제목
    protected String summary; // 요약
    protected String contents; // 내용
    protected Integer view_cnt; // 조회건수
    protected Integer reply_cnt; // 댓글건수
    protected JSProfile profile; // 프로파일
    protected JSComment reply; // 최신 댓글 1개


    /**
     * The int arguments cno and reply_cnt are boxed into the Integer fields; every field not
     * passed here stays null.
     */
    public JSCommunity(int comment_type, int cno, int reply_cnt) {
        this.comment_type = comment_type;
        this.cno = cno;
        this.reply_cnt = reply_cnt;
    }

    public String getCategory() {
        return category;
    }

    public Integer getCno() {
        return cno;
    }

    public int getComment_type() {
        return comment_type;
    }

    public String getContents() {
        return contents;
    }

    public Long getCreate_date() {
        return create_date;
    }

    public JSProfile getProfile() {
        return profile;
    }

    public JSComment getReply() {
        return reply;
    }

    /**
     * The return type is a boxed Integer and may be null, so unboxing it into an int throws
     * NullPointerException when no count is set.
     */
    public Integer getReply_cnt() {
        return reply_cnt;
    }

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }

    public Integer getView_cnt() {
        return view_cnt;
    }

    public void setReply_cnt(Integer reply_cnt) {
        this.reply_cnt = reply_cnt;
    }
}
