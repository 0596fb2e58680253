/*
 * Wraps a single molding pair; toDescString returns its value unchanged, so molding must be set
 * before calling it.
 */
package com.rendania.rendania.http.json;

/**
 * 몰딩 정보 가져오기 -> Req <p/>
 */
public class JSGroupMoldingReq {

    protected JSCodeValue molding;

    public JSCodeValue getMolding() {
        return molding;
    }

    public void setMolding(JSCodeValue molding) {
        this.molding = molding;
    }

    public String toDescString() {
        return molding.getValue();
    }
}
