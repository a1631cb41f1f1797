/*
 * Gives scan feedback by playing a beep from a raw resource and vibrating for 200 ms, each only
 * when its setting allows. The constructor nulls the player and then calls loadSettings, so the
 * first load creates the player whenever sound is enabled. Later loadSettings calls re-read both
 * settings, create the player if sound has just been enabled, and otherwise reapply the volume to
 * an existing player. playFeedback only reads the flags and player that loadSettings last set.
 */
package tw.com.telvitro.barcodereader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.telvitro.R;

import java.io.IOException;

/**
 * Feedback player
 */

public class FeedbackPlayer {

	private static final String TAG = FeedbackPlayer.class
			.getSimpleName();

	private static final long VIBRATE_DURATION = 200L;

	private float volume = 1.5f;

	private boolean vibrateEnabled;

	private boolean soundEnabled;

	private MediaPlayer mediaPlayer;

	private final Activity activity;

	/**
	 * Constructor
	 * 
	 * @param mainActivity
	 *            activity
	 */

	FeedbackPlayer(Activity mainActivity) {

		this.activity = mainActivity;

		mediaPlayer = null;

		loadSettings();

	}

	/**
	 * Create media player
	 * 
	 * @param context
	 *            context
	 * @return mediaplayer
	 */

	private MediaPlayer createMediaPlayer(Context context) {

		MediaPlayer mediaPlayer = new MediaPlayer();

		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer.setOnCompletionListener(new BeepCompletionListener(
				this));

		// The descriptor is only needed for setDataSource and is closed right after; prepare runs
		// synchronously, so the player is ready before it is returned.
		AssetFileDescriptor file = context.getResources()
				.openRawResourceFd(R.raw.telvitro);

		try {

			mediaPlayer
					.setDataSource(file.getFileDescriptor(), file
							.getStartOffset(), file.getLength());

			file.close();

			mediaPlayer.setVolume(volume, volume);

			mediaPlayer.prepare();

		} catch (IOException ioe) {

			Log.w(TAG, ioe);

			// On failure the method returns null, and playFeedback then stays silent even when
			// sound is enabled.
			mediaPlayer = null;

		}

		return mediaPlayer;

	}

	/**
	 * Check sound setting
	 * 
	 * @param prefs
	 *            shared prefs
	 * @param activity
	 *            activity
	 * @return sound setting
	 */

	private static boolean isSoundEnabled(SharedPreferences prefs,
			Context activity) {

		// Sound defaults to on. It is forced off whenever the ringer is not in normal mode, such
		// as silent or vibrate, even if the setting is on.
		boolean soundpref = prefs.getBoolean("settings_sound",
				true);

		if (soundpref) {

			AudioManager audioService = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);

			if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {

				soundpref = false;
			}
		}

		return soundpref;
	}

	/**
	 * play beep and vibrate
	 */

	final void playFeedback() {

		// Play beep if sound is enabled
		if (soundEnabled && mediaPlayer != null) {

			// The player is prepared once and reused for every beep.
			mediaPlayer.start();

		}

		if (vibrateEnabled) {

			((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);

		}

	}

	/**
	 * Load settings
	 */

	final void loadSettings() {


		// Retrieve app settings
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);

		soundEnabled = isSoundEnabled(prefs, activity);

		// Vibration defaults to on and ignores the ringer mode.
		vibrateEnabled = prefs.getBoolean("settings_vibrate",
				true);

		// volume keys control the STREAM_MUSIC stream
		if (soundEnabled && mediaPlayer == null) {

			// Directs the hardware volume keys to the music stream the beep plays on.
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

			mediaPlayer = createMediaPlayer(activity);

		} else if (mediaPlayer != null) {

			mediaPlayer.setVolume(volume, volume);

		}

	}

}
