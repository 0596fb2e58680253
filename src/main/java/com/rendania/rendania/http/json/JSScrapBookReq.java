/*
 * Request body that holds either a book name or a list of book numbers. Each constructor sets one
 * field and leaves the other null.
 */
package com.rendania.rendania.http.json;

import java.util.List;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSScrapBookReq extends HttpJson {

    protected String book_name;
    protected List<Integer> book_no_list;

    public JSScrapBookReq(String book_name) {
        this.book_name = book_name;
    }
    public JSScrapBookReq(List<Integer> book_no_list) {
        this.book_no_list = book_no_list;
    }
}
