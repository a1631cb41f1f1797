/*
 * Contract that SyncManager implements for starting foreground and background syncs and for asking
 * whether one is in progress.
 */
package tw.com.telvitro.sync;

import android.content.ContentResolver;

public interface SyncOperations {

    void startBackgroundSync(int mode, SyncListener listener);

    void startSync(SyncListener listener, String password, ContentResolver resolver, String url);

    boolean isSyncing();
}
