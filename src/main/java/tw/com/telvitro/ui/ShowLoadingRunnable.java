/*
 * Runs on the UI thread when a ContentLoadTask begins and shows the wait screen that matches its
 * action code, the same screen PostResultRunnable later hides.
 */
package tw.com.telvitro.ui;

import android.view.View;

import cn.telvitro.R;

final class ShowLoadingRunnable implements Runnable
{
    final ContentLoadTask task;

    ShowLoadingRunnable(final ContentLoadTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        switch (task.action) {
            default:
                break;
                
            case 111:
            case 115:
            case 116:
            case 119:
            	task.outer.locWaitScreen.setVisibility(View.VISIBLE);
                break;
                
            // Page and lookup codes also set the loading label to the web-preview wait text; codes
            // not listed show nothing.
            case 0:
            case 7:
            case 104:
            case 108:
            	task.outer.waitScreen.setVisibility(View.VISIBLE);
            	task.outer.loadingText.setText(R.string.webpreview_loadwait);
                break;
        }
    }
}
