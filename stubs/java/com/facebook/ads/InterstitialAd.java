// Stand-in for the Audience Network SDK's interstitial (not served here): never loads an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    /** No ad is ever served; no listener reaches this ad (see buildLoadAdConfig). */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /**
     * As in the real SDK, a listener given here takes effect only through a built config passed
     * to loadAd; the screens never build one, so it is not kept.
     */
    public static class InterstitialAdLoadConfigBuilder {

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            return this;
        }
    }
}
