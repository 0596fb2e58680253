/*
 * Holds the inputs for a price-expectation request: room and bath counts, floor space,
 * construction text or JSON, and the chosen items as a structured JSExpectPriceSelectedItems
 * object. It extends HttpJson, like JSEstimateLivingReq, which sends the same selection as a
 * string.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSExpectPriceReq extends HttpJson {
	protected String struct_room_cnt;
	protected String bath_cnt;
	/**
	 * This field is a primitive int here, so an unset value reads 0. JSEstimateLivingReq uses a
	 * nullable Integer and JSExpectPriceRes a String for the same name, so copying between them
	 * needs conversion.
	 */
	protected int rendania_recommand;
	protected String space;
	protected String construction_str;
	/**
	 * Holds the nested group objects directly, and the setter stores the given instance without
	 * copying it.
	 */
	protected JSExpectPriceSelectedItems selected_items;
	protected String construction_json_data;

	public String getBath_cnt() {
		return bath_cnt;
	}

	public String getConstruction_json_data() {
		return construction_json_data;
	}

	public String getConstruction_str() {
		return construction_str;
	}

	public JSExpectPriceSelectedItems getSelected_items() {
		return selected_items;
	}

	public String getSpace() {
		return space;
	}

	public String getStruct_room_cnt() {
		return struct_room_cnt;
	}

	public int getRendania_recommand() {
		return rendania_recommand;
	}

	public void setBath_cnt(String bath_cnt) {
		this.bath_cnt = bath_cnt;
	}

	public void setConstruction_json_data(String construction_json_data) {
		this.construction_json_data = construction_json_data;
	}

	public void setConstruction_str(String construction_str) {
		this.construction_str = construction_str;
	}

	public void setSelected_items(JSExpectPriceSelectedItems selected_items) {
		this.selected_items = selected_items;
	}

	public void setSpace(String space) {
		this.space = space;
	}

	public void setStruct_room_cnt(String struct_room_cnt) {
		this.struct_room_cnt = struct_room_cnt;
	}

	public void setRendania_recommand(int rendania_recommand) {
		this.rendania_recommand = rendania_recommand;
	}
}
