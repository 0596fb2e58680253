package com.rendania.rendania.http.json;

/**
 * 코드
 */
public class JSCode extends JSBased {
    /*
    "seq" : NUMBER,                // 순번
    "code" : "STRING",             // 코드
    "name" : "STRING",             // 코드명
    "group_code" : "STRING",       // 그룹코드
    "status" : NUMBER              // 상태
    */
    protected int seq;
    /**
     * Code entry grouped by group_code; look up by group and code together.
     */
    protected String code;
    protected String name;
    protected String group_code;
    protected int status;

    public String getGroup_code() {
        return group_code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only status 1 counts as available; a missing status reads as 0 and is unavailable.
     */
    public boolean isAvailable() {
        return status == 1;
    }

}
