/*
 * Wraps a single light pair; toDescString returns that pair's value unchanged, so light must be
 * set before calling it.
 */
package com.rendania.rendania.http.json;

/**
 * 조명 정보 가져오기 -> Req <p/>
 */
public class JSGroupLightReq {

    protected JSCodeValue light;

    public JSCodeValue getLight() {
        return light;
    }

    public void setLight(JSCodeValue light) {
        this.light = light;
    }

    public String toDescString() {
        return light.getValue();
    }
}
