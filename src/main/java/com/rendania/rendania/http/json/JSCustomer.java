/*
 * Holds one customer inquiry record as plain fields, each with a getter and a setter, plus a
 * nested list of JSReply objects for the replies attached to it. JSCustomerRes carries a list of
 * these records. Nothing here validates or converts values, so every getter returns exactly what
 * the matching setter last stored.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSCustomer {

	/**
	 * cno and the other int fields read 0 when never set, and that cannot be told apart from a
	 * real value of 0.
	 */
	protected int   cno;
	protected String contents;
	protected String create_date;
	/**
	 * inquire_type and inquire_type_name are stored independently, so nothing keeps the number and
	 * its display text in step; the same holds for processing_state and processing_state_name
	 * below.
	 */
	protected int    inquire_type;
	protected String inquire_type_name;
	protected int    member_no;
	protected int    processing_state;
	protected String processing_state_name;
	protected List<JSReply>   reply_list;
	protected String update_email;
	protected String update_phone;
	protected String username;

	public int getCno() {
		return cno;
	}

	public String getContents() {
		return contents;
	}

	public String getCreate_date() {
		return create_date;
	}

	public int getInquire_type() {
		return inquire_type;
	}

	public String getInquire_type_name() {
		return inquire_type_name;
	}

	public int getMember_no() {
		return member_no;
	}

	public int getProcessing_state() {
		return processing_state;
	}

	public String getProcessing_state_name() {
		return processing_state_name;
	}

	/**
	 * Returns the stored list reference itself, or null if setReply_list was never called, so
	 * changes made through the returned list alter this record.
	 */
	public List<JSReply> getReply_list() {
		return reply_list;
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

	public void setCno(int cno) {
		this.cno = cno;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public void setInquire_type(int inquire_type) {
		this.inquire_type = inquire_type;
	}

	public void setInquire_type_name(String inquire_type_name) {
		this.inquire_type_name = inquire_type_name;
	}

	public void setMember_no(int member_no) {
		this.member_no = member_no;
	}

	public void setProcessing_state(int processing_state) {
		this.processing_state = processing_state;
	}

	public void setProcessing_state_name(String processing_state_name) {
		this.processing_state_name = processing_state_name;
	}

	public void setReply_list(List<JSReply> reply_list) {
		this.reply_list = reply_list;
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
