/*
 * Holds a list of JSEvent items and an int total_count on top of JSBased.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSEventListRes extends JSBased {

	protected List<JSEvent> list;
	protected int total_count;

	public List<JSEvent> getList() {
		return list;
	}

	public int getTotal_count() {
		return total_count;
	}
}
