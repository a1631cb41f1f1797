/* Stand-in for the old AdMob SDK's AdSize: only the screen-wide banner size the app asks for. */
package com.google.ads;

public final class AdSize {
    /** A banner as wide as the space it is given. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
