/*
 * Request body that carries only contract_no, the number of the contract the upload is for.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

/**
 * 계약서 업로드
 */
public class JSContractUploadReq extends HttpJson {
    /*{	"contract_no": NUMBER // 계약번호 }*/

    protected int contract_no;

    public int getContract_no() {
        return contract_no;
    }

    public void setContract_no(int contract_no) {
        this.contract_no = contract_no;
    }
}
