/*
 * Holds a list of JSEventV2 items and an int total_count on top of JSBased.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSEventListV2Res extends JSBased {

	protected List<JSEventV2> list;
	protected int total_count;

	public List<JSEventV2> getList() {
		return list;
	}

	public int getTotal_count() {
		return total_count;
	}
}
