/* Stand-in for the old AdMob SDK's Ad interface: what a listener gets back about a banner. */
package com.google.ads;

public interface Ad {
    void stopLoading();
}
