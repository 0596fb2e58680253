/*
 * Extends JSBased with a keyword_type, a keyword_name and a list of strings, all read-only through
 * getters.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSKeyword extends JSBased {
    
    protected String keyword_type;
    protected String keyword_name;
    protected List<String> keyword_list;

    public List<String> getKeyword_list() {
        return keyword_list;
    }

    public String getKeyword_name() {
        return keyword_name;
    }

    public String getKeyword_type() {
        return keyword_type;
    }
    
}
