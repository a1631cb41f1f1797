/* Stand-in for the Google Analytics v2 SDK's Tracker: logs a view name and sends nothing. */
package com.google.analytics.tracking.android;

import android.util.Log;

public final class Tracker {
    Tracker() {
    }

    public void sendView(String screenName) {
        Log.d(EasyTracker.TAG, "sendView " + screenName);
    }
}
