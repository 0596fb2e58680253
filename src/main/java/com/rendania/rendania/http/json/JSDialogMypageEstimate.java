/*
 * Pairs a text content with an int id; both must be supplied through the only constructor, as
 * there is no no-argument one, though setters can still replace either value.
 */
package com.rendania.rendania.http.json;

public class JSDialogMypageEstimate {

	protected String content;
	protected int    drawable_id;

	public JSDialogMypageEstimate(String content, int drawable_id) {
		this.content     = content;
		this.drawable_id = drawable_id;
	}

	public String getContent() {
		return content;
	}

	public int getDrawable_id() {
		return drawable_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDrawable_id(int drawable_id) {
		this.drawable_id = drawable_id;
	}
}
