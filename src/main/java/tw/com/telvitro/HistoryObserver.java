/*
 * Watches for content changes on behalf of the history tab and, on each change, posts a
 * HistoryRefreshTask to the tab's UI thread.
 */
package tw.com.telvitro;

import android.database.ContentObserver;
import android.os.Handler;

final class HistoryObserver extends ContentObserver {
  
    final HistoryTab history;
  
    public HistoryObserver(HistoryTab historytab, Handler handler) {
        super(handler);
        history = historytab;
    }

    @Override
    public final void onChange(boolean flag)
    {
      history.runOnUiThread(new HistoryRefreshTask(this));
    }
  }
