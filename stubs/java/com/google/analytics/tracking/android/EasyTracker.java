/* Stand-in for the Google Analytics v2 SDK's EasyTracker: keeps the calls the app makes and sends nothing anywhere. */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class EasyTracker {
    static final String TAG = "AnalyticsStandIn";

    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    /** Called through the class and through an instance; both reach the one tracker. */
    public static Tracker getTracker() {
        return TRACKER;
    }

    public void setContext(Context context) {
        // Nothing to keep: no hits are sent.
    }

    public void activityStart(Activity activity) {
        Log.d(TAG, "activityStart " + activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        Log.d(TAG, "activityStop " + activity.getClass().getName());
    }
}
