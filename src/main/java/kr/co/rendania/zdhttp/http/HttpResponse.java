package kr.co.rendania.zdhttp.http;

import java.util.Map;

/** What one request got back: the HTTP code, the body and the headers. */
public class HttpResponse {
	private final int code;
	private final String contents;
	private final Map<String, String> header;

	public HttpResponse(int code, String contents, Map<String, String> header) {
		this.code = code;
		this.contents = contents;
		this.header = header;
	}

	public int getCode() {
		return code;
	}

	public String getContents() {
		return contents;
	}

	public Map<String, String> getHeader() {
		return header;
	}

	public boolean HTTP_OK() {
		return code == 200;
	}
}
