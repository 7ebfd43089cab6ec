/*
 * Runs the search screen that leads into a video call. onCreate loads a native ad through
 * AdLoader, a standard interstitial and an auto-refresh interstitial, then writes SEARCH_BLOCKED
 * as false. Tapping start, after a consent dialog when one is needed, shows a 500 ms searching
 * state. Then, if the screen is still unblocked and online, it either calls m() on the
 * auto-refresh ad, whose onAdClosed opens LiveVideoCallActivity, or opens that screen directly.
 * Back press writes SEARCH_BLOCKED as true, shows the interstitial if it is loaded, and in either
 * case ends on UserDetailsCallScreen with this activity finished.
 */
package com.jb.freevideocall.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.greedygame.core.interstitial.general.GGAutoRefreshInterstitialAd;
import com.jb.freevideocall.App;
import com.jb.freevideocall.broadcast.listener.BroadcastCallback;
import com.jb.freevideocall.naughtbroadcastreceiver.utils.BroadcastUtils;
import com.jb.freevideocall.util.AdPrefs;
import com.jb.freevideocall.utils.ContextHelper;
import com.jb.freevideocall.utils.Constants;
import com.jb.videochat.videocall.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SearchActivity extends AppCompatActivity implements BroadcastCallback {

    LinearLayout adsLayout;
    int retryCount = 0;
    InterstitialAd interstitialAd;
    GGAutoRefreshInterstitialAd autoRefreshAd;
    ContextHelper contextHelper;
    public LinearLayout startLayout;
    public AVLoadingIndicatorView progressView;
    public TextView searchText;
    /**
     * Static, so it can be read without an instance; onCreate sets it to true.
     */
    public static boolean searchActive;
    /**
     * Read from the "isRunForCall" extra at creation and again in onNewIntent; it stays false when
     * the extra is absent.
     */
    private boolean runForCall;
    private AdLoader adLoader;


    /**
     * SEARCH_BLOCKED is read with a default of true, so a missing value stops the call. onCreate
     * writes false and onBackPressed writes true. A search still waiting in showSearching's 500 ms
     * delay therefore does nothing once back has been pressed.
     */
    private void checkConnectionAndProceed() {
        if (!AdPrefs.getBoolean(AdPrefs.SEARCH_BLOCKED,true,this) && Constants.isOnline(SearchActivity.this)) {
            showAdOrStartCall();
        }
    }

    private void releaseAdsAfterClose() {
    }

    private void releaseCallState() {
    }

    /**
     * getExtras() is null when the launching intent carried no extras, and runForCall then keeps
     * its field default of false.
     */
    private void readIntentExtras() {
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            runForCall = intentExtras.getBoolean("isRunForCall");
        }
    }

    private void bindViews() {
        startLayout = findViewById(R.id.linearStart);
        progressView = findViewById(R.id.stylishProgress);
        searchText = findViewById(R.id.tvSearch);

        // Consent is asked before searching when needed. showConsentDialog calls showSearching
        // itself after acceptance, so both branches reach the same search step.
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.needsConsent(SearchActivity.this)){
                    showConsentDialog();
                }else {
                    showSearching();
                }
            }
        });

        final TextView textView = findViewById(R.id.tvTermsCondition);
        textView.setText("By using this video chat you agree with our rules. Rules violators will be banned. Try to keep your face visible in camera frame.");

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchActivity.this,TermsAndConditionActivity.class));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds the keep-screen-on window flag so the display stays awake while this screen is in
        // front.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching);
        adsLayout = findViewById(R.id.linearAds);

        // The native ad goes into the linearAds container, and onResume calls refresh() on the
        // same loader each time the screen returns.
        adLoader = new AdLoader(SearchActivity.this,adsLayout,null);
        adLoader.load();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Constants.secondInterstitialAdId);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loaded now so it can be ready when the user presses back; onBackPressed shows it only if
        // isLoaded() is true.
        interstitialAd.loadAd(adRequest);

        autoRefreshAd = new GGAutoRefreshInterstitialAd(this,"YOUR_SEARCH_INTERSTITIAL_UNIT_ID");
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

            // Opens the call screen once this ad closes. This is the same destination
            // showAdOrStartCall uses when it does not call m().
            @Override
            public void onAdClosed() {
                startActivity(new Intent(SearchActivity.this, LiveVideoCallActivity.class));
            }
        };
        // The listener is passed to h() before f() is called on the same ad object.
        autoRefreshAd.h(autoRefreshListener);
        autoRefreshAd.f();

        searchActive = true;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Registered as the app's current activity here and cleared again on back press or destroy.
        App.getInstance().currentActivity = this;

        readIntentExtras();
        bindViews();
        contextHelper = new ContextHelper(getApplicationContext());
        BroadcastUtils.register(this);
        // Clears any block left by an earlier back press, so searches started on this screen can
        // proceed.
        AdPrefs.saveBoolean(AdPrefs.SEARCH_BLOCKED,false,this);

    }
    @Override
    public void onReceive(Context context, Intent intent) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance receives a new intent, onCreate does not run again, so the
        // flag is read again here.
        if (intent.getExtras() != null){
            runForCall = intent.getExtras().getBoolean("isRunForCall");
        }
    }

    @Override
    protected void onPause() {
        Log.d("logout", "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("logout", "onResume");
        adLoader.refresh();

    }



    public void showSearching() {

        searchText.setVisibility(View.VISIBLE);

        progressView.setVisibility(View.VISIBLE);

        startLayout.setVisibility(View.GONE);

        // The handler is created on the main thread, so the runnable runs there after 500 ms. It
        // restores the start button whether or not the call proceeds, so a blocked or offline
        // search simply returns to the idle state.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkConnectionAndProceed();
                searchText.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.INVISIBLE);
                startLayout.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /**
     * The dialog cannot be cancelled and has only an accept button, so it can be left only by
     * accepting. Accepting stores the consent before starting the search.
     */
    public void showConsentDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.alertdialog_content))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.accept_process), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Constants.setNeedsConsent(SearchActivity.this,false);
                        showSearching();
                    }
                });
        builder.show();
    }

    private void proceedAfterAd(){
        releaseCallState();
        releaseAdsAfterClose();
        openUserDetails();
    }

    /**
     * When b() returns true, m() is called and the move to the call screen is left to the
     * onAdClosed listener set in onCreate. Otherwise LiveVideoCallActivity starts at once.
     */
    private void showAdOrStartCall(){
        if (autoRefreshAd.b()){
            autoRefreshAd.m();
        }else {
        startActivity(new Intent(SearchActivity.this, LiveVideoCallActivity.class));
        }
    }

    /**
     * finish() removes this screen, so going back from the details screen does not return here.
     */
    private void openUserDetails(){
        startActivity(new Intent(SearchActivity.this, UserDetailsCallScreen.class));
        finish();
    }


    @Override
    protected void onDestroy() {
        // Cleared only if the app still points at this instance, so a newer activity that
        // registered itself is not wiped.
        if (App.getInstance().currentActivity == this) App.getInstance().currentActivity = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        App.getInstance().currentActivity = null;


        // Written before any ad is shown, so a search runnable still pending from showSearching
        // sees the block and does not start a call.
        AdPrefs.saveBoolean(AdPrefs.SEARCH_BLOCKED,true,this);

        // With a loaded interstitial, the move to the details screen waits for the ad to close;
        // otherwise it happens at once. Neither path calls super, so openUserDetails is what
        // finishes the activity.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    proceedAfterAd();
                }
            });
        }else {
            proceedAfterAd();
        }


    }

}
