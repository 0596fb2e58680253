package com.rendania.rendania.http.json;

import json.JsonKey;

/**
 * The JSON key "package" is mapped to package_ because package is a Java keyword.
 */
public class JSAction {

    @JsonKey("package")
    protected String package_;
    protected String param;


    public JSAction() {}

    public String getPackage_() {
        return package_;
    }

    public String getParam() {
        return param;
    }

}
