/*
 * Holds the contract attached to an interior estimate: its number, agreement status, the contract,
 * start and expected end days as strings, and the contracting partner. Every field has a plain
 * getter and setter with no checks. The class implements Serializable, and so does its partner
 * type, so a contract with a partner can be written by Java serialization.
 */
package com.rendania.rendania.http.json;

import java.io.Serializable;

public class JSMyInteriorContract implements Serializable {
    protected int contract_no;
    protected int agreement_status;
    protected String contract_day;
    /**
     * Its type must stay Serializable for Java serialization of a non-null partner to succeed.
     */
    protected JSMyInteriorPartner contract_partner;
    protected String expect_end_day;
    protected String start_day;

    public int getAgreement_status() {
        return agreement_status;
    }

    public String getContract_day() {
        return contract_day;
    }

    public int getContract_no() {
        return contract_no;
    }

    public JSMyInteriorPartner getContract_partner() {
        return contract_partner;
    }

    public String getExpect_end_day() {
        return expect_end_day;
    }

    public String getStart_day() {
        return start_day;
    }

    public void setAgreement_status(int agreement_status) {
        this.agreement_status = agreement_status;
    }

    public void setContract_day(String contract_day) {
        this.contract_day = contract_day;
    }

    public void setContract_no(int contract_no) {
        this.contract_no = contract_no;
    }

    public void setContract_partner(JSMyInteriorPartner contract_partner) {
        this.contract_partner = contract_partner;
    }

    public void setExpect_end_day(String expect_end_day) {
        this.expect_end_day = expect_end_day;
    }

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }
}
