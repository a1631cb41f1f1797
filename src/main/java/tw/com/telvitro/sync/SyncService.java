package tw.com.telvitro.sync;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

public class SyncService extends Service {

    /**
     * Checked before a new SyncTask is created and when the service is destroyed to cancel the
     * running one.
     */
    boolean running = false;
    Context context;
    ContentResolver resolver;

    private SyncTask syncTask;

    private static final int MODE_AUTO = 0;
    private static final int MODE_MANUAL = 1;
    private static final int MODE_RETRY = 2;

    /**
     * Maps a SyncTask result to the sync status: 0 success 2, 2 (no network or stopped) 3, 1 or any
     * other value (failure) 4. Any exception is swallowed, so a failed trigger never reaches the
     * caller.
     */
    static void triggerSync(int mode, ContentResolver resolver) {

        try {
            int trigger;

            if (mode == MODE_AUTO) {
                trigger = 2;
            } else if (mode == MODE_RETRY) {
                trigger = 3;
            } else {
                trigger = 4;
            }

            SyncManager2.setSyncState(trigger, resolver);
        } catch (Exception e) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        resolver = getApplicationContext().getContentResolver();
        context = getApplicationContext();
    }

    @Override
    public void onDestroy() {

        if (running) {
            // Interrupts the task's thread if it is running.
            syncTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // A second start while a SyncTask is queued or running leaves it alone.
        if (!running && (syncTask == null || syncTask.getStatus() == AsyncTask.Status.FINISHED)) {
            syncTask = new SyncTask(this);
            syncTask.execute();
        }
    }
}
