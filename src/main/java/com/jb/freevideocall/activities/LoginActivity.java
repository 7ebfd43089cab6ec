/*
 * Collects a nickname and gender, makes sure camera, phone-state and microphone permissions are
 * held, saves the choice to shared preferences and moves on to UserDetailsCallScreen. The start
 * button is made unclickable on tap; an empty name, no connection, denied permissions and a failed
 * login result each make it clickable again. Leaving goes through the auto-refresh interstitial
 * when its b() is true, and its onAdClosed opens the next screen; otherwise the next screen opens
 * at once. AdMob ads are set up only when online with ads enabled, and the AdMob interstitial
 * precedes the settings screen and the back-button route to InterestActivity.
 */
package com.jb.freevideocall.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.greedygame.core.interstitial.general.GGAutoRefreshInterstitialAd;
import com.jb.freevideocall.App;
import com.jb.freevideocall.app.utils.KeyboardUtils;
import com.jb.freevideocall.util.AdPrefs;
import com.jb.freevideocall.utils.Constants;
import com.jb.videochat.videocall.R;
import com.wang.avi.AVLoadingIndicatorView;

import e.g.d.h0;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends AppCompatActivity {
    private EditText usernameInput;
    LinearLayout femaleContainer,startButton,maleContainer,adsContainer;
    RadioButton maleRadio, femaleRadio;
    com.google.android.gms.ads.AdView adMobBannerView;
    /**
     * Starts at 1, so a user who never taps either option is saved as 1; selectMale and
     * selectFemale are the only writers in this class.
     */
    int selectedGender = 1; // 1 - male, 0 - female
    /**
     * Filled from ANDROID_ID in initViews and copied into AdPrefs; nothing else in this class
     * reads it.
     */
    private String deviceId;
    ImageView  maleImage , femaleImage;
    AVLoadingIndicatorView progressIndicator;
    RelativeLayout userContainer;
    /**
     * Created in every onCreate whatever the connectivity, so openNextScreen can use it without a
     * null check.
     */
    GGAutoRefreshInterstitialAd autoRefreshInterstitial;
    /**
     * Stays null unless onCreate saw a connection with ads enabled and setup did not throw; each
     * use below checks for null first.
     */
    InterstitialAd adMobInterstitial;
    com.facebook.ads.AdView facebookAdView;
    /**
     * Set to true in onCreate; nothing in this class sets it back.
     */
    public static boolean isRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Remote setup runs only when Constants reports it is needed and a connection exists;
        // offline the screen still loads and only a toast is shown.
        if (Constants.needsRemoteSetup(this)) {
            if (Constants.isOnline(this)) {
                Constants.runRemoteSetup(this);
            } else {
                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }

        }

        // SESSION_FLAG is reset to false each time this screen is created.
        AdPrefs.saveBoolean(AdPrefs.SESSION_FLAG,false,this);

        // initViews needs the layout set above, since every lookup there uses it.
        initViews();
        isRunning = true;

        adsContainer = findViewById(R.id.linearAds);

        // Built before the online check below, so it exists even when the AdMob block is skipped.
        autoRefreshInterstitial =  new GGAutoRefreshInterstitialAd(this, "float-5358");
        com.greedygame.core.interstitial.general.a_2 autoRefreshInterstitialListener =   new com.greedygame.core.interstitial.general.a_2() {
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

            // When openNextScreen has called m(), this is the route to UserDetailsCallScreen;
            // finish() drops the login screen from the back stack.
            @Override
            public void onAdClosed() {
                startActivity(new Intent(getApplicationContext(), UserDetailsCallScreen.class));
                finish();
            }
        };
        // h() is given the listener above before f() is called on the same object.
        autoRefreshInterstitial.h(autoRefreshInterstitialListener);
        autoRefreshInterstitial.f();


        // Both setups share one try, so an exception in setupBannerAd skips setupInterstitialAd
        // and leaves adMobInterstitial null; the ad-gated routes then go straight to their
        // screens.
        if(Constants.isOnline(this)&&Constants.adsEnabled) {

            try {

                setupBannerAd();
                setupInterstitialAd();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The HardwareIds suppression covers the ANDROID_ID read below.
     */
    @SuppressLint("HardwareIds")
    private void initViews(){
        progressIndicator = findViewById(R.id.stylishProgress);
        userContainer = findViewById(R.id.userContainer);
        usernameInput = findViewById(R.id.username);
        startButton = findViewById(R.id.linearStart);
        // Starts clickable; the start handler turns it off and the rejection paths turn it back
        // on.
        startButton.setClickable(true);
        maleContainer = findViewById(R.id.linermale);
        maleImage = findViewById(R.id.maleimgview);
        maleRadio = findViewById(R.id.maleradio);
        femaleContainer = findViewById(R.id.linerfemale);
        femaleImage = findViewById(R.id.femaleimgview);
        femaleRadio = findViewById(R.id.femaleradio);


        deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        AdPrefs.saveString(AdPrefs.DEVICE_ID,deviceId, this);

        // The row and the radio button both call the same selector, so tapping either keeps
        // radios, images and selectedGender in step.
        maleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMale();
            }
        });
        maleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMale();
            }
        });

        // Same pairing as the male option: row and radio both call selectFemale.
        femaleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFemale();
            }
        });
        femaleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFemale();
            }
        });


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turned off first so further taps do nothing while a permission request or login
                // is pending.
                startButton.setClickable(false);
                // Below API 23 permissions are granted at install, so login proceeds directly;
                // from API 23 a false return means a request dialog is up and
                // onRequestPermissionsResult carries the flow on.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    attemptLogin();
                }
                else {
                    if(checkPermissions()) {
                        attemptLogin();
                    }
                }
            }
        });

        findViewById(R.id.imgMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a loaded AdMob interstitial, SettingActivity opens when the ad closes;
                // otherwise it opens at once. This screen is not finished either way.
                if(adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();

                    adMobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            startActivity(new Intent(LoginActivity.this,SettingActivity.class));

                        }
                    });

                }else {
                    startActivity(new Intent(LoginActivity.this,SettingActivity.class));
                }
            }
        });

        ((TextView) findViewById(R.id.tvTermsCondition)).setText("By using this video chat you agree with our rules. Rules violators will be banned. Try to keep your face visible in camera frame.");

        TextView tvTermsCondition = findViewById(R.id.tvTermsCondition);
        // Tapping the rules text opens TermsAndConditionActivity without leaving this screen.
        tvTermsCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,TermsAndConditionActivity.class));
            }
        });
    }

    /**
     * Checks the male radio, unchecks the female one, stores 1 and shows the pressed male and
     * unpressed female drawables; both radios are set by hand so exactly one reads as checked.
     */
    private void selectMale() {
        maleRadio.setChecked(true);
        femaleRadio.setChecked(false);
        selectedGender = 1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            maleImage.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.manpress));
        } else {
            maleImage.setBackground(ContextCompat.getDrawable(this,R.drawable.manpress));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            femaleImage.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.womanunpress));
        } else {
            femaleImage.setBackground(ContextCompat.getDrawable(this,R.drawable.womanunpress));
        }

    }

    /**
     * Mirror of selectMale: stores 0 and swaps the two drawables the other way.
     */
    private void selectFemale() {
        femaleRadio.setChecked(true);
        maleRadio.setChecked(false);
        selectedGender = 0;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            femaleImage.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.womanpress));
        } else {
            femaleImage.setBackground(ContextCompat.getDrawable(this,R.drawable.womanpress));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            maleImage.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.manunpress));
        } else {
            maleImage.setBackground(ContextCompat.getDrawable(this,R.drawable.manunpress));
        }

    }

    /**
     * Uses usernameInput as the anchor view for closing the soft keyboard before the form is
     * hidden.
     */
    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(usernameInput);
    }

    /**
     * Rechecks connectivity itself, so a call while offline adds nothing. The medium-rectangle
     * view is added to adsContainer before loading, so adsContainer must already be found;
     * onCreate assigns it before calling this.
     */
    void setupBannerAd() {
        if (Constants.isOnline(this)) {
            adMobBannerView= new com.google.android.gms.ads.AdView(this);
            adMobBannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adMobBannerView.setAdUnitId(Constants.ADMOB_BANNER_ID);
            AdRequest adRequest = new AdRequest.Builder().build();
            adsContainer.addView(adMobBannerView);
            adMobBannerView.loadAd(adRequest);
        }
    }

    /**
     * Requests only the missing permissions among camera, phone state and microphone, under code
     * 30. Returns true only when none are missing; false means a request is pending. Example:
     * camera granted, the other two missing gives a two-entry request, so grantResults later has
     * length 2.
     */
    private boolean checkPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int phonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int audioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (phonePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (audioPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 30);
            return false;
        }else {
            return true;
        }
    }

    /**
     * Resumes a login paused by checkPermissions. The length branches test the first three, two or
     * one results, matching the up-to-three entries that can be requested; since only missing
     * permissions were asked for, all granted means all three are held. Example: results [GRANTED,
     * DENIED] take the length-over-1 branch and show the alert. An empty array, as on an
     * interrupted request, only re-enables the button.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 30){
            if (grantResults.length > 2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    attemptLogin();
                } else {
                    App.getInstance().showAlert(LoginActivity.this, getString(R.string.permission_title), getString(R.string.permission_message));
                    startButton.setClickable(true);
                }
            }else if (grantResults.length > 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    attemptLogin();
                } else {
                    App.getInstance().showAlert(LoginActivity.this, getString(R.string.permission_title), getString(R.string.permission_message));
                    startButton.setClickable(true);
                }
            }else if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    attemptLogin();
                } else {
                    App.getInstance().showAlert(LoginActivity.this, getString(R.string.permission_title), getString(R.string.permission_message));
                    startButton.setClickable(true);
                }
            }else {
                startButton.setClickable(true);
            }
        }
    }

    /**
     * An empty or blank field is rejected here; the name is trimmed when it is saved.
     */
    void attemptLogin(){
        if(usernameInput.getText().toString().trim().equals("")){
            // Re-enabled so the user can fix the name and tap again.
            startButton.setClickable(true);
            App.getInstance().showAlert(LoginActivity.this,"Username Required","Please enter username or nickname to meet the strangers.");
            return;
        }

        // Online, the form is hidden and the spinner shown; they stay that way until
        // onActivityResult reports a failure or the screen closes. Offline, nothing is saved.
        if(Constants.isOnline(this)){
            userContainer.setVisibility(View.GONE);
            progressIndicator.setVisibility(View.VISIBLE);
            hideKeyboard();
            // Gender and the trimmed name are written before openNextScreen runs.
            saveUserPrefs(this,selectedGender,usernameInput.getText().toString().trim());
            openNextScreen();
        }else {
            startButton.setClickable(true);
            App.getInstance().showAlert(LoginActivity.this,"Internet Requires!","Internet requires to get connected..");
        }
    }

    /**
     * Online with b() true, m() is called and the listener's onAdClosed opens
     * UserDetailsCallScreen; online with b() false, or offline, it opens at once and this activity
     * finishes.
     */
    private void openNextScreen() {
        if(Constants.isOnline(this)) {
            if (autoRefreshInterstitial.b()) {
                autoRefreshInterstitial.m();
            } else {
                startActivity(new Intent(getApplicationContext(), UserDetailsCallScreen.class));
                finish();
            }
        }else{

            startActivity(new Intent(LoginActivity.this,UserDetailsCallScreen.class));
            finish();
        }
    }

    /**
     * Static; a null context falls back to App.getInstance(). apply() updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    public static void saveUserPrefs(Context context, int gender, String name){
        if(context == null){
            context = App.getInstance();
        }
        SharedPreferences preferences = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Constants.KEY_GENDER,gender).putString(Constants.KEY_USERNAME,name).apply();
    }

    /**
     * Back leads to InterestActivity and finishes this screen, after the AdMob interstitial closes
     * when one is loaded.
     */
    @Override
    public void onBackPressed() {
        if(adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();

            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    startActivity(new Intent(LoginActivity.this,InterestActivity.class));
                    finish();
                }
            });

        }else {
            startActivity(new Intent(this , InterestActivity.class));
            finish();
        }
    }

    /**
     * Reached only from onCreate's online, ads-enabled block, so the interstitial exists only in
     * that case.
     */
    void setupInterstitialAd(){
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(Constants.ADMOB_INTERSTITIAL_ID);
        loadInterstitial();
    }

    /**
     * Skips the request while an ad is already loaded, so repeated onResume calls keep a ready ad;
     * a null interstitial before setup is a no-op.
     */
    private void loadInterstitial() {
        if(adMobInterstitial != null &&!adMobInterstitial.isLoaded()) {
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }
    /**
     * Only resultCode 1002 is handled, and only a false login_result undoes what attemptLogin did:
     * form shown, spinner hidden, start button clickable, alert shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==1002){
            boolean isLoggedSuccessfully = data.getBooleanExtra("login_result", false);
            if(!isLoggedSuccessfully){
                userContainer.setVisibility(View.VISIBLE);
                progressIndicator.setVisibility(View.GONE);
                startButton.setClickable(true);
                App.getInstance().showAlert(LoginActivity.this,"Something went wrong!","Please try again to get connected");
            }
        }
    }


    /**
     * Resumes the banner, calls h0.c() when h0.b() is false, then tops up the AdMob interstitial;
     * the try keeps an exception there from ending onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(adMobBannerView != null){
            adMobBannerView.resume();
        }

        try {
            if (!h0.b()) {
                h0.c();
            }
            loadInterstitial();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ad views are destroyed before super.onDestroy; each is null-checked since either may never
     * have been created.
     */
    @Override
    public void onDestroy() {
        if (adMobBannerView != null) {
            adMobBannerView.destroy();
        }

        if(facebookAdView!=null){
            facebookAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The banner is paused before super.onPause, pairing with resume() in onResume.
     */
    @Override
    protected void onPause() {

        if(adMobBannerView != null)
        {adMobBannerView.pause();}
        super.onPause();
    }


}
