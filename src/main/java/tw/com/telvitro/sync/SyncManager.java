/*
 * Starts InvoiceFetchTask runs and relays their outcome to one SyncListener. startSync and
 * startBackgroundSync set the syncing flag, store the listener and launch a task with this manager
 * as its callback. onSyncComplete clears the flag and forwards a status chosen by mode. The
 * resolver is set only by startSync, and the task uses it to write rows.
 */
package tw.com.telvitro.sync;

import android.content.ContentResolver;

public final class SyncManager implements SyncOperations, SyncCallback {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_DONE = 3;

    public static final int MODE_DOWNLOAD = 0;
    public static final int MODE_UPLOAD = 1;

    private String accountKey;


    ContentResolver resolver;

    private boolean syncing;

    private InvoiceFetchTask syncTask;

    private SyncListener listener;

    @Override
    public void onSyncComplete(int mode, int result) {

        syncing = false;

        switch (mode) {
            case MODE_DOWNLOAD:
                // Download passes the task's own code through: 0 (STATUS_IDLE) on success, 2 on an
                // empty reply or cancel check.
                listener.onSyncFinished(result);
                break;

            case MODE_UPLOAD:
                // Upload mode reports STATUS_DONE whatever code the task produced.
                listener.onSyncFinished(STATUS_DONE);
                break;
        }
    }

    @Override
    public void startBackgroundSync(int mode, SyncListener listener) {

        syncing = true;
        this.listener = listener;
        InvoiceFetchTask backgroundTask = new InvoiceFetchTask(this, this);
        // Runs the task in MODE_UPLOAD with an empty user name, so the task skips the fetch and
        // onSyncComplete reports STATUS_DONE.
        backgroundTask.execute(MODE_UPLOAD, "", "s");

    }

    @Override
    public void startSync(SyncListener listener, String username, ContentResolver r,
            String type) {

        syncing = true;
        this.listener = listener;
        this.accountKey = username;

        resolver = r;

        syncTask = new InvoiceFetchTask(this, this);
        syncTask.execute(MODE_DOWNLOAD, accountKey, type);
    }

    @Override
    public boolean isSyncing() {
        return syncing;
    }

    /**
     * Cancels the task from the last startSync, which aborts its ApiClient call through
     * onCancelled.
     */
    public void cancelSync() {
        if (syncTask != null) {
            syncTask.cancel(true);
        }
    }
}
