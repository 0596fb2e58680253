/*
 * Holds an estimate record with one getter and setter per field and no logic. Beside each code it
 * carries a matching display name, and it has values the request class lacks, such as estimate_no,
 * status and expect_budget.
 */
package com.rendania.rendania.http.json;

public class JSEstimateCommerceRes {

	/**
	 * This is a single address string, unlike JSEstimateCommerceReq, which keeps address,
	 * road_address and address_detail apart and joins them in getSelectedFullAddress.
	 */
	protected String address;
	/**
	 * Room counts, budget and space are Strings here too, so numeric use needs parsing by the
	 * caller.
	 */
	protected String bath_cnt;
	protected String budget;
	/**
	 * Each code is paired with a separate name field (category_name1 for category_code1, and so
	 * on), and nothing here checks that a code and its name agree.
	 */
	protected String category_code1;
	protected String category_code2;
	protected String category_name1;
	protected String category_name2;
	protected String comment;
	/**
	 * This is a boxed Integer, so it is null when never set, and unboxing it straight into an int
	 * then throws NullPointerException.
	 */
	protected Integer estimate_no;
	protected String expect_budget;
	/**
	 * living_type and living_type_name, like resident and resident_name, are set independently and
	 * can disagree.
	 */
	protected Integer living_type;
	protected String living_type_name;
	/**
	 * phone_no is a String, so leading zeros and separators are kept exactly as set.
	 */
	protected String phone_no;
	protected String region1;
	protected String region2;
	protected String resident;
	protected String resident_name;
	protected String schd_construction;
	protected String space;
	/**
	 * status is boxed like estimate_no, so check it for null before comparing it with an int;
	 * status_name holds its text separately.
	 */
	protected Integer status;
	protected String status_name;
	protected String struct_room_cnt;
	protected String writer;

	public String getAddress() {
		return address;
	}

	public String getBath_cnt() {
		return bath_cnt;
	}

	public String getBudget() {
		return budget;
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

	/**
	 * Returns the Integer object itself, so two estimate numbers should be compared with equals,
	 * because == tests identity for boxed values outside the small cached range.
	 */
	public Integer getEstimate_no() {
		return estimate_no;
	}

	public String getExpect_budget() {
		return expect_budget;
	}

	public Integer getLiving_type() {
		return living_type;
	}

	public String getLiving_type_name() {
		return living_type_name;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public String getRegion1() {
		return region1;
	}

	public String getRegion2() {
		return region2;
	}

	public String getResident() {
		return resident;
	}

	public String getResident_name() {
		return resident_name;
	}

	public String getSchd_construction() {
		return schd_construction;
	}

	public String getSpace() {
		return space;
	}

	public Integer getStatus() {
		return status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public String getStruct_room_cnt() {
		return struct_room_cnt;
	}

	public String getWriter() {
		return writer;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBath_cnt(String bath_cnt) {
		this.bath_cnt = bath_cnt;
	}

	public void setBudget(String budget) {
		this.budget = budget;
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

	public void setExpect_budget(String expect_budget) {
		this.expect_budget = expect_budget;
	}

	public void setLiving_type(Integer living_type) {
		this.living_type = living_type;
	}

	public void setLiving_type_name(String living_type_name) {
		this.living_type_name = living_type_name;
	}

	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}

	public void setRegion1(String region1) {
		this.region1 = region1;
	}

	public void setRegion2(String region2) {
		this.region2 = region2;
	}

	public void setResident(String resident) {
		this.resident = resident;
	}

	public void setResident_name(String resident_name) {
		this.resident_name = resident_name;
	}

	public void setSchd_construction(String schd_construction) {
		this.schd_construction = schd_construction;
	}

	public void setSpace(String space) {
		this.space = space;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public void setStruct_room_cnt(String struct_room_cnt) {
		this.struct_room_cnt = struct_room_cnt;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}
}
