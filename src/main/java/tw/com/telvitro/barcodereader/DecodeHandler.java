/*
 * Runs on the decode thread's looper and turns each preview frame into a decode attempt. A decode
 * message carries the frame bytes and size; the frame is cropped to the viewfinder rectangle
 * scaled to camera pixels, passed to the Kernel decoder, optionally retried inverted, and answered
 * with decode_succeeded plus the text or decode_failed to the fragment's preview handler. A quit
 * message stops the looper and makes the handler ignore anything still queued.
 */
package tw.com.telvitro.barcodereader;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.telvitro.R;

import tw.com.telvitro.Kernel;

/*
 * 處理DecodeThread.class傳來的指令。例如開始/暫停Decode
 */

public final class DecodeHandler extends Handler {

    private final CameraFragment activity;
    private final CameraManager cameraManager;
    private final Kernel kernel;
    private int barcodeFormats = 0;
    private int qrFormats = 2;
    private boolean invertImage = false;

    /**
     * Cleared on quit so messages queued behind the quit are dropped.
     */
    private boolean running = true;

    DecodeHandler(CameraFragment Activity, int barcodeFormats, int qrFormats,
            boolean invertImage) {

        this.activity = Activity;
        this.cameraManager = Activity.getCameraManager();
        this.kernel = Activity.getKernel();
        this.barcodeFormats = barcodeFormats;
        this.qrFormats = qrFormats;
        this.invertImage = invertImage;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            case R.id.decode:
                // arg1 and arg2 carry the frame width and height.
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;

            case R.id.quit:
                running = false;
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * Decode the data within the viewfinder rectangle.
     * 
     * @param data The YUV preview frame.
     * @param width The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {
        // Frames are processed only when isZoomSupported() is true; otherwise no reply is posted
        // at all.
        if (cameraManager.isZoomSupported()) {
            Rect rect = activity.getViewfinderRect();
            int rectW = rect.width();
            int rectH = rect.height();
            int rectX = rect.left;
            int rectY = rect.top;

            // Negative offsets are clamped to zero while width and height stay the same, so the
            // rectangle shifts instead of shrinking: left -10 with width 100 becomes 0 to 100.
            if (rectX < 0) {
                rectX = 0;
            }
            if (rectY < 0) {
                rectY = 0;
            }

            // An empty string means nothing was found; it stays empty when the kernel is not
            // loaded, which is reported as a failure.
            String decode_code = "";
            if (Kernel.loaded) {
                Rect cropRect = cameraManager.scaleRect(new Rect(rectX, rectY, rectX + rectW,
                        rectY + rectH));

                FrameCrop imgCrop = new FrameCrop(data, width, height, cropRect.left,
                        cropRect.top, cropRect.width(), cropRect.height());

                byte[] newData = imgCrop.getCroppedData();

                // From here width and height describe the cropped buffer, which is what the
                // decoder receives.
                width = imgCrop.getCropWidth();
                height = imgCrop.getCropHeight();

                decode_code = kernel.decode(newData, width, height, 8, barcodeFormats
                        | qrFormats,
                        4, 0, "", "");

                // The inverted retry runs only when the first attempt found nothing and the
                // preference enables it.
                if (decode_code.equals("") && invertImage) {
                    byte[] invdata = new byte[newData.length];
                    for (int i = 0; i < newData.length; i++) {
                        // Each byte is inverted and darkened by 16, clamped at zero: 0x20 (32)
                        // becomes 223 - 16 = 207, while 0xF8 (248) gives 7 - 16 = -9, stored as 0.
                        int value = ((newData[i] & 0xFF) ^ 0xFF) - 0x10;
                        if (value < 0)
                            value = 0;
                        invdata[i] = (byte) (value & 0xFF);
                    }
                    decode_code = kernel.decode(invdata, width, height, 8, barcodeFormats
                            | qrFormats, 4, 0, "", "");
                }
            }

            Handler handler = activity.getPreviewHandler();
            if (!decode_code.equals("")) {
                // With no preview handler the result is simply dropped.
                if (handler != null) {
                    Message msg = Message.obtain(handler, R.id.decode_succeeded, decode_code);
                    msg.sendToTarget();
                }
            } else {
                if (handler != null) {
                    Message msg = Message.obtain(handler, R.id.decode_failed);
                    msg.sendToTarget();
                }
            }
        }

    }

}
