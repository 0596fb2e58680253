/*
 * Request carrying a list of article numbers, set once in the constructor. The list reference is
 * stored as given.
 */
package com.rendania.rendania.http.json;

import java.util.List;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSWritingDelReq extends HttpJson {

    protected List<Integer> article_no_list;

    public JSWritingDelReq(List<Integer> list) {
        this.article_no_list = list;
    }

    /**
     * Returns 0 for a null list, otherwise the list's size; for example, a two-element list gives
     * 2.
     */
    public int getSize(){
        return article_no_list == null ? 0 : article_no_list.size();
    }
}
