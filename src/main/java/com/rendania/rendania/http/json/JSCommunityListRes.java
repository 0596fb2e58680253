package com.rendania.rendania.http.json;

import java.util.List;

/**
 * 자유게시판
 */
public class JSCommunityListRes {
    /*
        "list" : [
        {
            "cno": 0,          // 콘텐츠번호
            "create_date": 0, // 등록일시(timestamp)
            "category": "string", // 카테고리
            "subject": "string", // 제목
            "summary": "string", // 요약
            "contents": "string", // 내용
            "view_cnt": 0,      // 조회건수
            "reply_cnt": 0,     // 댓글건수
            "profile": JSPROFILE, // 프로파일
            "reply": JSCOMMENT // 자유게시판별 댓글 1개
        }
    */
    protected List<JSCommunity> list;
    /**
     * Integer, so a missing total stays null rather than 0.
     */
    protected Integer total_count;

    public List<JSCommunity> getList() {
        return list;
    }

    public Integer getTotal_count() {
        return total_count;
    }
}
