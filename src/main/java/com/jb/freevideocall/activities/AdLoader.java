package com.jb.freevideocall.activities;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jb.freevideocall.utils.Constants;

/**
 * Fills a screen's ad container with one medium-rectangle ad view, only when ads can show.
 */
public class AdLoader {

    private final Activity activity;
    private final LinearLayout container;
    private final String adUnitId;
    private AdView adView;

    /**
     * A null ad unit id means the banner id from the remote config, read when the ad loads.
     */
    public AdLoader(Activity activity, LinearLayout container, String adUnitId) {
        this.activity = activity;
        this.container = container;
        this.adUnitId = adUnitId;
    }

    /**
     * Adds the ad view to the container and loads it; does nothing once added or while ads
     * cannot show.
     */
    public void load() {
        if (adView != null || !Constants.canShowAds(activity)) {
            return;
        }
        adView = new AdView(activity);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(adUnitId != null ? adUnitId : Constants.bannerAdId);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadAd() {
        load();
    }

    public void loadNativeAd() {
        load();
    }

    /**
     * On each return to the screen: resumes the ad view, or loads it if ads could not show before.
     */
    public void refresh() {
        if (adView != null) {
            adView.resume();
        } else {
            load();
        }
    }

    public void resume() {
        refresh();
    }

}
