/*
 * Runs at most one InvoiceUploadTask at a time as a started, unbound service. onCreate caches the
 * application context and content resolver that the task reads. onStartCommand launches a task
 * only when none is queued or running. onDestroy cancels a task that is still working, and the
 * task itself calls stopSelf when its pass ends.
 */
package tw.com.telvitro.sync;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import tw.com.telvitro.ui.IntentActions;

public class InvoiceService extends Service {

    /**
     * Set and cleared by InvoiceUploadTask on its worker thread; volatile so the UI-thread checks
     * in onStartCommand and onDestroy see the current value.
     */
    volatile boolean running = false;

    ContentResolver resolver;
    public Context context;

    /**
     * Row limit that the upload query appends to its sort clause.
     */
    String fetchLimit = "30";

    private InvoiceUploadTask uploadTask;
    
    private static final int MODE_IDLE = 0;
    private static final int MODE_ACTIVE = 1;
    private static final int MODE_DONE = 2;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Intent notificationIntent = new Intent(IntentActions.UPLOAD_ACTION);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        resolver = getApplicationContext().getContentResolver();
        context = getApplicationContext();

    }

    @Override
    public void onDestroy() {

        if (running) {
            uploadTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start request that arrives while an upload task is queued or running keeps the current
        // task and starts nothing new.
        if (!running && (uploadTask == null || uploadTask.getStatus() == AsyncTask.Status.FINISHED)) {
            uploadTask = new InvoiceUploadTask(this);
            uploadTask.execute();
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
