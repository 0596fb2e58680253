/*
 * Each start arms a daemon timer. If the timer fires before stop, it sets the interrupted flag and
 * disconnects, so isInterrupted shows that the disconnect came from the timer.
 */
package kr.co.rendania.zdhttp.http;

import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

/** Cuts a request short by disconnecting its connection once the execute timeout has passed. */
public class HttpTimer {
	private final HttpURLConnection httpUrlConnection;
	private Timer timer = null;
	/**
	 * It is volatile because the timer thread writes it and the request thread reads it.
	 */
	private volatile boolean interrupted = false;

	public HttpTimer(HttpURLConnection httpUrlConnection) {
		this.httpUrlConnection = httpUrlConnection;
	}

	public void start(int timeout) {
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				interrupted = true;
				httpUrlConnection.disconnect();
			}
		}, timeout);
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public boolean isInterrupted() {
		return interrupted;
	}
}
