/*
 * Plays a feedback effect chosen by the ringer mode. Normal mode plays the loaded sound, vibrate
 * mode vibrates for duration milliseconds, and silent mode does nothing. An instance holds the
 * pool, the last loaded sound id and the vibration length. playEffect is a one-shot helper that
 * plays once loading completes and releases the pool after the delay.
 */
package kr.co.rendania.zd_android_utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

/*
 * Interaction Effect(Sound and Vibrator)
 */
public class Interaction_ {

	// Context
	private Context context;

	// Sound
	private SoundPool soundPool = null;
	/**
	 * Stays -1 until setSoundResource runs, and while it is -1 normal mode plays nothing.
	 */
	private int soundId = -1;

	// Vibrator
	private int duration = 1000;

	public Interaction_(Context context) {
		this.context = context;
		this.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	}

	public Interaction_(Context context, int resourceId, int duration) {
		this.context = context;
		this.setSoundResource(resourceId);
		this.duration = duration;
	}

	// Static Method
	public static void playEffect(Context context, int resourceId, int duration) {
		final Interaction_ interaction = new Interaction_(context);
		// The listener is registered before loading starts so the completion callback is in place
		// when the sound finishes loading.
		interaction.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				interaction.play();
				// release() stops the pool's streams, so it waits out the effect's duration.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						interaction.release();
					}
				}, duration);
			}
		});
		interaction.setSoundResource(resourceId);
		interaction.duration(duration);
	}

	// Interface

	public void setSoundResource(int resourceId) {
		if(this.soundPool == null) {
			this.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		}
		this.soundId = this.soundPool.load(context, resourceId, 1);
	}

	public void duration(int duration) {
		this.duration = duration;
	}

	public void play() {
		this.play(soundPool, soundId, duration);
	}

	private void play(SoundPool soundPool, int soundId, int duration) {
		if(soundPool == null) {
			return;
		}

		int mode = Audio_.getRingerMode(this.context);

		// Any other mode falls through and does nothing, including the -1 that getRingerMode
		// returns when no AudioManager is available.
		switch(mode) {
		case AudioManager.RINGER_MODE_SILENT:
			return;
		case AudioManager.RINGER_MODE_NORMAL:
			if(soundId != -1) {
				soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
			}
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			Vibrator_.playVibrator(this.context, duration);
			break;
		}
	}

	public void release() {
		if(this.soundPool == null) {
			return;
		}
		this.soundPool.release();
	}

}
