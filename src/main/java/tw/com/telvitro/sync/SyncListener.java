/*
 * Receives SyncManager's final status: the task's result code for download, STATUS_DONE for
 * upload.
 */
package tw.com.telvitro.sync;

public interface SyncListener {

    void onSyncFinished(int result);
}
