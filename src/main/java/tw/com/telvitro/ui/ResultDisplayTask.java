/*
 * Passes winning-list response text to ResultView2 on the UI thread.
 */
package tw.com.telvitro.ui;

final class ResultDisplayTask implements Runnable {
    final WinningListTask task;
    final String result;

    ResultDisplayTask(WinningListTask winningListTask, String s) {
        super();
        task = winningListTask;
        result = s;
    }

    @Override
    public final void run() {
        // An empty string, as returned when no body was read, leaves the display unchanged.
        if (!result.equals("")) {
            ResultView2.updateInvoicePrize(result);
        }
    }
}
