package kr.co.rendania.zd_android_utils.io;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads the app's default shared preferences; a missing key reads as "" or 0. */
public class PreferenceUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static String get(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}
}
