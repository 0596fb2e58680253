/*
 * Carries the fields of a customer inquiry being submitted, extends HttpJson, and has one getter
 * and setter per field with no checks of its own. Unlike JSCustomer it has no record number, dates
 * or replies, but it adds a marketing agreement value.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSCustomerReq extends HttpJson {

	/**
	 * This is a boxed Integer, so it stays null when unset, whereas the primitive inquire_type
	 * reads 0.
	 */
	protected Integer agreement_marketing;
	protected String  contents;
	protected int     inquire_type;
	protected String  update_email;
	protected String  update_phone;
	protected String  username;

	public Integer getAgreement_marketing() {
		return agreement_marketing;
	}


	public String getContents() {
		return contents;
	}

	public int getInquire_type() {
		return inquire_type;
	}

	public String getUpdate_email() {
		return update_email;
	}

	public String getUpdate_phone() {
		return update_phone;
	}

	public String getUsername() {
		return username;
	}

	public void setAgreement_marketing(Integer agreement_marketing) {
		this.agreement_marketing = agreement_marketing;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setInquire_type(int inquire_type) {
		this.inquire_type = inquire_type;
	}

	public void setUpdate_email(String update_email) {
		this.update_email = update_email;
	}

	public void setUpdate_phone(String update_phone) {
		this.update_phone = update_phone;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
