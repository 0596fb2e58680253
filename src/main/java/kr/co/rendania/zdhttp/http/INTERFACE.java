package kr.co.rendania.zdhttp.http;

import android.net.Uri;

import java.io.File;

public class INTERFACE {

	public interface HttpListener {
		void onProgress(int requestId, int progress, int total);

		void onResponse(int requestId, TYPEDEF.E_HTTP_ERROR error, HttpResponse response);
	}

	/** One part of a multipart body: its disposition header, then a file or a text. */
	public interface Multipart {
		byte[] getDisposition() throws Exception;

		byte[] getText() throws Exception;

		File getFile();

		Uri getFileUri();

		int getSize() throws Exception;
	}
}
