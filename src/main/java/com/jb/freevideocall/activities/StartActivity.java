/*
 * Home screen offering start, share, privacy and rate actions alongside several ads. onCreate
 * loads a native ad through AdLoader, an interstitial, a GGAdview whose listener only logs, and an
 * auto-refresh interstitial. The start button calls m() on the auto-refresh ad when b() returns
 * true, leaving its onAdClosed listener to open AgeSeletionActivity and finish; otherwise it does
 * that directly. Back press shows the interstitial if it is loaded and asks for exit confirmation
 * after it closes, or asks at once. onResume refreshes the native ad and loads MediationAds when
 * it is not ready.
 */
package com.jb.freevideocall.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.adview.a.a_2;
import com.greedygame.core.interstitial.general.GGAutoRefreshInterstitialAd;
import com.jb.freevideocall.utils.Constants;
import com.jb.videochat.videocall.R;

import ads.mediation.sdk.MediationAds;

public class StartActivity extends AppCompatActivity {

    LinearLayout adsLayout;
    InterstitialAd interstitialAd;
    GGAutoRefreshInterstitialAd autoRefreshAd;
    private AdLoader adLoader;


    ProgressDialog progressDialog;

    /**
     * Dismissing any dialog still held before the activity goes avoids leaking its window.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The dialog cannot be cancelled, and "No" only closes it. "Yes" calls the superclass's
     * onBackPressed directly, because calling this class's override would show the ad and this
     * dialog again instead of leaving.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
        builder.setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StartActivity.super.onBackPressed();
            }
        }).setNegativeButton("No", null).show();
    }

    @Override
    public void onBackPressed() {
        // With a loaded ad, the exit question waits for onAdClosed; otherwise it is asked
        // immediately.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    showExitDialog();
                }
            });
        } else {
            showExitDialog();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        adsLayout = findViewById(R.id.linearAds);

        // The native ad goes into linearAds, and onResume refreshes the same loader whenever the
        // screen returns.
        adLoader = new AdLoader(StartActivity.this, adsLayout, null);
        adLoader.load();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Constants.secondInterstitialAdId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        GGAdview ggAdview = findViewById(R.id.ggNativeAdView);
        // Each callback only writes to the "GGADS" log tag; none of them changes the screen's
        // flow.
        ggAdview.x(new a_2() {
            @Override
            public void b() {
                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void a(com.greedygame.core.adview.modals.a_2 adError) {
                Log.d("GGADS", "Ad Load Failed " + adError);
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");

            }

            @Override
            public void f() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void g() {
                Log.d("GGADS", "Uii closed");
            }
        });


        autoRefreshAd = new GGAutoRefreshInterstitialAd(this, "YOUR_START_INTERSTITIAL_UNIT_ID");
        com.greedygame.core.interstitial.general.a_2 autoRefreshListener = new com.greedygame.core.interstitial.general.a_2() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void a(com.greedygame.core.adview.modals.a_2 error) {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // finish() removes the start screen, so going back from age selection does not
                // return here. The button's direct path does the same.
                startActivity(new Intent(StartActivity.this, AgeSeletionActivity.class));
                finish();
            }
        };
        // The listener is passed to h() before f() is called, the same order SearchActivity uses
        // for its auto-refresh ad.
        autoRefreshAd.h(autoRefreshListener);
        autoRefreshAd.f();




        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (autoRefreshAd.b()) {
                    autoRefreshAd.m();
                } else {
                    startActivity(new Intent(StartActivity.this, AgeSeletionActivity.class));
                    finish();
                }
            }
        });
        findViewById(R.id.btn_shareapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The text is sharetext1, a space, the app name, sharetext2 and the store URL
                // built from the package name. The resolvability check shows a toast when no app
                // can receive it.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.sharetext1) + " " + getString(R.string.app_name)
                                + getString(R.string.sharetext2) + "https://play.google.com/store/apps/details?id=" + getPackageName());

                sendIntent.setType("text/plain");
                if (Constants.isIntentResolvable(StartActivity.this, sendIntent)) {
                    startActivity(sendIntent);
                } else {
                    Toast.makeText(StartActivity.this, getString(R.string.noapp_available), Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.btn_privacypolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked first; while offline, taps only show a toast.
                if (Constants.isOnline(StartActivity.this)) {
                    Constants.openPrivacyPolicy(StartActivity.this);
                } else {
                    Toast.makeText(StartActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.btn_rateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.isOnline(StartActivity.this)) {
                    // Opens the store page for this package only when online; for a package "a.b"
                    // the URL ends in details?id=a.b.
                    String storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
                    startActivity(rateIntent);
                } else {
                    Toast.makeText(StartActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        adLoader.refresh();
        // Wrapped in try/catch, so an exception from MediationAds is printed and does not
        // interrupt onResume. load() is called only when isReady() reports false.
        try {
            if (!MediationAds.isReady()) {
                MediationAds.load();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
