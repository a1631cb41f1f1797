/*
 * Runs on the UI thread and fills the helper's ad area with a new banner. It stretches the layout
 * to full width, adds the view built by UiUtils.createAdView, shows the area and sends a default
 * ad request.
 */
package tw.com.telvitro.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.telvitro.R;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

final class AdLoadRunnable implements Runnable
{
    
    final AdLoadTask task;
    
    @Override
    public final void run()
    {
        LinearLayout layout = (LinearLayout) task.helper.findViewById(R.id.admobarea);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AdView adView = UiUtils.createAdView(task.helper);
        layout.addView(adView);
        layout.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
    }
    
    AdLoadRunnable(AdLoadTask _task)
    {
        task = _task;
    }
}
