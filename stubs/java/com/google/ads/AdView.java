/*
 * Stand-in for the old AdMob SDK's AdView: a grey placeholder strip reading "Ad". No ad network is
 * reachable, so every load ends in onFailedToReceiveAd(NO_FILL), posted to the main looper.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int heightPx;
    private AdListener adListener;
    private Runnable pending;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        heightPx = Math.round(adSize.heightDp * activity.getResources().getDisplayMetrics().density);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setMinHeight(heightPx);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        stopLoading();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (adListener != null) {
                    adListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
                }
            }
        };
        handler.post(pending);
    }

    @Override
    public void stopLoading() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    /** Takes the full width offered, like a screen-wide banner, at the banner's height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = resolveSize(Math.max(getMeasuredHeight(), heightPx), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
