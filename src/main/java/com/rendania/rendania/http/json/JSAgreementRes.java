/*
 * Agreement detail response: contract number, two category codes, customer and partner names, a
 * status and a history of JSAgreement items.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSAgreementRes {

    protected int contract_no;
    protected String category_code1;
    protected String category_code2;
    protected String customer;
    protected String partner_name;

    /**
     * agreement_status is a String here, unlike the int in JSAgreeListRes; it is read through
     * getAggreement_status.
     */
    protected String agreement_status;
    protected List<JSAgreement> history;

    public String getAggreement_status() {
        return agreement_status;
    }

    public String getCategory_code1() {
        return category_code1;
    }

    public String getCategory_code2() {
        return category_code2;
    }

    public int getContract_no() {
        return contract_no;
    }

    public String getCustomer() {
        return customer;
    }

    public List<JSAgreement> getHistory() {
        return history;
    }

    public String getPartner_name() {
        return partner_name;
    }
}
