package kr.co.rendania.zd_android_utils;

import android.content.Context;
import android.os.PowerManager;

/*
 * WakeLock Settings
 */
public class WakeLockManager {

	// 웨이크락 생성
	private static PowerManager.WakeLock wakeLock = null;

	/*
	 * Keep the screen on (bright), not reference counted
	 */
	@SuppressWarnings("deprecation")
	public static void acquire(Context context) {
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

		// WakeLock 를 얻어와 참조값을 생성한다.
		if(pm != null) {
			// Each call replaces the static lock, so release() frees only the most recent one; the
			// context class name is the tag.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, context.getClass().getName());
			// Not reference counted, so one release() frees it however often acquire ran on it.
			wakeLock.setReferenceCounted(false);

			// 웨이크락을 획득한다.
			wakeLock.acquire();
		}
	}

	/*
	 * Wake up the screen
	 */
	@SuppressWarnings("deprecation")
	public static void acquire2(Context context) {
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

		if(pm != null) {
			release();
			// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire; ON_AFTER_RELEASE keeps it on
			// briefly after release.
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
			PowerManager.ON_AFTER_RELEASE |
			PowerManager.ACQUIRE_CAUSES_WAKEUP, context.getClass().getName());

			// 웨이크락을 획득한다.
			wakeLock.acquire();
		}
	}

	public static boolean isScreenOn(Context context) {
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		if(pm != null) {
			return pm.isScreenOn();
		}else{
			return false;
		}
	}

	public static void release() {
		// WakeLock 상태 해제 - Wake up 이 끝나면 반드시 해제해 주어야 한다!
		if(wakeLock != null) {
			wakeLock.release();
			// Cleared so a second release() does nothing.
			wakeLock = null;
		}
	}

}
