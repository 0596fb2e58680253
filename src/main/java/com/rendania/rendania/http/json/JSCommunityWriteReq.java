package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

/**
 * 자유게시판
 * 자유게시판 작성
 */
public class JSCommunityWriteReq extends HttpJson {
    /*
		{ "subject" : "STRING", // 제목
		  "category" : "STRIG", // 카테고리 (DEFAULT: free)
		  "contents" : "STRING" // 내용
		}
		*/

    protected String subject;
    /**
     * Category is optional; server default is free.
     */
    protected String contents;
    protected String category;

    /**
     * Category stays null, so the server default applies.
     */
    public JSCommunityWriteReq(String subject, String contents) {
        this.subject = subject;
        this.contents = contents;
    }

    public JSCommunityWriteReq(String subject, String contents, String category) {
        this.subject = subject;
        this.contents = contents;
        this.category = category;
    }
}
