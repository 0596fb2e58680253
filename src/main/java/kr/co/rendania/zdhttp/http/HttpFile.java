/*
 * A file part of a multipart body. Its header names the form field "file" with the given file name
 * and MIME type. HttpParam.prepare sets the boundary before the header is built. The payload comes
 * from the file or its URI, and there is no text.
 */
package kr.co.rendania.zdhttp.http;

import android.net.Uri;

import java.io.File;

/** A file part of a multipart body. */
public class HttpFile implements INTERFACE.Multipart {
	private final String mimeType;
	private final File file;
	private final String contentName;
	private final Uri fileUri;
	private String boundary = "";

	public HttpFile(String mimeType, File file, String contentName) {
		this(mimeType, file, contentName, null);
	}

	public HttpFile(String mimeType, File file, String contentName, Uri fileUri) {
		this.mimeType = mimeType;
		this.file = file;
		this.contentName = contentName;
		this.fileUri = fileUri;
	}

	void setBoundary(String boundary) {
		this.boundary = boundary;
	}

	@Override
	public byte[] getDisposition() throws Exception {
		// The header ends in a blank line, so the file bytes follow it directly.
		return ("--" + boundary + "\r\ncontent-disposition: form-data; name=\"file\"; filename=\"" + contentName
				+ "\"\r\ncontent-type: " + mimeType + "\r\n\r\n").getBytes("UTF-8");
	}

	@Override
	public byte[] getText() {
		return null;
	}

	@Override
	public File getFile() {
		return file;
	}

	@Override
	public Uri getFileUri() {
		return fileUri;
	}

	@Override
	public int getSize() {
		return (int) file.length();
	}
}
