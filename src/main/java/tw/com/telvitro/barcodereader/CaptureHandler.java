/*
 * Runs the capture loop on the thread that created it: it starts the decode thread and the
 * preview, asks for one frame at a time and reacts to the decode thread's replies. A failure
 * immediately requests the next frame, while a success shows the viewfinder, hands the text to the
 * fragment and waits for restart_preview before scanning again. quitSynchronously stops the
 * preview, ends the decode thread and drops replies still queued.
 */
package tw.com.telvitro.barcodereader;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.telvitro.R;

/*
 * 主要負責管理CameraPreview的狀態以及接收DecodeHandler的解析成功後的資料處理
 */

public final class CaptureHandler extends Handler {

    private CameraFragment activity;
    private final DecodeThread decodeThread;
    private State state;
    private final CameraManager cameraManager;

    CaptureHandler(CameraFragment zxingActivity,
            CameraManager cameraManager) {

        this.activity = zxingActivity;
        decodeThread = new DecodeThread(zxingActivity);
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreview call below request the first frame.
        state = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreview();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.restart_preview:
                restartPreview();
                break;
            case R.id.decode_succeeded:
                state = State.SUCCESS;
                activity.setViewfinderVisible(true);
                // No new frame is requested here; scanning resumes only after a restart_preview
                // message.
                activity.onDecoded((String) message.obj);
                break;
            case R.id.decode_failed:
                // We're decoding as fast as possible, so when one decode fails,
                // start another.
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;
            case R.id.return_scan_result:
                // -1 is Activity.RESULT_OK; the result intent goes back to the hosting activity,
                // which then finishes.
                activity.getActivity().setResult(-1, (Intent) message.obj);
                activity.getActivity().finish();
                break;
            case R.id.launch_product_query:
                String url = (String) message.obj;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                activity.startActivity(intent);
                break;
        }
    }

    private void restartPreview() {
        // Acts only after a success or at start-up, so repeated restart messages while a frame is
        // pending add no extra requests.
        if (state == State.SUCCESS) {
            activity.setViewfinderVisible(false);
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // Waits at most half a second for the decode thread to end; an interrupt cuts the wait
            // short and is ignored.
            decodeThread.join(500L);
        } catch (InterruptedException e) {

        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
