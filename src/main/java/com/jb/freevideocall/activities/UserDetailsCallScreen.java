/*
 * Shows a fullscreen screen with seven GreedyGame native ad views and two interstitials, one from
 * Facebook and one from AdMob, then sends the user on to another screen. onCreate starts loading
 * both interstitials and gives each native view a listener that only logs. onResume asks again for
 * any interstitial that is not already loaded. UserClick tries the Facebook ad first, then a
 * branch guarded by h0.b(), then AdMob, and otherwise opens SearchActivity at once; the back key
 * shows the AdMob ad if it is ready, then returns to LoginActivity. The two interstitial fields
 * are shared by these handlers and may be null, so every use checks them first.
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
import e.g.d.u1.l_2;

public class UserDetailsCallScreen extends AppCompatActivity {
    /**
     * Built and loaded in onCreate, reloaded in onResume while not ready, shown first by
     * UserClick, destroyed in onDestroy. It stays null if h0.a throws before it is built.
     */
    InterstitialAd facebookInterstitial;
    /**
     * Built by initAdMobInterstitial, so it stays null if an earlier step in onCreate's try block
     * throws; every reader checks for null.
     */
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    @Override
    public void onBackPressed() {
        // isLoaded guards show(): if no ad is ready, the user goes straight to LoginActivity
        // instead of waiting for one.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Navigation waits for the close event, so LoginActivity opens after the ad is
                    // gone rather than underneath it.
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                }
            });
        } else {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this and the
        // fullscreen flag come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_userdetails_call_screen);

        // Any exception is only printed, and the remaining steps in the block are skipped, which
        // can leave one or both interstitial fields null.
        try {
            // Runs before either interstitial is created, so a throw here leaves both fields null.
            h0.a(this, "YOUR_IRONSOURCE_APP_KEY", h0.a_2.INTERSTITIAL);
            facebookInterstitial = new InterstitialAd(UserDetailsCallScreen.this, Constants.FB_SECOND_INTERSTITIAL_ID);
            facebookInterstitial.loadAd();
            // AdMob is set up last, so it depends on every earlier step in this block succeeding.
            initAdMobInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each of the seven native views gets the same listener, which only writes lifecycle
        // events to the log under the GGADS tag and changes no screen state.
        GGAdview nativeAd = findViewById(R.id.ggNativeAdView);

        // Attach a callback to the ad view to catch events that has occurred in the lifecycle of the Ad.
        nativeAd.x(new a_2() {
            @Override
            public void a(com.greedygame.core.adview.modals.a_2 adRequestError) {
                Log.d("GGADS", "Ad Load Failed " + adRequestError);
            }

            @Override
            public void b() {
                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void f() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void g() {
                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }
        });

        GGAdview nativeAd1 = findViewById(R.id.ggNativeAdView1);

        // Attach a callback to the ad view to catch events that has occurred in the lifecycle of the Ad.
        nativeAd1.x(new a_2() {
            @Override
            public void a(com.greedygame.core.adview.modals.a_2 adRequestError) {
                Log.d("GGADS", "Ad Load Failed " + adRequestError);
            }

            @Override
            public void b() {
                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void f() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void g() {
                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }
        });


        GGAdview nativeAd2 = findViewById(R.id.ggNativeAdView2);

        // Attach a callback to the ad view to catch events that has occurred in the lifecycle of the Ad.
        nativeAd2.x(new a_2() {
            @Override
            public void a(com.greedygame.core.adview.modals.a_2 adRequestError) {
                Log.d("GGADS", "Ad Load Failed " + adRequestError);
            }

            @Override
            public void b() {
                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void f() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void g() {
                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }
        });

        GGAdview nativeAd3 = findViewById(R.id.ggNativeAdView3);

        // Attach a callback to the ad view to catch events that has occurred in the lifecycle of the Ad.
        nativeAd3.x(new a_2() {
            @Override
            public void a(com.greedygame.core.adview.modals.a_2 adRequestError) {
                Log.d("GGADS", "Ad Load Failed " + adRequestError);
            }

            @Override
            public void b() {
                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void f() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void g() {
                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }
        });

        GGAdview nativeAd4 = findViewById(R.id.ggNativeAdView4);

        // Attach a callback to the ad view to catch events that has occurred in the lifecycle of the Ad.
        nativeAd4.x(new a_2() {
            @Override
            public void a(com.greedygame.core.adview.modals.a_2 adRequestError) {
                Log.d("GGADS", "Ad Load Failed " + adRequestError);
            }

            @Override
            public void b() {
                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void f() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void g() {
                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }
        });

        GGAdview nativeAd5 = findViewById(R.id.ggNativeAdView5);

        // Attach a callback to the ad view to catch events that has occurred in the lifecycle of the Ad.
        nativeAd5.x(new a_2() {
            @Override
            public void a(com.greedygame.core.adview.modals.a_2 adRequestError) {
                Log.d("GGADS", "Ad Load Failed " + adRequestError);
            }

            @Override
            public void b() {
                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void f() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void g() {
                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }
        });

        GGAdview nativeAd6 = findViewById(R.id.ggNativeAdView6);

        // Attach a callback to the ad view to catch events that has occurred in the lifecycle of the Ad.
        nativeAd6.x(new a_2() {
            @Override
            public void a(com.greedygame.core.adview.modals.a_2 adRequestError) {
                Log.d("GGADS", "Ad Load Failed " + adRequestError);
            }

            @Override
            public void b() {
                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void f() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void g() {
                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }
        });

    }

    /**
     * Click handler that chooses one path, in priority order: a loaded Facebook ad, the h0 branch
     * when h0.b() is true, a loaded AdMob ad, and otherwise immediate navigation. The first three
     * paths put the move to SearchActivity inside an ad callback, not inline.
     */
    public void UserClick(View view) {
        if ((facebookInterstitial != null) && facebookInterstitial.isAdLoaded()) {
            // The dialog cannot be cancelled, so it covers the screen for the whole 1500 ms delay
            // before the ad appears.
            final ProgressDialog dialog = new ProgressDialog(UserDetailsCallScreen.this);
            dialog.setMessage("Showing Ads..");
            dialog.setCancelable(false);
            dialog.show();
            // Handler() uses the looper of the calling thread, which is the main thread for click
            // handlers. When the delay ends, the dialog is dismissed first and then the ad is
            // shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    facebookInterstitial.show();
                }
            }, 1500);

            // Of these callbacks, only onInterstitialDismissed has a body. It opens SearchActivity
            // and finishes this screen.
            facebookInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } else if (h0.b()) {
            // h0.e() is called before h0.d(...). Of the listener's seven callbacks, only h() acts,
            // opening SearchActivity and finishing this screen.
            h0.e();
            h0.d(new l_2() {
                @Override
                public void m() {

                }

                @Override
                public void a(e.g.d.r1.c_2 ironSourceError) {

                }

                @Override
                public void h() {
                    startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                    finish();
                }

                @Override
                public void g(e.g.d.r1.c_2 ironSourceError) {

                }

                @Override
                public void c() {

                }

                @Override
                public void i() {

                }

                @Override
                public void j() {

                }

            });

        } else {
            // AdMob is the last ad fallback, checked only when the Facebook ad is not loaded and
            // h0.b() is false.
            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // As on the back path, navigation happens when the ad closes, here to
                        // SearchActivity.
                        startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                        finish();
                    }
                });
            } else {
                // Reached when no ad path applies, so a tap always leads somewhere without waiting
                // for an ad.
                startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only the Facebook interstitial is released here; the null check covers an onCreate that
        // threw before it was built.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // h0.c() runs only when h0.b() is false, the same test that makes UserClick skip the
            // h0 branch.
            if (!h0.b()) {
                h0.c();
            }

            // A new request is made only when no ad is waiting, so a ready ad is not replaced each
            // time the screen resumes.
            if ((facebookInterstitial != null) && !facebookInterstitial.isAdLoaded())
                facebookInterstitial.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try block, but loadAdMobInterstitial checks for a null field
        // itself.
        loadAdMobInterstitial();
    }

    /**
     * Must run before loadAdMobInterstitial can do anything, because that method skips a null
     * field. It also issues the first request.
     */
    void initAdMobInterstitial() {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(Constants.ADMOB_SECOND_INTERSTITIAL_ID);
        loadAdMobInterstitial();
    }

    private void loadAdMobInterstitial() {
        // Same skip-if-loaded rule as the Facebook reload; initAdMobInterstitial and onResume both
        // go through this guard.
        if (adMobInterstitial != null && !adMobInterstitial.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);
        }
    }
}
