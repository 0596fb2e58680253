/*
 * Extends JSMagazine with boxed start and end dates plus integer in_service and status values. All
 * four stay null when missing. Unlike JSEvent, it also has setters, so code can fill or change an
 * item after it is built.
 */
package com.rendania.rendania.http.json;

public class JSEventV2 extends JSMagazine {

	protected Long start_date;

	protected Long end_date;

	protected Integer in_service;

	protected Integer status;

	public Long getEnd_date() {
		return end_date;
	}

	public Integer getIn_service() {
		return in_service;
	}

	public Long getStart_date() {
		return start_date;
	}

	public Integer getStatus() {
		return status;
	}

	public void setEnd_date(Long end_date) {
		this.end_date = end_date;
	}

	public void setIn_service(Integer in_service) {
		this.in_service = in_service;
	}

	public void setStart_date(Long start_date) {
		this.start_date = start_date;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
