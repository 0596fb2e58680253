/*
 * Reports the platform name, the OS release string and the device model.
 */
package kr.co.rendania.zd_android_utils;

import android.os.Build;

public class Build_ {

	public static String getType() {
		return "Android";
	}

	public static String getVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getModel() {
		return Build.MODEL;
	}
}
