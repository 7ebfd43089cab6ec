/*
 * Shows a consent screen whose next button is enabled only while the accept box is checked; a tap
 * first makes sure camera and microphone permissions are held. Once both hold,
 * checkVersionAndProceed calls showInterstitialThenStart, which tries the Facebook interstitial,
 * then the h0 route, then the AdMob interstitial, and otherwise opens StartActivity directly;
 * every route that reaches StartActivity also finishes this screen. A GreedyGame native view only
 * logs its callbacks. Both interstitials are loaded in onCreate and reloaded in onResume when not
 * ready.
 */
package com.jb.freevideocall.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.greedygame.core.adview.GGAdview;
import com.jb.freevideocall.utils.Constants;
import com.jb.videochat.videocall.R;

import e.g.d.h0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivacyMainActivity extends AppCompatActivity {
LinearLayout nextButtonContainer;
/**
 * Null until setupFacebookInterstitial runs; every use checks for null.
 */
InterstitialAd facebookInterstitial;
/**
 * Null until setupAdMobInterstitial runs; if the Facebook setup throws first, the shared try
 * leaves this null too.
 */
com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window feature and fullscreen flags are set before setContentView, which is when the
        // framework requires window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.privacymain_activity);
        nextButtonContainer = findViewById(R.id.linNextButton);
        final CheckBox checkbox = findViewById(R.id.chkAccept);
        final Button nextButton = findViewById(R.id.btnNext);
        TextView tvPrivacyLink = findViewById(R.id.txtPrivacyLink);
        tvPrivacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicy(PrivacyMainActivity.this);
            }
        });


        // Only this listener changes the button's enabled state, so its initial state comes from
        // the layout; the background drawable follows the checked state.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    nextButton.setEnabled(true);
                    nextButton.setBackground(getResources().getDrawable(R.drawable.accept_btn_press));
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBackground(getResources().getDrawable(R.drawable.accept_btn_unpress));
                }
            }
        });


            // Permissions are checked before the checkbox; if any are missing a request goes out
            // and this click ends, so the flow resumes in onRequestPermissionsResult.
            nextButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if(checkCameraAndAudioPermissions()) {
                        if(checkbox.isChecked())
                        {
                            checkVersionAndProceed();
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Select Checkbox", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            com.greedygame.core.adview.a.a_2 greedyGameAdListenerNative = new com.greedygame.core.adview.a.a_2() {
                @Override
                public void onAdLoaded() {
                    Log.d("GGADS", "Ad Loaded");
                }

                @Override
                public void b() {
                    Log.d("GGADS", "Ad Ready for refresh");
                }

                @Override
                public void a(com.greedygame.core.adview.modals.a_2 error) {
                    Log.d("GGADS", "Ad Load Failed " + error);
                }

                @Override
                public void f() {
                    Log.d("GGADS", "Uii Opened");
                }

                @Override
                public void g() {
                    Log.d("GGADS", "Uii closed");
                }
            };

             // x() is given the listener above, whose callbacks only write to the log.
             GGAdview ggAdView = findViewById(R.id.ggNativeAdView);
            ggAdView.x(greedyGameAdListenerNative);

        // h0.a is called once here, with INTERSTITIAL, before the h0 calls in onResume and
        // showInterstitialThenStart.
        h0.a(this, "dca41d29", h0.a_2.INTERSTITIAL);


        // Both setups share one try, so a throw in the Facebook setup also skips the AdMob setup.
        try {
            setupFacebookInterstitial();
            setupAdMobInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests only the missing permissions under code 186. True means both are held and the
     * caller may go on; false means a system dialog is pending. The rationale dialog's OK button
     * runs this again to ask a second time.
     */
    private boolean checkCameraAndAudioPermissions(){
        int cameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        int audioPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }
        if (audioPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.RECORD_AUDIO);
        }

        if( !listPermissionsNeeded.isEmpty() ) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 186);
            return false;
        }else {
            return true;
        }
    }

    /**
     * The map starts with both permissions marked granted and is overwritten by the results that
     * came back, so a permission skipped because it was already held still counts as granted.
     * Example: only RECORD_AUDIO requested and granted leaves CAMERA at its default GRANTED, so
     * the flow proceeds. An empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 186){
            Map<String, Integer> perms = new HashMap<>();

            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);

            if (grantResults.length > 0) {
                // permissions and grantResults are parallel arrays read at the same index.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for both permissions
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        checkVersionAndProceed();

            } else {

                // A rationale flag after a denial means asking again is allowed, so OK
                // re-requests; with neither flag, requests are usually being suppressed, so the
                // user is sent to the app's settings page instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, android.Manifest.permission.CAMERA)
                        || ActivityCompat.shouldShowRequestPermissionRationale(
                        this, android.Manifest.permission.RECORD_AUDIO)) {

                    new AlertDialog.Builder(this)

                            .setTitle(getString(R.string.permission))
                            .setMessage(getString(R.string.permission_message))
                            .setPositiveButton(getString(com.tapjoy.sdk.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkCameraAndAudioPermissions();
                                }
                            })
                            .create()
                            .show();
                } else {
                    showSettingsDialog();
                }
            }
        }
        }
    }

    /**
     * Not cancelable, so OK is the only way out; it opens this app's details page in system
     * settings through a package URI built from getPackageName().
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.permission));
        builder.setMessage(getString(R.string.permission_neverask));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(com.tapjoy.sdk.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        builder.show();
    }

    /**
     * Releases the Facebook interstitial before super.onDestroy; it is null if setup never ran.
     */
    @Override
    protected void onDestroy() {
        if(facebookInterstitial!=null){
            facebookInterstitial.destroy();
        }
        super.onDestroy();
    }

    /**
     * Uses the first ready source in a fixed order and moves to StartActivity when that ad closes,
     * or at once when none is ready.
     */
    private void showInterstitialThenStart(){
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            // A non-cancelable progress dialog covers the 1500 ms delay and is dismissed just
            // before show().
            final ProgressDialog progressDialog = new ProgressDialog(PrivacyMainActivity.this);
            progressDialog.setMessage("Showing Ads..");
            progressDialog.setCancelable(false);
            progressDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    facebookInterstitial.show();
                }
            }, 1500);

            // Of these callbacks only onInterstitialDismissed moves on, opening StartActivity and
            // finishing; the rest are empty.
            facebookInterstitial.buildLoadAdConfig()
                    .withAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(new Intent(PrivacyMainActivity.this, StartActivity.class));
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
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
        } else {

            // Second choice when h0.b() is true: h0.e() is called, then h0.d() gets a listener
            // whose h() opens StartActivity and finishes; its other callbacks are empty.
            if(h0.b())
            {

                h0.e();
                h0.d(new e.g.d.u1.l_2() {
                    @Override
                    public void h() {
                        startActivity(new Intent(PrivacyMainActivity.this, StartActivity.class));
                        finish();
                    }

                    @Override
                    public void a(e.g.d.r1.c_2 ironSourceError) {

                    }

                    @Override
                    public void i() {

                    }

                    @Override
                    public void j() {

                    }

                    @Override
                    public void m() {

                    }

                    @Override
                    public void c() {

                    }

                    @Override
                    public void g(e.g.d.r1.c_2 ironSourceError) {

                    }
                });

                }
            else if(adMobInterstitial != null && adMobInterstitial.isLoaded() ) {
                // Third choice: the AdMob interstitial, moving on from onAdClosed.
                adMobInterstitial.show();

                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        startActivity(new Intent(PrivacyMainActivity.this, StartActivity.class));
                        finish();
                    }
                });

            }else {
                // No ad is ready, so StartActivity opens directly.
                startActivity(new Intent(PrivacyMainActivity.this, StartActivity.class));
                finish();
            }
        }
    }
    /**
     * Static, so any context can show the policy in a non-cancelable dialog closed only by Agree.
     * The WebView loads the URL from Constants; the String overload of shouldOverrideUrlLoading
     * serves devices before API 24 and the WebResourceRequest one from API 24, and both load
     * followed links in the same view.
     */
    public static void showPrivacyPolicy(Context context)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Privacy Policy");
        alertDialogBuilder.setCancelable(false);
        WebView webView = new WebView(context);
        webView.loadUrl(Constants.getPrivacyPolicyUrl());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return false;
            }
        });
        alertDialogBuilder.setView(webView);
        alertDialogBuilder.setPositiveButton("Agree",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.show();
    }



    /**
     * Skips the request while an ad is loaded, so onResume keeps a ready ad; a null interstitial
     * is a no-op.
     */
    private void loadAdMobInterstitial() {
        if(adMobInterstitial != null && !adMobInterstitial.isLoaded()) {
            adMobInterstitial.loadAd( new AdRequest.Builder().build());
        }
    }

    void setupAdMobInterstitial(){
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(Constants.ADMOB_INTERSTITIAL_ID);
        loadAdMobInterstitial();
    }
    /**
     * Loading starts as soon as the ad object is created.
     */
    void setupFacebookInterstitial(){
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this,Constants.FB_INTERSTITIAL_ID);
        facebookInterstitial.loadAd();
    }
    /**
     * Calls h0.c() when h0.b() is false, then reloads each interstitial that is not loaded; the
     * try keeps an exception here from ending onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (!h0.b()) {
                h0.c();
            }

            if (facebookInterstitial != null && !facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.loadAd();
            }
            loadAdMobInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Looks up this app's own package info and goes on only if the lookup succeeds; the result is
     * unused, and a NameNotFoundException is logged and the screen stays.
     */
    void checkVersionAndProceed(){
        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
            showInterstitialThenStart();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
