/*
 * Static helpers that get the system vibrator service from a Context and vibrate once for the
 * given number of milliseconds.
 */
package kr.co.rendania.zd_android_utils;

import android.content.Context;
import android.os.Vibrator;

public class Vibrator_ {
	
	/** Vibrator 생성 **/
	public static Vibrator getVibratorService(Context context) {
		return (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/*
	 * 진동 입력
	 */
	public static void playVibrator(Context context, int millionSeconds) {
		getVibratorService(context).vibrate(millionSeconds);
	}
	
}
