package kr.co.rendania.zd_android_utils;

import android.content.Context;

public class Archive {

	/** The app's versionName from the package manager, or "" when it can't be read. */
	public static String getVersion(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
