/*
 * Static helpers for the scanner: one reads the decoder settings into a DecodeConfig, the others
 * turn a decoded result string into a barcode key index and open the matching screen. handleResult
 * parses '#'-separated fields: the first picks the barcode key, the second chooses between a
 * failure toast, KeyinActivity with split display and encoded text, and ResultView with plain
 * text.
 */
package tw.com.telvitro.barcodereader;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import cn.telvitro.R;

import tw.com.telvitro.KeyinActivity;
import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.ResultView;
import tw.com.telvitro.sync2.TelviTroConstants;
import tw.com.telvitro.ui.UiUtils;

public final class ScanResults {
    /**
     * Maps the first character to an index: '0' to '9' give 0 to 9, 'A' gives 10, 'B' gives 11 and
     * anything else gives 1; an index above the key array's length also falls back to 1.
     */
    public static int barcodeTypeIndex(String barcodeType) {
        int value = barcodeType.charAt(0);
        int i = 1;
        if ((value >= 48) && (value <= 57)) {
            i = value - 48;
        } else if (value == 65) {
            i = 10;
        } else if (value == 66) {
            i = 11;
        }
        return i <= TelviTroConstants.BARCODE_KEYS.length ? i : 1;
    }

    /**
     * Reads the same preferences as DecodeThread but ORs every flag into one field starting from
     * 2, matching the barcodeFormats | qrFormats value DecodeHandler passes to the kernel.
     */
    public static DecodeConfig readDecodeConfig(Activity activity) {
        DecodeConfig config = new DecodeConfig();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        if (prefs.getBoolean("settings_code128", true)) {
            config.formats |= 0x10;
        }
        if (prefs.getBoolean("settings_code39", true)) {
            config.formats |= 0x20;
        }
        if (prefs.getBoolean("settings_ean13", true)) {
            config.formats |= 0xe0700;
        }
        if (prefs.getBoolean("settings_i25", true)) {
            config.formats |= 0x1000;
        }

        if (prefs.getBoolean("settings_qrcode", true)) {
            config.formats |= 1;
        }

        if (prefs.getBoolean("settings_dmcode", true)) {
            config.formats |= 4;
        }
        config.invertImage = prefs.getBoolean("settings_invertimage", true);
        return config;
    }

    public static void handleResult(Activity activity, String result) {
        // The result must contain at least two '#'-separated fields, the first exactly one
        // character long.
        String[] data = result.split("#");
        String areaFlag = "1";
        String barcodeType = "1";
        // If the first field is not one character, a toast is shown and the result is not
        // opened.
        if (data[0].toString().length() != 1) {
            Toast.makeText(activity, "The reader has some problem.", Toast.LENGTH_SHORT)
                    .show();
            return;
        } else {
            areaFlag = data[0];
            barcodeType = data[1];
        }

        int barType = barcodeTypeIndex(areaFlag);
        if (barcodeType.equals("2")) {
            Toast.makeText(activity, R.string.sa_failed, Toast.LENGTH_SHORT).show();
        } else if (barcodeType.equals("3")) {
            String[] info = data[2].split(":");
            String showData = data[3].substring(0, Integer.parseInt(info[2]));
            String encData = data[3].substring(Integer.parseInt(info[2]));

            Bundle bundle = new Bundle();
            bundle.putStringArray("ENinfo", info);
            bundle.putString("showtxt", showData);
            bundle.putString("encodetxt", encData);
            bundle.putString("barcode_type",
                    TelviTroConstants.BARCODE_KEYS[barType]);
            bundle.putString("code_type", barcodeType);
            UiUtils.openActivityWithExtras(activity, KeyinActivity.class.getName(),
                    bundle);

        } else {
            TelviTroApplication.getInstance().setHistorySaved(false);

            // Skips the one-character flag, a one-character type and their two separators:
            // "1#1#HELLO" yields "HELLO".
            String codeStr = result.substring(4, result.length());

            Bundle openJsBundle = new Bundle();
            openJsBundle.putString("BARCODE_TYPE",
                    TelviTroConstants.BARCODE_KEYS[barType]);
            openJsBundle.putString("DECODE_STRING", codeStr);
            openJsBundle.putBoolean("FROM_HISTORY", false);

            UiUtils.openActivityWithExtras(activity, ResultView.class.getName(),
                    openJsBundle);

        }

    }
}
