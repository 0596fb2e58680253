/*
 * Builds the query for a free-board list; category, keyword, owner and sort stay null unless a
 * constructor or setter fills them.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

/**
 * 자유게시판
 */
public class JSCommunityReq extends HttpJson {
    /*
	{
	  "category": "STRING",    	카테고리
	  "keyword": "STRING",   	검색어
	  "owner": NUMBER,    	    0 : 전체, 1 : 나의 글
	  "sort": NUMBER           	1: 최신순, 2 : 좋아요 순
	}
	*/

    protected String category;
    protected String keyword;
    // 0 : 전체, 1 : 나의 글
    protected Integer owner;
    // 1: 최신순, 2 : 좋아요 순
    protected Integer sort;

    public JSCommunityReq() {

    }

    /**
     * A keyword search also sets sort to 2, which the field comment lists as order by likes.
     */
    public JSCommunityReq(String keyword) {
        this.keyword = keyword;
        sort = 2;

    }

    public JSCommunityReq(int owner) {
        this.owner = owner;
    }

    public String getCategory() {
        return category;
    }

    public String getKeyword() {
        return keyword;
    }

    public Integer getOwner() {
        return owner;
    }

    public Integer getSort() {
        return sort;
    }

    /**
     * Null-safe: a null owner, or any value other than 1, gives false.
     */
    public boolean isMine() {
        if (owner != null && owner == 1)
            return true;
        return false;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOwner(Integer owner) {
        this.owner = owner;
    }

    /**
     * Returns this so calls can chain; for example, new JSCommunityReq(5).setSort(1) yields owner
     * 5 and sort 1.
     */
    public JSCommunityReq setSort(Integer sort) {
        this.sort = sort;
        return this;
    }
}
