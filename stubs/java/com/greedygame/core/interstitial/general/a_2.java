// Stand-in for the GreedyGame SDK's interstitial listener (not served here).
package com.greedygame.core.interstitial.general;

public interface a_2 {

    void onAdLoaded();

    /** Load failed. */
    void a(com.greedygame.core.adview.modals.a_2 error);

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();
}
