/*
 * Static helper that posts toasts to the Handler given to init, so each toast is made on that
 * handler's thread. init must run first to set the handler, context and debug flag, otherwise the
 * calls fail on null. The debug methods show text only when the flag was set.
 */
package kr.co.rendania.zd_android_utils;

import android.content.Context;
import android.os.Handler;

public class Toast {

	private static Handler handler = null;
	private static Context context = null;
	private static boolean debug = false;

	public static void init(Context context, Handler handler, boolean debug) {
		Toast.handler = handler;
		Toast.context = context;
		Toast.debug = debug;
	}


	public static void show(String text) {
		show(text, false);
	}

	public static void show(int resource) {
		String text = context.getResources().getString(resource);
		show(text, false);
	}

	public static void debug(String text) {
		debug(text, false);
	}

	public static void debug(final String text, final boolean isLong) {
		if(debug) {
			show(text, isLong);
		}
	}

	public static void show(final String text, final boolean isLong) {
		handler.post(new Runnable() {
			public void run() {
				final int length = (!isLong) ? android.widget.Toast.LENGTH_SHORT : android.widget.Toast.LENGTH_LONG;
				android.widget.Toast.makeText(context, text, length).show();
			}
		});
	}

}
