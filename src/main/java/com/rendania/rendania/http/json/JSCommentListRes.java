package com.rendania.rendania.http.json;

import java.util.List;

/**
 * 한마디
 */
public class JSCommentListRes {
    /*
	 {"total_count":13,
	 "comment_type":0,
	 "pid":0,
	 "list":[
	 {
	    "cno": 0,          // 콘텐츠번호
	    "reply_no": 0,     // 댓글번호(답글인 경우 최상위)
	    "parent_reply_no": 0, // 답글인 경우 상위 댓글번호
	    "reply_flag": 0,   // 0 : 글 , 1 : 코멘트
	    "contents": "string", // 내용
	    "profile": JSPRofile, // 프로파일
	    "expose": 0,       // 0 : 비공개, 1: 공개
	    "create_date": 0,   // 등록일시(타임스탬프)
	    "deleted_flag": 0  // 삭제유무(0: 데이터, 1: 삭제된 댓글(관리자삭제더보기))
	  },
    */

    protected List<JSComment> list;
    /**
     * total_count is the server total, not list.size().
     */
    protected int total_count;
    protected int comment_type;
    protected int pid;

    /**
     * Builds a page from a count and list; comment_type and pid stay 0.
     */
    public JSCommentListRes(int total_count, List<JSComment> list) {
        this.total_count = total_count;
        this.list = list;
    }

    public List<JSComment> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getComment_type() {
        return comment_type;
    }

    public int getPid() {
        return pid;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    /**
     * Builds a result with no list; getList then returns null.
     */
    public JSCommentListRes(int comment_type, int pid, int total_count) {
        this.comment_type = comment_type;
        this.pid = pid;
        this.total_count = total_count;
    }
}
