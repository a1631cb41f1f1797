/*
 * Refreshes the history tab on the UI thread after its observer reports a change. It unchecks
 * every checked item in the adapter's checkbox states, then reloads the list. When nothing is
 * left, it hides the controls that need list rows. It also ends any multi-select action mode.
 */
package tw.com.telvitro;

final class HistoryRefreshTask implements Runnable {

    final HistoryObserver observer;

    HistoryRefreshTask(HistoryObserver HistoryObserver1) {
        observer = HistoryObserver1;
    }

    @Override
    public final void run() {
        CheckableHistoryItem historyitem;
        // The size is read once before the loop, and null entries are skipped.
        int i = observer.history.adapter.checkboxStates.size();
        for (int j = 0; j < i; j++) {
          historyitem = (CheckableHistoryItem)observer.history.adapter.checkboxStates.get(j);
          if (historyitem != null && historyitem.isChecked())
            historyitem.setChecked(false);
        }
        observer.history.reloadList();
        // For a missing or empty list, the navigation mode is reset and the search, export, sync
        // and invoice actions plus the delete button are hidden.
        if (observer.history.listView == null || observer.history.listView.getCount() <= 0) {
          // Navigation mode 0 is the action bar's standard mode, with no tabs or drop-down list.
          observer.history.getSupportActionBar().setNavigationMode(0);
          if (observer.history.searchItem != null) {
            observer.history.searchItem.setVisible(false);
          }
          if (observer.history.exportItem != null) {
            observer.history.exportItem.setVisible(false);
          }
          if (observer.history.syncItem != null) {
            observer.history.syncItem.setVisible(false);
          }
          if(observer.history.invoiceItem != null) {
            observer.history.invoiceItem.setVisible(false);
          }
          if (observer.history.deleteButton != null) {
            // 8 is View.GONE, so the delete button also stops taking layout space.
            observer.history.deleteButton.setVisibility(8);
          }
        }
        // Runs whether or not the list is empty, but only while multi-select is on and an action
        // mode exists.
        if ((observer.history.multiSelect) && (observer.history.actionMode != null)) {
          observer.history.actionMode.finish();
        }
    }
  }
