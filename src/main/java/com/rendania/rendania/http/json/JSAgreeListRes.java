/*
 * Agreement list entry: contract number, numeric agreement status, two category codes, customer
 * and partner names, and a history of JSAgreeHistroy items.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSAgreeListRes extends JSBased {

    protected int contract_no;
    /**
     * agreement_status is an int here, while JSAgreementRes keeps a field of the same name as a
     * String.
     */
    protected int agreement_status;
    protected String category_code1;
    protected String category_code2;
    protected String customer;
    protected String partner_name;
    protected List<JSAgreeHistroy> history;

    public int getAgreement_status() {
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

    public List<JSAgreeHistroy> getHistory() {
        return history;
    }

    public String getPartner_name() {
        return partner_name;
    }
}
