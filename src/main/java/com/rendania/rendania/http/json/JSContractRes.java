/*
 * Holds one contract's details: the contracting party, site address, area, category codes, price
 * and date fields, plus lists of attached files and price history entries. Every field is stored
 * and returned as is through plain getters and setters, with no parsing or checks. The class
 * implements Serializable, and its JSContractFile list elements do too.
 */
package com.rendania.rendania.http.json;

import java.io.Serializable;
import java.util.List;

/**
 * Fields use snake_case names so they match the JSON keys one for one.
 */
public class JSContractRes implements Serializable {

    /*{
	    "contract_no": NUMBER,
	    "contract_name": "STRING",
	    "space": "STRING",
	    "category_code1": "STRING",
	    "category_code2": "STRING",
	    "address": "STRING",
	    "contract_price": "STRING",
	    "price_histories": [
	    {
            "quote_no": NUMBER,
            "quote_date": "STRING",
            "contract_price": "STRING"
        }
	    ],
	    "end_date": "STRING",
	    "email": "STRING",
	    "phone_no": "STRING",
	    "contract_files": [
		{
		  "file_name_org": "STRING",
		  "thumbnail_url": "STRING",
		  "download_url": "STRING",
		  "create_date": "STRING",
		  "file_type": "STRING",
		  "attach_file_flag": NUMBER
		}
	    ],
	    "contracter": "STRING", //의뢰인명
	  }*/

    protected String address;
    /**
     * address_detail, expect_end_date, partner_name, start_date and total_contract_price do not
     * appear in the sample JSON above, so they may be null when a response omits them.
     */
    protected String address_detail;
    protected String category_code1;
    protected String category_code2;
    /**
     * Each file entry holds its original name, thumbnail and download URLs, creation date, file
     * type and attach flag.
     */
    protected List<JSContractFile> contract_files;
    protected String contract_name;
    /**
     * contract_no is a primitive int, so an unset number reads as 0.
     */
    protected int contract_no;
    /**
     * Prices are Strings, not numbers, so any arithmetic or comparison needs parsing first;
     * total_contract_price is kept separately from contract_price.
     */
    protected String contract_price;
    protected String contracter;
    protected String email;
    /**
     * All dates are kept as unparsed Strings.
     */
    protected String end_date;
    protected String expect_end_date;
    protected String partner_name;
    protected String phone_no;
    /**
     * In the sample, each history entry has a quote number, a quote date and a price string.
     */
    protected List<JSPrice> price_histories;
    protected String space;
    protected String start_date;
    protected String total_contract_price;


    public String getAddress() {
        return address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getCategory_code1() {
        return category_code1;
    }

    public String getCategory_code2() {
        return category_code2;
    }

    /**
     * Returns the held list itself, not a copy, or null if none was set.
     */
    public List<JSContractFile> getContract_files() {
        return contract_files;
    }

    public String getContract_name() {
        return contract_name;
    }

    public int getContract_no() {
        return contract_no;
    }

    public String getContract_price() {
        return contract_price;
    }

    public String getContracter() {
        return contracter;
    }

    public String getEmail() {
        return email;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getExpect_end_date() {
        return expect_end_date;
    }

    public String getPartner_name() {
        return partner_name;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public List<JSPrice> getPrice_histories() {
        return price_histories;
    }

    public String getSpace() {
        return space;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getTotal_contract_price() {
        return total_contract_price;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public void setCategory_code1(String category_code1) {
        this.category_code1 = category_code1;
    }

    public void setCategory_code2(String category_code2) {
        this.category_code2 = category_code2;
    }

    /**
     * Setters store the reference as given, with no validation and no defensive copy.
     */
    public void setContract_files(List<JSContractFile> contract_files) {
        this.contract_files = contract_files;
    }

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public void setContract_no(int contract_no) {
        this.contract_no = contract_no;
    }

    public void setContract_price(String contract_price) {
        this.contract_price = contract_price;
    }

    public void setContracter(String contracter) {
        this.contracter = contracter;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setExpect_end_date(String expect_end_date) {
        this.expect_end_date = expect_end_date;
    }

    public void setPartner_name(String partner_name) {
        this.partner_name = partner_name;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public void setPrice_histories(List<JSPrice> price_histories) {
        this.price_histories = price_histories;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setTotal_contract_price(String total_contract_price) {
        this.total_contract_price = total_contract_price;
    }
}
