/*
 * Last screen of this sequence before LoginActivity, with back leading to GenderActivity. onCreate
 * sets up a native AdLoader, two GGAdview callback sets that only log, and Facebook and AdMob
 * interstitials. The tap-to-call button uses the first ready option in the order Facebook ad, h0
 * branch, AdMob ad, and navigates at once when none applies. Whichever ad is shown, its close
 * callback starts LoginActivity and finishes this screen. onResume re-requests any unloaded
 * interstitial, and onDestroy releases the Facebook one.
 */
package com.jb.freevideocall.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class InterestActivity extends AppCompatActivity {
    /**
     * Container that the native AdLoader fills; it is passed in with this activity when the loader
     * is built.
     */
    LinearLayout adContainer;
    private AdLoader nativeAdLoader;

    ImageView tapToCallButton;
    /**
     * Created inside the onCreate try block; it stays null if h0.a throws first, and every check
     * then falls through to the other branches.
     */
    InterstitialAd fbInterstitial;
    /**
     * Null until initAdMobInterstitial runs; if the try block fails before that call, it stays
     * null for the life of the screen.
     */
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Requests an AdMob ad only when the object exists and holds nothing loaded, so onResume can
     * call it on every visit.
     */
    private void loadAdMobAd() {
        if (adMobInterstitial != null && !adMobInterstitial.isLoaded()) {
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * The unit id is set before the first load request, because the AdMob interstitial needs it to
     * load.
     */
    void initAdMobInterstitial() {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(Constants.ADMOB_INTERSTITIAL_ID);
        loadAdMobAd();
    }

    @Override
    public void onBackPressed() {
        // Back returns to GenderActivity, after a loaded AdMob ad is shown and closed, or at once
        // when none is loaded.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    startActivity(new Intent(getApplicationContext(), GenderActivity.class));
                    finish();
                }
            });
        } else {
            startActivity(new Intent(getApplicationContext(), GenderActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title and fullscreen settings must precede setContentView, since window features cannot
        // be requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.interest_activity);

        adContainer = findViewById(R.id.linearAds);
        // Unlike the age screen, onResume here calls nothing on this loader, so the request made
        // here is the only one.
        nativeAdLoader = new AdLoader(this, adContainer, null);
        nativeAdLoader.loadNativeAd();

        GGAdview topNativeAdView = findViewById(R.id.ggTopNativeAdView);
        // The callbacks given to x on both GGAdview instances only write GGADS debug lines and
        // play no part in navigation.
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

        GGAdview bottomNativeAdView = findViewById(R.id.ggNativeAdView);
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

        // A single try block: an exception from h0.a or the Facebook constructor also skips
        // initAdMobInterstitial, leaving both interstitials null so taps go straight to
        // LoginActivity.
        try {

            h0.a(this, "YOUR_APP_KEY", h0.a_2.INTERSTITIAL);
            fbInterstitial = new InterstitialAd(this, Constants.FB_INTERSTITIAL_ID);

            fbInterstitial.loadAd();

            initAdMobInterstitial();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        tapToCallButton = findViewById(R.id.txtTapToCall);

        tapToCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First choice is a loaded Facebook interstitial.
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {

                    // The dialog cannot be cancelled, so the user waits the full 1500 ms; the
                    // runnable dismisses it and then shows the ad.
                    final ProgressDialog progressDialog = new ProgressDialog(InterestActivity.this);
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


                    // The listener's onInterstitialDismissed opens LoginActivity and finishes this
                    // screen; every other callback is empty.
                    fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) { }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(new Intent(InterestActivity.this, LoginActivity.class));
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
                    // When h0.b() returns true, h0.e() and h0.d run; only the listener's h()
                    // callback navigates to LoginActivity, and both callbacks taking an error are
                    // empty.
                    if (h0.b()) {
                        h0.e();
                        h0.d(new e.g.d.u1.l_2() {
                            @Override
                            public void h() {
                                startActivity(new Intent(InterestActivity.this, LoginActivity.class));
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
                        // Final ad option: a loaded AdMob ad, with navigation in onAdClosed; with
                        // nothing ready LoginActivity opens immediately.
                        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                            adMobInterstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    startActivity(new Intent(InterestActivity.this, LoginActivity.class));
                                    finish();
                                }
                            });
                        } else {
                            startActivity(new Intent(InterestActivity.this, LoginActivity.class));
                            finish();
                        }

                    }

                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Guards against a setup that threw before the Facebook ad was created; the ad is
        // destroyed before the superclass teardown.
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Calls h0.c() when h0.b() is false and re-requests any interstitial not loaded, so an
            // ad used on an earlier visit is replaced; exceptions are printed and do not escape
            // onResume.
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
