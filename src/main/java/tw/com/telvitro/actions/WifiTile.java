/*
 * Builds an icon button that connects to the Wi-Fi network described by the result view's data;
 * WifiTileListener gets the callback and activity so it can read that data and the system
 * WifiManager.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.ui.ResultView2;
import tw.com.telvitro.ui.UiUtils;

public final class WifiTile {
    private View view;
    private Drawable icon;

    public WifiTile(final ResultView2 callback, final Activity activity, final boolean isWebTile) {
        icon = activity.getResources().getDrawable(R.drawable.ab_wifi);
        view = UiUtils.createIconButton(activity, icon, true);
        view.setOnClickListener(new WifiTileListener(this, callback, activity));
    }

    public View getView() {
        return view;
    }
}
