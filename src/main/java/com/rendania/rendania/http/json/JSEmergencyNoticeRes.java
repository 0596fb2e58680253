/*
 * Holds the text and timing of an emergency notice and extends JSBased, keeping start and end
 * date-times as unparsed strings. Two flags are exposed through isShow()/isPreShow() and
 * setShow/setPreShow, and both are false until set.
 */
package com.rendania.rendania.http.json;

public class JSEmergencyNoticeRes extends JSBased {

	protected String  contents;
	protected String  endDateTime;
	protected String  footer;
	protected String  inspectionImpact;
	/**
	 * The field names carry the is prefix while the setters drop it, so setPreShow writes
	 * isPreShow and setShow writes isShow.
	 */
	protected boolean isPreShow;
	protected boolean isShow;
	protected String  startDateTime;
	protected String  title;

	public String getContents() {
		return contents;
	}

	public String getEndDateTime() {
		return endDateTime;
	}

	public String getFooter() {
		return footer;
	}

	public String getInspectionImpact() {
		return inspectionImpact;
	}

	public String getStartDateTime() {
		return startDateTime;
	}

	public String getTitle() {
		return title;
	}

	public boolean isPreShow() {
		return isPreShow;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setEndDateTime(String endDateTime) {
		this.endDateTime = endDateTime;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public void setInspectionImpact(String inspectionImpact) {
		this.inspectionImpact = inspectionImpact;
	}

	public void setPreShow(boolean preShow) {
		isPreShow = preShow;
	}

	public void setShow(boolean show) {
		isShow = show;
	}

	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
