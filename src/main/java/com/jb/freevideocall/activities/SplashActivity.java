/*
 * Launch screen that fetches ad configuration, then sends the user to PrivacyMainActivity.
 * onCreate starts a 15-second fallback timer, initialises MediationAds and Firebase, and fetches
 * remote config with no minimum interval. On success it copies the ad unit ids and ad type into
 * Constants, initialises ads and loads an interstitial. Once loaded, that ad appears after a
 * two-second "Showing Ads.." dialog. Closing the ad, a load failure or a failed fetch each open
 * the privacy screen. The failure paths cancel the timer before moving on, and the ad-close path
 * follows a load that already cancelled it.
 */
package com.jb.freevideocall.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jb.freevideocall.App;
import com.jb.freevideocall.app.ui.base.BaseSplashActivity;
import com.jb.freevideocall.utils.Constants;
import com.jb.videochat.videocall.R;

import ads.mediation.sdk.MediationAds;

public class SplashActivity extends BaseSplashActivity {

    /**
     * Created only after a successful config fetch, so it stays null when the fetch fails.
     */
    private InterstitialAd interstitialAd;
    Handler timeoutHandler;

    /**
     * Starts the privacy screen and finishes this one, so back does not return to the splash.
     */
    private void openPrivacyScreen() {
        startActivity(new Intent(SplashActivity.this, PrivacyMainActivity.class));
        finish();
    }

    protected boolean waitForAds = true;
    protected int delayMillis = 2000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        TextView textView = findViewById(R.id.textvideochat);


        MediationAds.init(SplashActivity.this,"YOUR_APP_KEY", MediationAds.AdUnit.INTERSTITIAL);


        // Joins three string resources with single spaces, wraps each in a white font tag, and
        // renders the result as HTML in the title view.
        String text = "<font color='#FFFFFF'>" + getString(R.string.friend) + "</font> <font color='#ffffff'>" + getString(R.string.video) + "</font> <font color='#ffffff'>" + getString(R.string.chat) + "</font>";
        textView.setText(Html.fromHtml(text));
        // Created on the main thread in onCreate, so its runnables run on the UI thread. Every
        // cancel call below clears this same handler.
        timeoutHandler = new Handler();

        // Fallback: unless cancelled within 15000 ms, the privacy screen opens whatever the state
        // of config and ads. Every other exit, and leaving the screen (onDestroy), cancels it first.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openPrivacyScreen();
            }
        },15000);



        // Firebase is initialised before getInstance is called for remote config.
        FirebaseApp.initializeApp(this);

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // A zero minimum fetch interval lets fetchAndActivate go to the server on each launch
        // instead of reusing cached values. The XML defaults cover keys the server does not
        // return.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Passing the activity scopes the listener to it, so the callback is dropped if the
        // activity stops before the fetch completes.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // All ten values are written into Constants before initAds and the
                    // interstitial below read them. The other screens later read
                    // secondInterstitialAdId from the same field.
                    Constants.bannerAdId = remoteConfig.getString("jb_banner");
                    Constants.interstitialAdId = remoteConfig.getString("jb_interstitial");
                    Constants.nativeAdId = remoteConfig.getString("jb_native");
                    Constants.appOpenAdId = remoteConfig.getString("jb_appopen");
                    Constants.secondInterstitialAdId = remoteConfig.getString("jb_second_interstitial");
                    Constants.fanBannerAdId = remoteConfig.getString("jb_fan_banner");
                    Constants.fanInterstitialAdId = remoteConfig.getString("jb_fan_interstitial");
                    Constants.fanNativeAdId = remoteConfig.getString("jb_fan_native");
                    Constants.fanRecAdId = remoteConfig.getString("jb_fan_rec");
                    Constants.adsTypeKey = remoteConfig.getString("jb_ads_type");
                    Constants.initAds(SplashActivity.this, Constants.bannerAdId, Constants.interstitialAdId, Constants.nativeAdId,Constants.appOpenAdId,Constants.secondInterstitialAdId,Constants.fanBannerAdId,Constants.fanInterstitialAdId,Constants.fanNativeAdId,Constants.fanRecAdId,Constants.adsTypeKey);
                    App.adManager.initialize();

                    interstitialAd = new InterstitialAd(SplashActivity.this);
                    interstitialAd.setAdUnitId(Constants.secondInterstitialAdId);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                    // The listener is attached right after loadAd; the load result arrives
                    // asynchronously through these callbacks.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // Cancelling the fallback here keeps the 15-second timer from opening
                            // the privacy screen while the ad is on screen. From this point only
                            // onAdClosed moves on.
                            timeoutHandler.removeCallbacksAndMessages(null);
                            // The dialog cannot be cancelled, so the user cannot dismiss the
                            // two-second pause before the ad appears.
                            final ProgressDialog progressDialog = new ProgressDialog(SplashActivity.this);
                            progressDialog.setMessage("Showing Ads..");
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    interstitialAd.show();
                                }
                            },2000);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            timeoutHandler.removeCallbacksAndMessages(null);
                            openPrivacyScreen();

                        }
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            openPrivacyScreen();
                        }
                    });


                } else {
                    // A failed fetch skips ad setup entirely and moves on at once, rather than
                    // waiting out the 15-second timer.
                    timeoutHandler.removeCallbacksAndMessages(null);
                    openPrivacyScreen();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Needs exactly four results, all granted. Anything else asks again with the same
                // four permissions and code 1, while one of them can still be asked for: a
                // cancelled dialog (no results) or 'don't ask again' ends the asking.
                boolean canAskAgain = false;
                for (String permission : permissions) canAskAgain |= shouldShowRequestPermissionRationale(permission);
                if (canAskAgain && (grantResults.length != 4 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED || grantResults[3] != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                                    Manifest.permission.RECORD_AUDIO},
                            1);
                }
                break;
            default:
                // Request codes other than 1 go to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
