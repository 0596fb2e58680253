/*
 * Request naming one file by filename, file_name_org and file_id.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSAnalysisReq extends HttpJson {

    protected String filename;
    protected String file_name_org;
    /**
     * file_id is a boxed Integer, so it can stay null when unset, whereas an int field would read
     * 0.
     */
    protected Integer file_id;

    public Integer getFile_id() {
        return file_id;
    }

    public String getFile_name_org() {
        return file_name_org;
    }

    public String getFilename() {
        return filename;
    }

    public void setFile_id(Integer file_id) {
        this.file_id = file_id;
    }

    public void setFile_name_org(String file_name_org) {
        this.file_name_org = file_name_org;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
