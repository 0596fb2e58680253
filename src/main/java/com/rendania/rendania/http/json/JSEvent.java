/*
 * Adds start and end dates, boxed Long values that stay null when missing, to JSMagazine.
 */
package com.rendania.rendania.http.json;

public class JSEvent extends JSMagazine {

	protected Long start_date;

	protected Long end_date;

	public Long getEnd_date() {
		return end_date;
	}

	public Long getStart_date() {
		return start_date;
	}
}
