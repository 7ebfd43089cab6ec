package com.jb.freevideocall.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jb.freevideocall.App;
import com.jb.freevideocall.activities.PrivacyMainActivity;
import com.jb.videochat.videocall.R;

import java.util.Random;

/**
 * Fixed ids and preference names, the ad settings the remote config supplies, and small helpers
 * the screens share.
 */
public class Constants {

    public static final String PREFS_NAME = "videocall_prefs";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_GENDER = "gender";
    private static final String KEY_NEEDS_CONSENT = "needs_consent";

    // Fixed ad unit ids (placeholders).
    public static final String ADMOB_BANNER = "admob-banner-placeholder";
    public static final String ADMOB_BANNER_ID = "admob-rectangle-placeholder";
    public static final String ADMOB_INTERSTITIAL_ID = "admob-interstitial-placeholder";
    public static final String ADMOB_SECOND_INTERSTITIAL_ID = "admob-interstitial-2-placeholder";
    public static final String FB_INTERSTITIAL_ID = "fb-interstitial-placeholder";
    public static final String FB_SECOND_INTERSTITIAL_ID = "fb-interstitial-2-placeholder";

    public static final String moreAppsUrl = "https://play.google.com/store/apps";
    private static final String PRIVACY_POLICY_URL = "file:///android_asset/privacypolicy.html";
    private static final String API_TOKEN = "videocall-api-token";

    // Ids the remote config supplies (the splash or runRemoteSetup stores them, initAds joins them).
    public static String bannerAdId, interstitialAdId, nativeAdId, appOpenAdId, secondInterstitialAdId;
    public static String fanBannerAdId, fanInterstitialAdId, fanNativeAdId, fanRecAdId, adsTypeKey;

    // What the call screen reads, set by initAds.
    public static boolean adsEnabled;
    /**
     * "admob", "facebook", or another lower-case value that turns ads off; never null.
     */
    public static String adNetwork = "";
    public static String admobInterstitialId = ADMOB_INTERSTITIAL_ID;
    public static String facebookInterstitialId = FB_INTERSTITIAL_ID;

    /**
     * The partner's device id, set by the call screen.
     */
    public static String remoteDeviceId;

    private static boolean adsInitialised;

    /**
     * Stores the remote ids and makes from them the values read under other names: the
     * interstitial ids of each network, the network from the ads type, and whether ads are on
     * (only for a network the screens know).
     */
    public static void initAds(Context context, String banner, String interstitial, String nativeAd,
                               String appOpen, String secondInterstitial, String fanBanner,
                               String fanInterstitial, String fanNative, String fanRec, String adsType) {
        bannerAdId = banner;
        interstitialAdId = interstitial;
        nativeAdId = nativeAd;
        appOpenAdId = appOpen;
        secondInterstitialAdId = secondInterstitial;
        fanBannerAdId = fanBanner;
        fanInterstitialAdId = fanInterstitial;
        fanNativeAdId = fanNative;
        fanRecAdId = fanRec;
        adsTypeKey = adsType;

        admobInterstitialId = interstitial;
        facebookInterstitialId = fanInterstitial;
        adNetwork = adsType == null ? "" : adsType.trim().toLowerCase();
        adsEnabled = adNetwork.equals("admob") || adNetwork.equals("facebook");
        adsInitialised = true;
    }

    /**
     * True while the remote config has not been applied (the splash fetch failed or was skipped).
     */
    public static boolean needsRemoteSetup(Context context) {
        return !adsInitialised;
    }

    /**
     * Fetches the remote config as the splash does and, once it succeeds, applies it through
     * initAds and readies the ad networks.
     */
    public static void runRemoteSetup(final Context context) {
        FirebaseApp.initializeApp(context);
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    initAds(context, remoteConfig.getString("jb_banner"), remoteConfig.getString("jb_interstitial"),
                            remoteConfig.getString("jb_native"), remoteConfig.getString("jb_appopen"),
                            remoteConfig.getString("jb_second_interstitial"), remoteConfig.getString("jb_fan_banner"),
                            remoteConfig.getString("jb_fan_interstitial"), remoteConfig.getString("jb_fan_native"),
                            remoteConfig.getString("jb_fan_rec"), remoteConfig.getString("jb_ads_type"));
                    App.adManager.initialize();
                }
            }
        });
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Ads show only when the remote config turned them on and the device is online.
     */
    public static boolean canShowAds(Context context) {
        return adsEnabled && isOnline(context);
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * True until the user accepts the consent dialog; kept across launches.
     */
    public static boolean needsConsent(Context context) {
        return prefs(context).getBoolean(KEY_NEEDS_CONSENT, true);
    }

    public static void setNeedsConsent(Context context, boolean needsConsent) {
        prefs(context).edit().putBoolean(KEY_NEEDS_CONSENT, needsConsent).apply();
    }

    public static void openPrivacyPolicy(Context context) {
        PrivacyMainActivity.showPrivacyPolicy(context);
    }

    public static String getPrivacyPolicyUrl() {
        return PRIVACY_POLICY_URL;
    }

    public static String getApiToken() {
        return API_TOKEN;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A random whole number from min to max, both included.
     */
    public static int randomBetween(int min, int max) {
        return min + new Random().nextInt(max - min + 1);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

}
