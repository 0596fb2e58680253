/*
 * Request carrying a single analysis_status string, set by the constructor and changeable later
 * through the setter.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSAnalysisRequestReq extends HttpJson {

    protected String analysis_status;

    public JSAnalysisRequestReq(String analysis_status) {
        this.analysis_status = analysis_status;
    }

    public String getAnalysis_status() {
        return analysis_status;
    }

    public void setAnalysis_status(String analysis_status) {
        this.analysis_status = analysis_status;
    }
}
