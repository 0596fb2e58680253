/*
 * Lets another thread cancel a request: cancel sets the flag and disconnects the current
 * connection. All three methods share one lock, so the flag and the connection are read and
 * written together.
 */
package kr.co.rendania.zdhttp.http;

import java.net.HttpURLConnection;

public class HttpCancel {
	private HttpURLConnection httpUrlConnection = null;
	private boolean canceled = false;

	public synchronized void setHttpUrlConnection(HttpURLConnection httpUrlConnection) {
		this.httpUrlConnection = httpUrlConnection;
	}

	public synchronized void cancel() {
		canceled = true;
		if (httpUrlConnection != null) {
			httpUrlConnection.disconnect();
		}
	}

	public synchronized boolean isCanceled() {
		return canceled;
	}
}
