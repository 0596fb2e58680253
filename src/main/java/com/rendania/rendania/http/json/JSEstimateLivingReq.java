/*
 * Carries the details a user submits when asking for a living-space estimate: contact data,
 * address parts, room and bath counts, budget, categories, region codes, schedule and construction
 * selections. The class holds no logic beyond plain getters and setters, except
 * getSelectedFullAddress, which builds one display address from the address fields. The public
 * constants are the values the shown code offers for the type, version and channel fields. It
 * extends HttpJson, and JSEstimateLivingRes mirrors many of its field names.
 */
package com.rendania.rendania.http.json;

import android.text.TextUtils;

import java.util.List;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSEstimateLivingReq extends HttpJson {

	/**
	 * Room type codes are kept as strings, while the living_type field below is an Integer, so a
	 * caller must convert before storing one of them there.
	 */
	public static final String ROOM_TYPE_LIVING = "10";

	public static final String ROOM_TYPE_COMMERCE = "20";

	/**
	 * Candidate value for the Integer estimate_type field; JSExpectPriceRes also reports an
	 * estimate_type that can be compared with it.
	 */
	public static final int ESTIMATE_TYPE_MIXED = 1;
	/**
	 * Candidate value for the version field.
	 */
	public static final String VERSION_V3 = "V3";

	/**
	 * Candidate value for the Integer channel_sub_code field.
	 */
	public static final int CHANNEL_SUB_CODE_AOS = 2;

	protected String version;
	/**
	 * Numeric fields are boxed Integers, so an unset value stays null; a caller that unboxes a
	 * getter result without checking will throw a NullPointerException.
	 */
	protected Integer channel_sub_code;
	protected String writer;
	protected String phone_no;
	protected Integer agreement_marketing;
	protected String email;
	protected String post_no;
	protected String address_type;
	protected String address;
	protected String road_address;
	protected String address_detail;
	protected Integer living_type;
	protected String adid;
	protected String space;
	protected String comment;
	protected String resident;
	protected Integer estimate_type;
	protected String category_code1;
	protected String category_code2;
	protected String promotion_code;
	protected String budget;
	protected String struct_room_cnt;
	protected String bath_cnt;
	/**
	 * Construction choices travel here as plain strings. JSExpectPriceReq sends selected_items as
	 * a JSExpectPriceSelectedItems object instead, so moving data between the two requests needs a
	 * conversion.
	 */
	protected String construction_json_data;
	protected Integer rendania_recommand;
	protected String construction_str;
	protected String selected_items;

	/**
	 * The setter keeps the caller's list reference, so later changes to that list show up in this
	 * request.
	 */
	protected List<Integer> pid_list;
	// Concept
	protected String concept_pid;

	// region
	protected String region1;
	protected String region2;
	protected String sinungu_code;

	/**
	 * The scheduled end date is an Integer, while schd_construction below is a String.
	 */
	protected Integer schd_end_date;

	protected String schd_construction;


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

	public Integer getSchd_end_date() {
		return schd_end_date;
	}

	/**
	 * Picks the base address by address_type and then appends the detail after one space. For
	 * example, type "R", road_address "Main-ro 12" and detail "101-1203" give "Main-ro 12
	 * 101-1203". An empty or unknown type yields "". The same logic is repeated in
	 * JSEstimateLivingRes, so a change here should be made there too.
	 */
	public String getSelectedFullAddress() {
		if (!TextUtils.isEmpty(address_type)) {
			String selected = "";
			// The comparison is case-sensitive, so "j" or "r" fall through to the empty result.
			if (address_type.equals("J")) {
				selected = address;
			} else if (address_type.equals("R")) {
				selected = road_address;
			} else {
				// Any other non-empty type gives "" even if an address is stored.
				return "";
			}

			// The chosen field is used as is, so with an empty detail it is returned unchanged,
			// null included.
			if (!TextUtils.isEmpty(address_detail)) {
				selected = selected + " " + address_detail;
			}
			return selected;
		} else {
			// A null or empty address_type also gives "", so callers always receive a non-null
			// string for these two cases.
			return "";
		}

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

	/**
	 * Stores the given list without copying it, and getPid_list hands back that same instance.
	 */
	public void setPid_list(List<Integer> pid_list) {
		this.pid_list = pid_list;
	}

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

	public void setSchd_end_date(Integer schd_end_date) {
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
