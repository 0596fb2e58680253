package kr.co.rendania.zd_android_utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Static AudioManager helpers; every call fetches the service again from the given context.
 */
public class Audio_ {

	// AudioManager 생성
	private static AudioManager getAudioService(Context context) {
		// Can be null; methods that test for it then return false or -1, or do nothing.
		return (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	}

	// ----------------------------------------------------
	// 전체 소리 볼륨 조절
	// ----------------------------------------------------

	/*
	 * 전체 소리를 최소 단위로 낮춤
	 */
	public static void lowerSystemVolumn(Context context) {
		setVolume(context, AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER);
	}

	/*
	 * 전체 소리를 최소 단위로 높임
	 */
	public static void raiseSystemVolumn(Context context) {
		setVolume(context, AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_RAISE);
	}

	// ----------------------------------------------------
	// 링 볼륨 조절
	// ----------------------------------------------------

	/*
	 * 링 볼륨을 최소 단위로 낮춤
	 */
	public static void lowerRingVolumn(Context context) {
		setVolume(context, AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER);
	}

	/*
	 * 링 볼륨을 최소 단위로 높임
	 */
	public static void raiseRingVolumn(Context context) {
		setVolume(context, AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE);
	}

	// ----------------------------------------------------
	// 멀티미디어 볼륨 조절
	// ----------------------------------------------------

	/*
	 * 멀티미디어 볼륨을 최소 단위로 낮춤
	 */
	public static void lowerMusicVolume(Context context) {
		setVolume(context, AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER);
	}

	/*
	 * 멀티미디어 볼륨을 최소 단위로 높임
	 */
	public static void raiseMusicVolume(Context context) {
		setVolume(context, AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE);
	}

	// ----------------------------------------------------
	// 알람 볼륨 조절
	// ----------------------------------------------------

	/*
	 * 알람 볼륨을 최소 단위로 낮춤
	 */
	public static void lowerAlarmVolume(Context context) {
		setVolume(context, AudioManager.STREAM_ALARM, AudioManager.ADJUST_LOWER);
	}

	/*
	 * 알람 볼륨을 최소 단위로 높임
	 */
	public static void raiseAlarmVolume(Context context) {
		setVolume(context, AudioManager.STREAM_ALARM, AudioManager.ADJUST_RAISE);
	}

	// ----------------------------------------------------
	// 버튼 동작시 소리 볼륨 조절
	// ----------------------------------------------------

	/*
	 * 버튼 동작시 소리를 최소 단위로 낮춤
	 */
	public static void lowerDTMFVolumn(Context context) {
		setVolume(context, AudioManager.STREAM_DTMF, AudioManager.ADJUST_LOWER);
	}

	/*
	 * 버튼 동작시 소리를 최소 단위로 높임
	 */
	public static void raiseDTMFVolume(Context context) {
		setVolume(context, AudioManager.STREAM_DTMF, AudioManager.ADJUST_RAISE);
	}

	// ----------------------------------------------------
	// 노티 동작시 소리 볼륨 조절
	// ----------------------------------------------------

	/*
	 * 노티 볼륨 소리를 최소 단위로 낮춤
	 */
	public static void lowerNotificationVolumn(Context context) {
		setVolume(context, AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER);
	}

	/*
	 * 노티의 볼륨 소리를 최소 단위로 높임
	 */
	public static void raiseNotificationVolumn(Context context) {
		setVolume(context, AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_RAISE);
	}

	// ----------------------------------------------------
	// 통화연결시 소리 볼륨 조절
	// ----------------------------------------------------

	/*
	 * 통화 볼륨을 최소 단위로 낮춤
	 */
	public static void lowerVoiceCallVolume(Context context) {
		setVolume(context, AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER);
	}

	/*
	 * 통화 볼륨을 최소 단위로 높임
	 */
	public static void raiseVoiceCallVolume(Context context) {
		setVolume(context, AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE);
	}

	/*
	 * (통화중) 현재 통화 중인지 여부를 반환한다.
	 */
	public static boolean isCallActive(Context context) {
		AudioManager am = getAudioService(context);
		// Only MODE_IN_CALL counts; any other mode, such as MODE_IN_COMMUNICATION, returns false.
		if(am.getMode() == AudioManager.MODE_IN_CALL) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * (통화중) 실행중인 스트림의 최대 볼륨을 반환한다.
	 */
	public static int getVoiceCallMaxVolume(Context context) {
		// Always queries STREAM_VOICE_CALL, whatever stream is actually playing.
		return getAudioService(context).getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
	}

	/*
	 * (통화중) 실행중인 스트림의 현재 볼륨을 반환한다.
	 */
	public static int getVoiceCallCurVolume(Context context) {
		return getAudioService(context).getStreamVolume(AudioManager.STREAM_VOICE_CALL);
	}

	/*
	 * (통화중) 실행중인 스트림의 볼륨을 조절한다.
	 */
	public static void setVoiceCallVolume(Context context, int volume) {
		// Expected range is 0 to getVoiceCallMaxVolume(context); FLAG_PLAY_SOUND plays a tone on
		// change.
		getAudioService(context).setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, AudioManager.FLAG_PLAY_SOUND);
	}

	/*
	 * (통화중) 마이크의 on/ff 를 설정
	 */
	public static boolean setMicrophoneMute(Context context) {
		AudioManager am = getAudioService(context);
		if(am != null) {
			// Toggles mute and returns the new state; false is also returned when no AudioManager
			// exists.
			boolean val = !am.isMicrophoneMute();
			am.setMicrophoneMute(val);
			return val;
		} else {
			return false;
		}
	}
	/**
	 * Sets mute explicitly; does nothing when no AudioManager exists.
	 */
	public static void setMicrophoneMute(Context context, boolean enable) {
		AudioManager am = getAudioService(context);
		if(am != null) {
			am.setMicrophoneMute(enable);
		}
	}

	/*
	 * (통화중) 블루투스 on/ff 를 설정
	 * 블루투스 기기와 미디어 연결
	 */
	public static void setBluetoothOn(Context context) {
		AudioManager am = getAudioService(context);
		if(am != null) {
			// Toggles SCO routing without returning the new state; read it back with
			// getBluetoothOn.
			am.setBluetoothScoOn(!am.isBluetoothScoOn());
		}
	}
	/**
	 * Sets SCO routing explicitly; does nothing when no AudioManager exists.
	 */
	public static void setBluetoothOn(Context context, boolean enable) {
		AudioManager am = getAudioService(context);
		if(am != null) {
			am.setBluetoothScoOn(enable);
		}
	}


	/*
	 * (통화중) 스피커 on/ff 를 설정
	 */
	public static boolean setSpeakerphoneOn(Context context) {
		AudioManager am = getAudioService(context);
		if(am != null) {
			// Toggles the speaker and returns the new state; false is also returned when no
			// AudioManager exists.
			boolean val = !am.isSpeakerphoneOn();
			am.setSpeakerphoneOn(val);
			return val;
		} else {
			return false;
		}
	}
	/**
	 * Sets the speaker explicitly; does nothing when no AudioManager exists.
	 */
	public static void setSpeakerphoneOn(Context context, boolean enable) {
		AudioManager am = getAudioService(context);
		if(am != null) {
			am.setSpeakerphoneOn(enable);
		}
	}

	// ----------------------------------------------------
	// 벨소리 on/ff
	// ----------------------------------------------------

	/*
	 * 현재 벨소리 볼륨 상태를 반환한다.
	 */
	public static int getRingerMode(Context context) {
		AudioManager am = getAudioService(context);
		if(am != null) {
			return am.getRingerMode();
		} else {
			// -1 matches no RINGER_MODE value, so Interaction_.play does nothing in that case.
			return -1;
		}
	}

	// ----------------------------------------------------
	// 볼륨 조절
	// ----------------------------------------------------

	@SuppressWarnings("deprecation")
	private static void setVolume(Context context, int streamType, int direction) {
		AudioManager am = getAudioService(context);
		// Moves one step per call; FLAG_SHOW_UI shows the system volume panel each time.
		am.adjustStreamVolume(streamType, direction, AudioManager.FLAG_SHOW_UI);
	}

	public static boolean getBluetoothOn(Context context) {
		AudioManager am = getAudioService(context);
		if(am != null) {
			// False also when no AudioManager exists.
			return am.isBluetoothScoOn();
		} else {
			return false;
		}
	}

	public static boolean getSpeakerphoneOn(Context context) {
		AudioManager am = getAudioService(context);
		if(am != null) {
			// False also when no AudioManager exists.
			return am.isSpeakerphoneOn();
		} else {
			return false;
		}
	}

	public static boolean getMicrophoneMute(Context context) {
		AudioManager am = getAudioService(context);
		if(am != null) {
			// False also when no AudioManager exists.
			return am.isMicrophoneMute();
		} else {
			return false;
		}
	}

}
