/* Stand-in for the Flurry analytics SDK's FlurryAgent: session calls are accepted and nothing is sent. */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        // No analytics service is reachable; nothing to do.
    }

    public static void onEndSession(Context context) {
        // Nothing to do.
    }
}
