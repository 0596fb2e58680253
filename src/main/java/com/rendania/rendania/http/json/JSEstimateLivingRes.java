/*
 * Holds an estimate record as the server returns it. Many field names match JSEstimateLivingReq,
 * and some coded values come with a readable name beside them: status and status_name, living_type
 * and living_type_name, resident and resident_name, and the two category code and name pairs.
 * Unlike the request, it does not extend HttpJson. Its only logic is getSelectedFullAddress, which
 * builds one display address from the address fields, as the request class does.
 */
package com.rendania.rendania.http.json;

import android.text.TextUtils;

public class JSEstimateLivingRes {

	/**
	 * Integer fields are boxed, so a value missing from the response stays null rather than 0.
	 */
	protected Integer estimate_no;
	protected String writer;
	protected String phone_no;
	/**
	 * expect_budget and budget are separate strings, so a screen must pick which one it shows.
	 */
	protected String expect_budget;
	protected String budget;
	protected String post_no;
	/**
	 * The numeric status code is paired with status_name below, so display code can use the name
	 * without its own lookup of the code.
	 */
	protected Integer status;
	protected String address_type;
	protected String region1;
	protected String region2;
	protected String address;
	protected String road_address;
	protected String address_detail;
	/**
	 * sinungu_code, region1 and region2 carry the same region fields that JSEstimateLivingReq
	 * sends.
	 */
	protected String sinungu_code;
	protected String space;
	protected String comment;
	/**
	 * The living_type code is paired with living_type_name below.
	 */
	protected Integer living_type;
	protected String schd_construction;
	protected String living_type_name;
	/**
	 * Category codes 1 and 2 are paired with category_name1 and category_name2 below.
	 */
	protected String category_code1;
	protected String category_code2;
	protected String category_name1;
	protected String category_name2;
	protected String struct_room_cnt;
	protected String bath_cnt;
	/**
	 * The resident code is paired with resident_name below.
	 */
	protected String resident;
	protected String status_name;
	protected String resident_name;

	public String getRoad_address() {
		return road_address;
	}

	public void setRoad_address(String road_address) {
		this.road_address = road_address;
	}

	/**
	 * Uses the same rules as JSEstimateLivingReq.getSelectedFullAddress. "J" selects address, "R"
	 * selects road_address, and any other or empty type yields "". A non-empty detail is added
	 * after one space, so type "J", address "Seoul 5" and detail "B1" give "Seoul 5 B1". The two
	 * copies must be changed together, or the request and the response will show different
	 * addresses.
	 */
	public String getSelectedFullAddress() {
		if (!TextUtils.isEmpty(address_type)) {
			String selected = "";
			// Matching is exact and case-sensitive.
			if (address_type.equals("J")) {
				selected = address;
			} else if (address_type.equals("R")) {
				selected = road_address;
			} else {
				return "";
			}

			if (!TextUtils.isEmpty(address_detail)) {
				selected = selected + " " + address_detail;
			}
			// With an empty detail the chosen field is returned unchanged, which may be null.
			return selected;
		} else {
			return "";
		}
	}

	public String getAddress() {
		return address;
	}

	public String getAddress_detail() {
		return address_detail;
	}

	public String getAddress_type() {
		return address_type;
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

	public String getPost_no() {
		return post_no;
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

	public String getSinungu_code() {
		return sinungu_code;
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

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public void setAddress_type(String address_type) {
		this.address_type = address_type;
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

	public void setPost_no(String post_no) {
		this.post_no = post_no;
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

	public void setSinungu_code(String sinungu_code) {
		this.sinungu_code = sinungu_code;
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
