/*
 * Builds the decoder format flags from the default shared preferences, then runs a looper thread
 * whose DecodeHandler receives the frames. Other threads reach that handler through getHandler,
 * which waits on a latch until run() has created it.
 */
package tw.com.telvitro.barcodereader;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.concurrent.CountDownLatch;

/*
 * 負責Decode的Thread
 */

final class DecodeThread extends Thread {

    public Handler handler;
    private final CountDownLatch handlerReady;
    private final CameraFragment activity;
    private int barcodeFormats = 0;
    private int qrFormats = 2;
    private boolean invertImage = false;

    DecodeThread(CameraFragment activity) {
        this.activity = activity;
        handlerReady = new CountDownLatch(1);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity
                .getActivity());

        // Each enabled preference, all defaulting to true, ORs its flag bits into barcodeFormats
        // or qrFormats; qrFormats starts at 2, so it is never zero.
        if (prefs.getBoolean("settings_code128", true)) {
            this.barcodeFormats |= 0x10;
        }
        if (prefs.getBoolean("settings_code39", true)) {
            this.barcodeFormats |= 0x20;
        }
        if (prefs.getBoolean("settings_ean13", true)) {
            this.barcodeFormats |= 0xe0700;
        }
        if (prefs.getBoolean("settings_i25", true)) {
            this.barcodeFormats |= 0x1000;
        }

        if (prefs.getBoolean("settings_qrcode", true)) {
            this.qrFormats |= 1;
        }
        if (prefs.getBoolean("settings_dmcode", true)) {
            this.qrFormats |= 4;
        }

        invertImage = prefs.getBoolean("settings_invertimage", true);
    }

    Handler getHandler() {
        try {
            // Blocks until run() has created the handler; if interrupted, it returns the field as
            // it stands, which may still be null.
            handlerReady.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, barcodeFormats, qrFormats, invertImage);
        // Counting down only after the assignment means callers released from the wait see the new
        // handler.
        handlerReady.countDown();
        Looper.loop();
    }

}
