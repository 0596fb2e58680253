/*
 * A text part of a multipart body. Its header names the field "text" with a UTF-8 text/plain type,
 * and HttpParam.prepare sets the boundary. Its payload is the text's UTF-8 bytes.
 */
package kr.co.rendania.zdhttp.http;

import android.net.Uri;

import java.io.File;

/** A text part of a multipart body. */
public class HttpPlain implements INTERFACE.Multipart {
	private final String text;
	private String boundary = "";

	public HttpPlain(String text) {
		this.text = text;
	}

	void setBoundary(String boundary) {
		this.boundary = boundary;
	}

	@Override
	public byte[] getDisposition() throws Exception {
		return ("--" + boundary + "\r\ncontent-disposition: form-data; name=\"text\"\r\n"
				+ "content-type: text/plain; charset=utf-8\r\n\r\n").getBytes("UTF-8");
	}

	@Override
	public byte[] getText() throws Exception {
		return text.getBytes("UTF-8");
	}

	@Override
	public File getFile() {
		return null;
	}

	@Override
	public Uri getFileUri() {
		return null;
	}

	@Override
	public int getSize() throws Exception {
		// Counts bytes rather than characters, so the size matches what getText returns.
		return getText().length;
	}
}
