/*
 * One platform's action entry: a package name and a parameter string.
 */
package com.rendania.rendania.http.json;

import com.google.gson.annotations.SerializedName;

public class JSAction {

    /**
     * Maps the JSON key "package", which is a Java keyword and cannot be a field name.
     */
    @SerializedName("package")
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
