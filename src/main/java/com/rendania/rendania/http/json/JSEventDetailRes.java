/*
 * Holds one event's subject, contents, category and summary, keyed by cno. Only cno is a primitive
 * int, so it reads 0 when absent, while the string fields stay null.
 */
package com.rendania.rendania.http.json;

public class JSEventDetailRes {

	protected int cno;
	protected String subject;
	protected String contents;
	protected String category;
	protected String summary;

	public String getCategory() {
		return category;
	}

	public int getCno() {
		return cno;
	}

	public String getContents() {
		return contents;
	}

	public String getSubject() {
		return subject;
	}

	public String getSummary() {
		return summary;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCno(int cno) {
		this.cno = cno;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
