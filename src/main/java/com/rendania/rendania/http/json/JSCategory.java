/*
 * Holds one category record matching the JSON block inside the class, read-only through getters,
 * and inherits the JSBased view flags for display state.
 */
package com.rendania.rendania.http.json;

/**
 * 카테고리
 */
public class JSCategory extends JSBased {
    /*
    "seq" : NUMBER,                // 순번
    "category_code" : "STRING",    // 카테고리코드
    "category_name" : "STRING",    // 카테고리명
    "category_type" : "STRING",    // 카테고리형식
    "parent_category_code" : "STRING",    // 상위카테고리코드
    "status" : NUMBER           // 상태
    */

    protected int seq;
    protected String category_code;
    protected String category_name;
    protected String category_type;
    protected String parent_category_code;
    protected int status;

    public String getCategory_code() {
        return category_code;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_type() {
        return category_type;
    }

    public String getParent_category_code() {
        return parent_category_code;
    }

    public int getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns true only when status is exactly 1; a status of 0, any other number, or an unset
     * status (which reads as 0) gives false.
     */
    public boolean isAvailable() {
        return status == 1;
    }
}
