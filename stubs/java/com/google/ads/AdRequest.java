/* Stand-in for the old AdMob SDK's AdRequest: an empty request plus the reasons a load can fail. */
package com.google.ads;

public final class AdRequest {
    public enum ErrorCode {
        /** No ad was available to show. */
        NO_FILL,
        /** The ad network could not be reached. */
        NETWORK_ERROR
    }

    public AdRequest() {
    }
}
