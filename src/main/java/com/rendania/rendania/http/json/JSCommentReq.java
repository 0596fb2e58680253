package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

/**
 * SNS 문의하기
 * 한마디 작성
 */
public class JSCommentReq extends HttpJson {

    // email, sms 인 경우
    // 1 : 추천시공, 2 : 열려있는 견적
    // sns 인 경우
    // 3 : 한마디

    // sns 인 경우, 1,2 둘다 한마디로 통합
    protected int comment_type;

    // sns, 추천시공: 업체 번호, 열려있는 견적: 견적번호, 유저 한마디: 콘텐츠번호
    protected int cno;

    /**
     * Text of the new comment; blank for the two-argument constructor.
     */
    protected String contents;

    /**
     * Integer rather than int so null can mean a top-level comment rather than reply 0.
     */
    protected Integer parent_reply_no; // 답글인 경우 상위 댓글번호

    /**
     * Empty constructor leaves comment_type and cno at 0.
     */
    public JSCommentReq() {

    }

    public int getCno() {
        return cno;
    }

    public int getComment_type() {
        return comment_type;
    }

    public String getContents() {
        return contents;
    }

    public Integer getParent_reply_no() {
        return parent_reply_no;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setParent_reply_no(Integer parent_reply_no) {
        this.parent_reply_no = parent_reply_no;
    }

    /**
     * Only type and target number are set; contents and parent stay null.
     */
    public JSCommentReq(int comment_type, int cno) {
        this.comment_type = comment_type;
        this.cno = cno;

    }

    /**
     * Note the argument order: cno first, then comment_type, unlike the two-argument constructor.
     */
    public JSCommentReq(int cno, int comment_type, String contents, Integer parent_reply_no) {
        this.cno = cno;
        this.comment_type = comment_type;
        this.contents = contents;
        this.parent_reply_no = parent_reply_no;
    }
}
