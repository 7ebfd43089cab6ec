/*
 * Runs one step of a screen sequence: forward to GenderActivity, back to StartActivity, with an
 * interstitial ad shown first when one is ready. onCreate builds the ad objects, onResume
 * re-requests any that are not loaded, and onDestroy releases the Facebook interstitial. The next
 * button tries the Facebook ad first, then the h0 branch, then the AdMob ad, and navigates at once
 * when none applies. Each path starts the next screen and then finishes this one, so when an ad is
 * shown the navigation moves into that ad's close callback instead of the click handler.
 */
package com.jb.freevideocall.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.adview.a.a_2;
import com.jb.freevideocall.utils.Constants;
import com.jb.videochat.videocall.R;

import e.g.d.h0;

public class AgeSeletionActivity extends AppCompatActivity {
    /**
     * Layout that receives the native ad; it is handed to AdLoader together with this activity.
     */
    LinearLayout adContainer;
    private AdLoader nativeAdLoader;

    /**
     * Facebook interstitial created in onCreate; it stays null if anything earlier in that try
     * block throws, which sends every later check to the fallback branches.
     */
    InterstitialAd fbInterstitial;
    /**
     * AdMob interstitial; null until initAdMobInterstitial runs, so each use checks for null
     * first.
     */
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Requests an AdMob ad only when the object exists and has nothing loaded, so repeated calls
     * from onResume leave a ready ad alone.
     */
    private void loadAdMobAd() {
        if (adMobInterstitial != null && !adMobInterstitial.isLoaded()) {
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Sets the ad unit id before the first load request, since the AdMob interstitial needs it in
     * place to load.
     */
    void initAdMobInterstitial() {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(Constants.ADMOB_INTERSTITIAL_ID);
        loadAdMobAd();
    }

    @Override
    public void onBackPressed() {
        // Back leads to StartActivity; a loaded AdMob ad is shown first and the move waits for
        // onAdClosed, otherwise it happens at once.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    startActivity(new Intent(AgeSeletionActivity.this, StartActivity.class));
                    finish();
                }
            });
        } else {
            startActivity(new Intent(AgeSeletionActivity.this, StartActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_seletion);

        adContainer = findViewById(R.id.linearAds);
        // The loader must exist before onResume, which calls resume() on it outside any try block;
        // onCreate always runs first, so the field is set by then.
        nativeAdLoader = new AdLoader(this, adContainer, null);
        nativeAdLoader.loadAd();

        GGAdview ageNativeAdView = findViewById(R.id.ggNativeAdView);
        // Every callback given to x only writes a debug line under the GGADS tag, and none of them
        // affects navigation.
        ageNativeAdView.x(new a_2() {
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

        // The interstitial setups share one try block: if h0.a or the Facebook constructor throws,
        // initAdMobInterstitial is skipped too, and the click handler then finds both ads null and
        // navigates directly.
        try {

            h0.a(this, "YOUR_APP_KEY", h0.a_2.INTERSTITIAL);
            fbInterstitial = new InterstitialAd(this, Constants.FB_INTERSTITIAL_ID);

            fbInterstitial.loadAd();
            initAdMobInterstitial();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        findViewById(R.id.linearNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First choice is a loaded Facebook interstitial; a null ad from a failed setup
                // falls to the else branch.
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {

                    // The non-cancelable dialog covers the 1500 ms wait so back cannot dismiss it,
                    // and the posted runnable removes it just before showing the ad.
                    final ProgressDialog progressDialog = new ProgressDialog(AgeSeletionActivity.this);
                    progressDialog.setMessage("Showing Ads..");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            fbInterstitial.show();
                        }
                    }, 1500);


                    // This listener opens GenderActivity and finishes this screen when
                    // onInterstitialDismissed fires; its other callbacks are empty.
                    fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) { }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(new Intent(AgeSeletionActivity.this, GenderActivity.class));
                            finish();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) { }

                        @Override
                        public void onAdLoaded(Ad ad) { }

                        @Override
                        public void onAdClicked(Ad ad) { }

                        @Override
                        public void onLoggingImpression(Ad ad) { }
                    });
                } else {
                    // Second choice: when h0.b() returns true, h0.e() and h0.d run, and only the
                    // l_2 listener's h() callback navigates; its other callbacks, including both
                    // that take an error, are empty.
                    if (h0.b()) {
                        h0.e();
                        h0.d(new e.g.d.u1.l_2() {
                            @Override
                            public void h() {
                                startActivity(new Intent(AgeSeletionActivity.this, GenderActivity.class));
                                finish();
                            }

                            @Override
                            public void g(e.g.d.r1.c_2 error) { }

                            @Override
                            public void j() { }

                            @Override
                            public void i() { }

                            @Override
                            public void m() { }

                            @Override
                            public void c() { }

                            @Override
                            public void a(e.g.d.r1.c_2 error) { }
                        });
                    } else {
                        // Last ad choice is a loaded AdMob interstitial with navigation moved into
                        // onAdClosed; with no ad ready GenderActivity opens immediately.
                        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                            adMobInterstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    startActivity(new Intent(AgeSeletionActivity.this, GenderActivity.class));
                                    finish();
                                }
                            });
                        } else {
                            startActivity(new Intent(AgeSeletionActivity.this, GenderActivity.class));
                            finish();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate setup that threw before the Facebook ad was created;
        // the ad is destroyed before the superclass teardown.
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sits outside the try block, so an exception from resume() is not caught here.
        nativeAdLoader.resume();
        try {
            // Calls h0.c() when h0.b() is false, then re-requests each interstitial that is not
            // loaded, so an ad shown on an earlier visit is replaced; exceptions are printed and
            // do not escape onResume.
            if (!h0.b()) h0.c();

            if (fbInterstitial != null && !fbInterstitial.isAdLoaded()) {
                fbInterstitial.loadAd();
            }

            loadAdMobAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
