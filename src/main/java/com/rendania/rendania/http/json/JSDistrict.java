/*
 * Holds a district name that is set only in the constructor, because there is no setter;
 * getDistrictName returns it unchanged.
 */
package com.rendania.rendania.http.json;

public class JSDistrict extends JSBased {

	protected String district_name;

	public JSDistrict(String districtName) {
		district_name = districtName;
	}

	public String getDistrictName() {
		return district_name;
	}
}
