/*
 * Gender choice screen between AgeSeletionActivity (back) and InterestActivity (forward). Tapping
 * a gender icon swaps four image views so the tapped gender shows its selected image and the other
 * shows its plain one; the submit handler does not read that choice. Submit calls m() on the
 * GGAutoRefreshInterstitialAd when its b() returns true, leaving navigation to the listener's
 * onAdClosed, and otherwise opens InterestActivity directly. Back shows a loaded AdMob
 * interstitial before returning to AgeSeletionActivity, and onResume re-requests that ad.
 */
package com.jb.freevideocall.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.adview.a.a_2;
import com.greedygame.core.interstitial.general.GGAutoRefreshInterstitialAd;
import com.jb.freevideocall.utils.Constants;
import com.jb.videochat.videocall.R;

import e.g.d.h0;

public class GenderActivity extends AppCompatActivity {
    /**
     * Each gender has a plain and a selected image, and the click handlers keep exactly one image
     * of each pair visible after any tap.
     */
    ImageView maleIcon;
    ImageView femaleIcon;
    ImageView submitButton;
    ImageView maleSelectedIcon;
    ImageView femaleSelectedIcon;

    /**
     * Assigned near the end of onCreate, after the submit listener is set; clicks cannot arrive
     * before onCreate returns, so the handler never sees it null.
     */
    GGAutoRefreshInterstitialAd autoRefreshInterstitial;
    /**
     * Null until initAdMobInterstitial runs at the end of onCreate, so each use checks for null.
     */
    InterstitialAd adMobInterstitial;

    /**
     * Requests an ad only when the object exists and nothing is loaded, so calls from onResume
     * leave a ready ad alone.
     */
    private void loadAdMobAd() {
        if (adMobInterstitial != null && !adMobInterstitial.isLoaded()) {
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * The unit id is set before the first load, since the AdMob interstitial needs it to load.
     */
    void initAdMobInterstitial() {
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(Constants.ADMOB_INTERSTITIAL_ID);
        loadAdMobAd();
    }

    @Override
    public void onBackPressed() {
        // Back leads to AgeSeletionActivity; a loaded AdMob ad is shown first and the move waits
        // for onAdClosed, otherwise it happens at once.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    startActivity(new Intent(getApplicationContext(), AgeSeletionActivity.class));
                    finish();
                }
            });
        } else {
            startActivity(new Intent(getApplicationContext(), AgeSeletionActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window feature and fullscreen flags come before setContentView because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gender_activity);

        GGAdview topNativeAdView = findViewById(R.id.ggTopNativeAdView);
        // Both GGAdview callback sets on this screen only write debug lines under the GGADS tag.
        topNativeAdView.x(new a_2() {
            @Override
            public void a(com.greedygame.core.adview.modals.a_2 error) {
                Log.d("GGADS","Ad Load Failed " + error);
            }

            @Override
            public void b() {
                Log.d("GGADS","Ad Ready for refresh");

            }

            @Override
            public void f() {
                Log.d("GGADS","Uii Opened");

            }

            @Override
            public void g() {
                Log.d("GGADS","Uii closed");
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS","Ad Loaded");

            }
        });
        GGAdview bottomNativeAdView = findViewById(R.id.ggBottomNativeAdView);
        bottomNativeAdView.x(new a_2() {
            @Override
            public void a(com.greedygame.core.adview.modals.a_2 error) {
                Log.d("GGADS","Ad Load Failed " + error);
            }

            @Override
            public void b() {
                Log.d("GGADS","Ad Ready for refresh");

            }

            @Override
            public void f() {
                Log.d("GGADS","Uii Opened");

            }

            @Override
            public void g() {
                Log.d("GGADS","Uii closed");
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS","Ad Loaded");

            }
        });

        submitButton = findViewById(R.id.txtSubmit);
        maleIcon = findViewById(R.id.img_male);
        femaleIcon = findViewById(R.id.img_female);
        maleSelectedIcon = findViewById(R.id.img_male_select);
        femaleSelectedIcon = findViewById(R.id.img_female_select);

        // Example: tapping the female icon hides it, shows femaleSelectedIcon, and resets the male
        // pair to plain; a later male tap reverses all four views.
        femaleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleIcon.setVisibility(View.GONE);
                femaleSelectedIcon.setVisibility(View.VISIBLE);
                maleSelectedIcon.setVisibility(View.GONE);
                maleIcon.setVisibility(View.VISIBLE);
            }
        });

        maleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleIcon.setVisibility(View.GONE);
                maleSelectedIcon.setVisibility(View.VISIBLE);
                femaleSelectedIcon.setVisibility(View.GONE);
                femaleIcon.setVisibility(View.VISIBLE);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When b() returns true, m() is called and navigation is left to the listener's
                // onAdClosed; otherwise InterestActivity opens now.
                if (autoRefreshInterstitial.b()) {
                    autoRefreshInterstitial.m();
                } else {
                    startActivity(new Intent(GenderActivity.this, InterestActivity.class));
                    finish();
                }
            }
        });

        autoRefreshInterstitial = new GGAutoRefreshInterstitialAd(this, "YOUR_AD_UNIT_ID");
        // Only onAdClosed acts: it opens InterestActivity and finishes this screen, making it the
        // forward path whenever the submit handler takes the m() branch.
        com.greedygame.core.interstitial.general.a_2 autoRefreshListener = new com.greedygame.core.interstitial.general.a_2() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdOpened() { }

            @Override
            public void onAdClosed() {
                startActivity(new Intent(GenderActivity.this, InterestActivity.class));
                finish();
            }

            @Override
            public void onAdLeftApplication() { }

            @Override
            public void a(com.greedygame.core.adview.modals.a_2 code) { }
        };

        autoRefreshInterstitial.h(autoRefreshListener);
        autoRefreshInterstitial.f();

        // Runs outside any try block, so an exception from the AdMob setup would leave onCreate.
        initAdMobInterstitial();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Calls h0.c() when h0.b() is false and re-requests the AdMob ad if nothing is loaded;
            // exceptions are printed and do not escape onResume.
            if (!h0.b()) h0.c();
            loadAdMobAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
