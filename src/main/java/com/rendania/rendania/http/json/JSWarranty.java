/*
 * Serializable data holder for one warranty record. It carries the contract and partner names, the
 * contracter, the start, end and completion dates, the warranty's own start, end and creation
 * dates, and the total price in two forms. All values are Strings, each with a getter and setter,
 * and the class has no logic.
 */
package com.rendania.rendania.http.json;

import java.io.Serializable;

public class JSWarranty implements Serializable {
    protected String contract_name;
    protected String partner_name;
    protected String contracter;
    /**
     * Every date here is a String kept as received. This class does not parse them, check the
     * order of start and end, or link completion_date to warranty_start_date.
     */
    protected String start_date;
    protected String end_date;
    protected String completion_date;
    protected String warranty_start_date;
    protected String warranty_end_date;
    protected String warranty_create_date;

    /**
     * total_contract_price is a String, not a number, so any arithmetic on it needs parsing by the
     * caller. total_contract_price_hangul is stored separately, and nothing keeps the two in step.
     */
    protected String total_contract_price;
    protected String total_contract_price_hangul;

    public String getCompletion_date() {
        return completion_date;
    }

    public String getContract_name() {
        return contract_name;
    }

    public String getContracter() {
        return contracter;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getPartner_name() {
        return partner_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getTotal_contract_price() {
        return total_contract_price;
    }

    public String getTotal_contract_price_hangul() {
        return total_contract_price_hangul;
    }

    public String getWarranty_create_date() {
        return warranty_create_date;
    }

    public String getWarranty_end_date() {
        return warranty_end_date;
    }

    public String getWarranty_start_date() {
        return warranty_start_date;
    }

    public void setCompletion_date(String completion_date) {
        this.completion_date = completion_date;
    }

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public void setContracter(String contracter) {
        this.contracter = contracter;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setPartner_name(String partner_name) {
        this.partner_name = partner_name;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setTotal_contract_price(String total_contract_price) {
        this.total_contract_price = total_contract_price;
    }

    public void setTotal_contract_price_hangul(String total_contract_price_hangul) {
        this.total_contract_price_hangul = total_contract_price_hangul;
    }

    public void setWarranty_create_date(String warranty_create_date) {
        this.warranty_create_date = warranty_create_date;
    }

    public void setWarranty_end_date(String warranty_end_date) {
        this.warranty_end_date = warranty_end_date;
    }

    public void setWarranty_start_date(String warranty_start_date) {
        this.warranty_start_date = warranty_start_date;
    }
}
