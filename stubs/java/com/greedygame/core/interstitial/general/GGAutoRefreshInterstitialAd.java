// Stand-in for the GreedyGame SDK's interstitial (not served here): never loads an ad.
package com.greedygame.core.interstitial.general;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GGAutoRefreshInterstitialAd {

    private a_2 listener;

    public GGAutoRefreshInterstitialAd(Context context, String unitId) {
    }

    /** Sets the listener. */
    public void h(a_2 listener) {
        this.listener = listener;
    }

    /** Loads: reports the failure later on the main looper to the listener set by then. */
    public void f() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(new com.greedygame.core.adview.modals.a_2("No fill"));
            }
        });
    }

    /** Is an ad ready to show. */
    public boolean b() {
        return false;
    }

    /** Shows: nothing is loaded, so nothing happens. */
    public void m() {
    }
}
