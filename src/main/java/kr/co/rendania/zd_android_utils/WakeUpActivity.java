package kr.co.rendania.zd_android_utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager.LayoutParams;

/**
 * Wakes and unlocks the screen, then closes itself after 300 ms; the lock from acquire2 stays held
 * until WakeLockManager.release().
 */
public abstract class WakeUpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Wake up Screen
		getWindow().addFlags(
				LayoutParams.FLAG_DISMISS_KEYGUARD | 		// 잠금화면 해제
				LayoutParams.FLAG_KEEP_SCREEN_ON | 			// 화면출력 유지
				LayoutParams.FLAG_SHOW_WHEN_LOCKED | 		// 보안잠금화면 상태에서도 보여주도록
				LayoutParams.FLAG_TURN_SCREEN_ON);			// 화면 켬

		// Acquire Wake Lock
		WakeLockManager.acquire2(this);

		// Handle
        Handler handler = new Handler();

        // Post Run
		handler.postDelayed(new Runnable() {
			// Runs on the main thread, since the Handler was created in onCreate.
			@Override
			public void run() {
				// 액티비티 닫음
		    	finish();
			}
        },300);	// 300ms 이후 액티비티 강제 종료


	}

}
