package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

/**
 * 버그, 장애
 */
public class JSCrashReq extends HttpJson {

    /*{	"os_type": "STRING",      // OS(IOS, AOS)
	"os_version": "STRING",   // OS 버전
	"device_model": "STRING", // DEVICE MODEL
	"category":     STRING ,  // 신고유형
	"stack_trace": "STRING"   // 오류내용
    }*/

    protected String os_type;
    /**
     * The upload is sent with these five fields only; os_type is IOS or AOS.
     */
    protected String os_version;
    protected String device_model;
    protected String category;
    protected String stack_trace;

    /**
     * All fields are set at construction and there are no setters.
     */
    public JSCrashReq(String os_type, String os_version, String device_model, String category, String stack_trace) {
        this.os_type = os_type;
        this.os_version = os_version;
        this.device_model = device_model;
        this.category = category;
        this.stack_trace = stack_trace;
    }
}
