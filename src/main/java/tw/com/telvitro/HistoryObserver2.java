package tw.com.telvitro;

import android.database.ContentObserver;
import android.os.Handler;

final class HistoryObserver2 extends ContentObserver
{
    final HistoryTab tab;

    public HistoryObserver2(final HistoryTab tab,
            final Handler handler)
    {
        super(handler);
        this.tab = tab;
    }

    /**
     * Any change to the observed sync progress updates the tab's sync spinner and shows the
     * result, including changes this app writes itself.
     */
    @Override
    public void onChange(final boolean selfChange)
    {
        tab.updateSyncState(true);
    }

}
