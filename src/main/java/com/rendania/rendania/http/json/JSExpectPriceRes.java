/*
 * Holds the server's answer to a price-expectation request. It returns the computed expect_budget
 * together with the estimate number, type and status, the category codes with their names, and the
 * submitted room, bath and space values. It does not extend HttpJson, and it has only getters and
 * setters.
 */
package com.rendania.rendania.http.json;

public class JSExpectPriceRes {


	/**
	 * The address arrives as one string, with no type or detail parts, so there is no
	 * getSelectedFullAddress here.
	 */
	protected String address;
	/**
	 * Boxed Integers stay null when the response omits them.
	 */
	protected Integer status;
	protected Integer estimate_no;
	/**
	 * Can be compared with JSEstimateLivingReq.ESTIMATE_TYPE_MIXED, which is an int, after a null
	 * check.
	 */
	protected Integer estimate_type;

	/**
	 * Each category code is paired with the name field two lines below it.
	 */
	protected String category_code1;
	protected String category_code2;
	protected String category_name1;
	protected String category_name2;

	/**
	 * Counts and space stay strings, matching what JSExpectPriceReq sends.
	 */
	protected String struct_room_cnt;
	protected String bath_cnt;
	protected String space;

	protected String writer;
	protected String phone_no;
	/**
	 * The computed price is a string, so any arithmetic or formatting needs parsing first.
	 */
	protected String expect_budget;
	protected String version;
	protected String subject;
	protected String comment;
	/**
	 * This field is a String here, while the request side uses int or Integer for the same name.
	 */
	protected String rendania_recommand;

	public String getAddress() {
		return address;
	}

	public String getBath_cnt() {
		return bath_cnt;
	}

	public String getCategory_code1() {
		return category_code1;
	}

	public String getCategory_code2() {
		return category_code2;
	}

	public String getCategory_name1() {
		return category_name1;
	}

	public String getCategory_name2() {
		return category_name2;
	}

	public String getComment() {
		return comment;
	}

	public Integer getEstimate_no() {
		return estimate_no;
	}

	public Integer getEstimate_type() {
		return estimate_type;
	}

	public String getExpect_budget() {
		return expect_budget;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public String getSpace() {
		return space;
	}

	public Integer getStatus() {
		return status;
	}

	public String getStruct_room_cnt() {
		return struct_room_cnt;
	}

	public String getSubject() {
		return subject;
	}

	public String getVersion() {
		return version;
	}

	public String getWriter() {
		return writer;
	}

	public String getRendania_recommand() {
		return rendania_recommand;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBath_cnt(String bath_cnt) {
		this.bath_cnt = bath_cnt;
	}

	public void setCategory_code1(String category_code1) {
		this.category_code1 = category_code1;
	}

	public void setCategory_code2(String category_code2) {
		this.category_code2 = category_code2;
	}

	public void setCategory_name1(String category_name1) {
		this.category_name1 = category_name1;
	}

	public void setCategory_name2(String category_name2) {
		this.category_name2 = category_name2;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setEstimate_no(Integer estimate_no) {
		this.estimate_no = estimate_no;
	}

	public void setEstimate_type(Integer estimate_type) {
		this.estimate_type = estimate_type;
	}

	public void setExpect_budget(String expect_budget) {
		this.expect_budget = expect_budget;
	}

	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}

	public void setSpace(String space) {
		this.space = space;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setStruct_room_cnt(String struct_room_cnt) {
		this.struct_room_cnt = struct_room_cnt;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public void setRendania_recommand(String rendania_recommand) {
		this.rendania_recommand = rendania_recommand;
	}

}
