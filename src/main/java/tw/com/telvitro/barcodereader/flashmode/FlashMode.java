package tw.com.telvitro.barcodereader.flashmode;

import android.content.SharedPreferences;

/**
 * Flash setting of the camera screen, stored as its name under "settings_flashlight_v5".
 */
public enum FlashMode {
	ON, OFF, AUTO;

	public static FlashMode fromPreferences(SharedPreferences prefs) {
		String name = prefs.getString("settings_flashlight_v5", OFF.toString());
		for (FlashMode mode : values()) {
			if (mode.toString().equals(name)) {
				return mode;
			}
		}
		return OFF;
	}
}
