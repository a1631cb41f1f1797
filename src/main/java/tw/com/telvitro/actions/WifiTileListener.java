/*
 * On click, reads the result view's resultData as a WifiResult and starts a WifiConnectTask with
 * the system WifiManager, through an executor obtained from AsyncTaskExecManager.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.net.wifi.WifiManager;
import android.view.View;

import tw.com.telvitro.common.executor.AsyncTaskExecInterface;
import tw.com.telvitro.common.executor.AsyncTaskExecManager;
import tw.com.telvitro.result.WifiResult;
import tw.com.telvitro.ui.ResultView2;
import tw.com.telvitro.ui.WifiConnectTask;

final class WifiTileListener implements View.OnClickListener {
    final WifiTile tile;
    final ResultView2 callback;
    final Activity activity;

    WifiTileListener(final WifiTile tile,
                     final ResultView2 callback,
                     final Activity activity) {
        this.tile = tile;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        try {
            AsyncTaskExecInterface taskExec = (AsyncTaskExecInterface) new AsyncTaskExecManager().createImplementation();
            // resultData must hold a WifiResult, otherwise the cast throws ClassCastException; the
            // surrounding catch swallows that, and any other RuntimeException, so the click then
            // does nothing.
            WifiResult resultObj = (WifiResult) callback.resultData;
            WifiManager mWifiManager = (WifiManager) activity.getSystemService(Activity.WIFI_SERVICE);
            if (resultObj != null && !resultObj.equals("")) {
                // The task receives the result wrapped in a single-element array.
                taskExec.execute(new WifiConnectTask(mWifiManager), new WifiResult[]{resultObj});
            }
        } catch (RuntimeException e) {
        }
    }
}
