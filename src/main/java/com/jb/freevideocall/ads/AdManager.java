package com.jb.freevideocall.ads;

import android.content.Context;

import com.jb.freevideocall.utils.Constants;

import ads.mediation.sdk.MediationAds;

/**
 * Readies the ad networks the screens use once the remote config has been applied. The screens
 * set up their own ad units; this starts the mediation network they all check.
 */
public class AdManager {

    private static final String MEDIATION_APP_KEY = "YOUR_APP_KEY";

    private final Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    /**
     * Does nothing while the remote config leaves ads off.
     */
    public void initialize() {
        if (!Constants.adsEnabled) {
            return;
        }
        MediationAds.init(context, MEDIATION_APP_KEY, MediationAds.AdUnit.INTERSTITIAL);
        if (!MediationAds.isReady()) {
            MediationAds.load();
        }
    }

}
