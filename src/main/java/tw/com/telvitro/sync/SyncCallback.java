/*
 * Completion hook that InvoiceFetchTask calls on the UI thread with its mode and result code.
 */
package tw.com.telvitro.sync;

public interface SyncCallback {

    void onSyncComplete(int mode, int result);
}
