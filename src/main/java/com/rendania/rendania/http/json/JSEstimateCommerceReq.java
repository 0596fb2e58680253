/*
 * Collects an estimate request (address parts, contact details, room counts, budget, schedule,
 * chosen items and marketing consent) as fields with plain accessors, and extends HttpJson. Public
 * constants hold fixed codes for callers to assign. The only method with logic is
 * getSelectedFullAddress, which chooses between address and road_address by address_type and then
 * appends the detail line.
 */
package com.rendania.rendania.http.json;

import android.text.TextUtils;

import java.util.List;

import kr.co.rendania.zdhttp.json.HttpJson;


public class JSEstimateCommerceReq extends HttpJson {
	/**
	 * Two of these codes are ints and three are Strings, so the String room type and version codes
	 * must be compared with equals, not ==.
	 */
	public static final int    CHANNEL_SUB_CODE_AOS = 2;
	public static final int    ESTIMATE_TYPE_MIXED  = 1;
	public static final String ROOM_TYPE_COMMERCE   = "20";
	public static final String ROOM_TYPE_LIVING     = "10";
	// version
	public static final String VERSION_V3           = "V3";

	/**
	 * The address is kept in three parts (address, road_address and address_detail) plus the
	 * address_type selector, and getSelectedFullAddress is where they are combined.
	 */
	protected String address;
	protected String address_detail;
	protected String address_type; // J or R
	protected String  adid;
	/**
	 * Boxed Integer fields such as this one stay null until set, while the primitive schd_end_date
	 * reads 0, so only the Integer fields can show that a value was never given.
	 */
	protected Integer agreement_marketing;
	/**
	 * Counts, budget and space are held as Strings, so any arithmetic needs the caller to parse
	 * them first.
	 */
	protected String  bath_cnt;
	protected String  budget;
	protected String  category_code1;
	protected String  category_code2;
	protected Integer channel_sub_code;
	protected String  comment;
	protected String  concept_pid;
	protected String  construction_json_data;
	protected String  construction_str;
	protected String  email;
	protected Integer estimate_type;
	protected Integer living_type;
	protected String  phone_no;

	/**
	 * setPid_list stores the caller's list reference as is, so later changes to that list show up
	 * in this request.
	 */
	protected List<Integer> pid_list;

	protected String post_no;
	protected String promotion_code;
	protected String region1;
	protected String region2;
	protected String resident;
	protected String road_address;
	protected String schd_construction;
	/**
	 * This is a long rather than a String like schd_construction, and it reads 0 when never set.
	 */
	protected long   schd_end_date;
	protected String selected_items;
	protected String sinungu_code;
	protected String space;
	protected String struct_room_cnt;
	protected String version;
	protected String writer;
	protected Integer rendania_recommand;

	public String getAddress() {
		return address;
	}

	public String getAddress_detail() {
		return address_detail;
	}

	public String getAddress_type() {
		return address_type;
	}

	public String getAdid() {
		return adid;
	}

	public Integer getAgreement_marketing() {
		return agreement_marketing;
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

	public Integer getChannel_sub_code() {
		return channel_sub_code;
	}

	public String getComment() {
		return comment;
	}

	public String getConcept_pid() {
		return concept_pid;
	}

	public String getConstruction_json_data() {
		return construction_json_data;
	}

	public String getConstruction_str() {
		return construction_str;
	}

	public String getEmail() {
		return email;
	}

	public Integer getEstimate_type() {
		return estimate_type;
	}

	public Integer getLiving_type() {
		return living_type;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public List<Integer> getPid_list() {
		return pid_list;
	}

	public String getPost_no() {
		return post_no;
	}

	public String getPromotion_code() {
		return promotion_code;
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

	public String getRoad_address() {
		return road_address;
	}

	public String getSchd_construction() {
		return schd_construction;
	}

	public long getSchd_end_date() {
		return schd_end_date;
	}

	// Picks the address matching address_type and appends the detail part, if any
	public String getSelectedFullAddress() {
		// Starting from the empty string means each rejected case returns an empty string rather
		// than null.
		String addressString = "";

		// TextUtils.isEmpty is true for both null and zero length, so an unset type returns here
		// before equals could be called on null.
		if (TextUtils.isEmpty(address_type)) {
			return addressString;
		}

		// The match is exact and case sensitive, so "j", or any value other than J and R, falls
		// into the else branch and yields an empty string without looking at the detail.
		if (address_type.equals("J")) {
			addressString = address;
		} else if (address_type.equals("R")) {
			addressString = road_address;
		} else {
			return addressString;
		}

		// The detail is appended after one space only when it is non-empty; with address_type "R",
		// road_address "Main-ro 5" and address_detail "101" the result is "Main-ro 5 101", and
		// with an empty detail it is just "Main-ro 5".
		if (!TextUtils.isEmpty(address_detail)) {
			addressString = addressString + " " + address_detail;
		}

		// When the detail is empty the chosen field comes back unchanged, so the result is null if
		// that address field was never set.
		return addressString;
	}

	public String getSelected_items() {
		return selected_items;
	}

	public String getSinungu_code() {
		return sinungu_code;
	}

	public String getSpace() {
		return space;
	}

	public String getStruct_room_cnt() {
		return struct_room_cnt;
	}

	public String getVersion() {
		return version;
	}

	public String getWriter() {
		return writer;
	}

	public Integer getRendania_recommand() {
		return rendania_recommand;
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

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public void setAgreement_marketing(Integer agreement_marketing) {
		this.agreement_marketing = agreement_marketing;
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

	public void setChannel_sub_code(Integer channel_sub_code) {
		this.channel_sub_code = channel_sub_code;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setConcept_pid(String concept_pid) {
		this.concept_pid = concept_pid;
	}

	public void setConstruction_json_data(String construction_json_data) {
		this.construction_json_data = construction_json_data;
	}

	public void setConstruction_str(String construction_str) {
		this.construction_str = construction_str;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEstimate_type(Integer estimate_type) {
		this.estimate_type = estimate_type;
	}

	public void setLiving_type(Integer living_type) {
		this.living_type = living_type;
	}

	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}

	public void setPid_list(List<Integer> pid_list) { this.pid_list = pid_list; }

	public void setPost_no(String post_no) {
		this.post_no = post_no;
	}

	public void setPromotion_code(String promotion_code) {
		this.promotion_code = promotion_code;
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

	public void setRoad_address(String road_address) {
		this.road_address = road_address;
	}

	public void setSchd_construction(String schd_construction) {
		this.schd_construction = schd_construction;
	}

	public void setSchd_end_date(long schd_end_date) {
		this.schd_end_date = schd_end_date;
	}

	public void setSelected_items(String selected_items) {
		this.selected_items = selected_items;
	}

	public void setSinungu_code(String sinungu_code) {
		this.sinungu_code = sinungu_code;
	}

	public void setSpace(String space) {
		this.space = space;
	}

	public void setStruct_room_cnt(String struct_room_cnt) {
		this.struct_room_cnt = struct_room_cnt;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public void setRendania_recommand(Integer rendania_recommand) {
		this.rendania_recommand = rendania_recommand;
	}
}
