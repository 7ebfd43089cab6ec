/*
 * Shows the settings screen: a toolbar with an up arrow and five text rows that share one click
 * handler. The handler opens video settings, the store listing, a more-apps link, the privacy
 * policy or a share chooser. When the device is online and ads are enabled, onCreate loads a
 * medium-rectangle banner into linearAds and an interstitial. Back press shows that interstitial
 * if it is loaded and finishes once the ad closes, or finishes at once. The banner follows the
 * activity lifecycle through onPause, onResume and onDestroy.
 */
package com.jb.freevideocall.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jb.freevideocall.utils.Constants;
import com.jb.videochat.videocall.R;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    TextView moreAppsButton, privacyButton, rateButton, shareButton, videoSettingsButton;

    AdView bannerAd;
    com.facebook.ads.AdView facebookBannerAd;
    LinearLayout adsLayout;
    InterstitialAd interstitialAd;

    /**
     * Checks connectivity again and creates the banner only when online, so bannerAd stays null
     * offline and the lifecycle methods skip it. The view is added to adsLayout before loading, so
     * it is already in place when the ad arrives.
     */
    void loadBannerAd() {
        if (Constants.isOnline(SettingActivity.this)) {
            bannerAd = new AdView(SettingActivity.this);
            bannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAd.setAdUnitId(Constants.bannerAdId);
            AdRequest adRequest = new AdRequest.Builder().build();
            adsLayout.addView(bannerAd);
            bannerAd.loadAd(adRequest);
        }
    }

    /**
     * Uses the second interstitial unit id from Constants; the ad is shown only later, from
     * onBackPressed.
     */
    void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(SettingActivity.this);
        interstitialAd.setAdUnitId(Constants.secondInterstitialAdId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // With a loaded ad, finish() waits for onAdClosed. In every other case, including when no
        // ad was requested, the screen finishes right away.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        }else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The home id is routed to the same back handling that the toolbar's navigation
            // listener uses.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.textVideoSettings:
                VideoSettingsActivity.launch(this);
                break;
            case R.id.textMoreApps:
                // Two checks guard the link: connectivity first, then whether any installed app
                // can handle the view intent. Each failure shows its own toast instead of starting
                // an activity.
                if (Constants.isOnline(SettingActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.moreAppsUrl));
                    if (Constants.isIntentResolvable(SettingActivity.this, intent)) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(SettingActivity.this, getString(R.string.noapp_available), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SettingActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.textPrivacyPolicy:
                if (Constants.isOnline(SettingActivity.this)) {
                    Constants.openPrivacyPolicy(SettingActivity.this);
                } else {
                    Toast.makeText(SettingActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.textRateUs:
                if (Constants.isOnline(SettingActivity.this)) {
                    // The listing URL is built from the running package name, so for a package
                    // "a.b" it ends in details?id=a.b.
                    String storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
                    if (Constants.isIntentResolvable(SettingActivity.this, rateIntent)) {
                        startActivity(rateIntent);
                    } else {
                        Toast.makeText(SettingActivity.this, getString(R.string.noapp_available), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SettingActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.textShareApp:
                // Sharing has no connectivity check because it only hands text to another app. The
                // text is sharetext1, a space, the app name, sharetext2 and the store URL, joined
                // with no further separators.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.sharetext1) + " " + getString(R.string.app_name)
                                + getString(R.string.sharetext2) + "https://play.google.com/store/apps/details?id=" + getPackageName());

                sendIntent.setType("text/plain");
                if (Constants.isIntentResolvable(this, sendIntent)) {
                    startActivity(sendIntent);
                } else {
                    Toast.makeText(SettingActivity.this, getString(R.string.noapp_available), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before the content view is set, or the framework throws.
        // Both window calls therefore come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        adsLayout = findViewById(R.id.linearAds);

        // The try block keeps an exception from either ad call from stopping the rest of setup, so
        // the toolbar and buttons are still wired.
        if (Constants.isOnline(SettingActivity.this) && Constants.adsEnabled) {
            try {
                loadBannerAd();
                loadInterstitialAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        toolbar.setTitle(getString(R.string.settings));

        // The navigation arrow goes through onBackPressed, so it gets the same
        // interstitial-then-finish handling as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        videoSettingsButton = findViewById(R.id.textVideoSettings);
        shareButton = findViewById(R.id.textShareApp);
        rateButton = findViewById(R.id.textRateUs);
        moreAppsButton = findViewById(R.id.textMoreApps);
        privacyButton = findViewById(R.id.textPrivacyPolicy);

        videoSettingsButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        // Destroys each ad view that exists, releasing its resources before the activity goes.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (facebookBannerAd != null) {
            facebookBannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The banner is paused and resumed with the activity, so it does not keep running while
        // the screen is not in front. Both calls are skipped when no banner was made.
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

}
