package kr.co.rendania.zd_android_utils;

import android.os.Process;

public class App {

	/*
	 * 현재 프로세스를 강제 종료하고 앱을 종료한다.
	 */
	public static void killProcess() {
		// Sends a kill signal to this app's own process; no cleanup runs first.
		Process.killProcess(Process.myPid());
	}

}
