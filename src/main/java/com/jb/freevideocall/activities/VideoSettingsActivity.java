/*
 * Hosts a SettingsFragment of video call preferences under a toolbar whose arrow acts as back, and
 * adds an AdMob banner when Constants.canShowAds allows it. While the screen is resumed, it
 * listens for shared preference changes and keeps the start bitrate in range: 0 and values above
 * 2000 are replaced with the default from resources, with a toast for values that are too large.
 * onPause and onResume pair unregistering and registering the listener with pausing and resuming
 * the banner, and onDestroy releases the ad objects.
 */
package com.jb.freevideocall.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jb.freevideocall.app.utils.ToastUtils;
import com.jb.freevideocall.fragments.SettingsFragment;
import com.jb.freevideocall.utils.Constants;
import com.jb.freevideocall.view.SeekBarPreference;
import com.jb.videochat.videocall.R;

/**
 * Settings activity for video call options.
 */
public class VideoSettingsActivity extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Created in onCreate; the pause, resume and summary methods read its preference screen, so
     * they depend on onCreate having run first.
     */
    private SettingsFragment settingsFragment;
    /**
     * Resolved from resources in onCreate and compared with each changed key in
     * onSharedPreferenceChanged.
     */
    private String startBitrateKey;
    AdView adView;
    LinearLayout adsContainer;
    NativeBannerAd nativeBannerAd;

    @SuppressWarnings("deprecation")

    private void resetStartBitrate(SharedPreferences preferences) {
        // Writing the default fires onSharedPreferenceChanged again with that value. The loop
        // stops there as long as the default is between 1 and 2000.
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(startBitrateKey,
                Integer.parseInt(getString(R.string.pref_startbitratevalue_default)));
        editor.apply();
        // Refreshes the displayed value so the screen shows the reset default, not the rejected
        // number.
        updatePreferenceSummary(preferences, startBitrateKey);
    }

    public static void launch(final Context context) {
        context.startActivity(new Intent(context, VideoSettingsActivity.class));
    }

    @SuppressWarnings("deprecation")
    private void updatePreferenceSummary(SharedPreferences sharedPreferences, String key) {
        // What is shown depends on the preference type. An EditTextPreference gets the text
        // itself, a SeekBarPreference gets the int as its summary (1000 becomes "1000"), and any
        // other type gets the stored string. Missing values fall back to 0 or "".
        Preference updatedPref = settingsFragment.findPreference(key);
        // Set summary to be the user-description for the selected value.
        if (updatedPref instanceof EditTextPreference) {
            // Texts need to be put in EditText.
            final EditTextPreference editTextPreference = (EditTextPreference) updatedPref;
            editTextPreference.setText(sharedPreferences.getString(key, ""));
        } else if (updatedPref instanceof SeekBarPreference) {
            // Numbers need conversion to string.
            updatedPref.setSummary(String.valueOf(sharedPreferences.getInt(key, 0)));
        } else {
            updatedPref.setSummary(sharedPreferences.getString(key, ""));
        }
    }

    /**
     * Method to load banner ad
     */
    void loadBannerAd() {
        // A banner is added only when ads are allowed and the container is empty, so calling this
        // again does not stack a second banner. adsContainer must be assigned before the call.
        if (Constants.canShowAds(this) && adsContainer.getChildCount() <= 0) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Constants.ADMOB_BANNER);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adsContainer.addView(adView);
            adView.loadAd(adRequest);
        }
    }

    @Override

    protected void onCreate(final Bundle savedInstanceState) {

        // The no-title feature is requested before super.onCreate and setContentView, since window
        // features must be set before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_settings);

        adsContainer = findViewById(R.id.linearAds);
        loadBannerAd();

        settingsFragment = new SettingsFragment();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, settingsFragment)
                .commit();

        startBitrateKey = getString(R.string.pref_startbitratevalue_key);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        toolbar.setTitle(getString(R.string.video_settings));
        // The toolbar's up arrow acts the same as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (nativeBannerAd != null)
            nativeBannerAd.destroy();

        super.onDestroy();
    }

    @Override

    protected void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
        // Unregistering here pairs with registering in onResume, so bitrate checks run only while
        // this screen is in front.
        settingsFragment.getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override

    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        settingsFragment.getPreferenceScreen()
                .getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSharedPreferenceChanged(
            final SharedPreferences sharedPreferences, final String key) {

        // Example: 2500 shows the max_value toast, then resets; 2000 is kept because the test is
        // strictly greater; 0 resets without a toast. The default passed to getInt applies only
        // when the key has no stored value.
        if (key.equals(startBitrateKey)) {
            final int startBitRate =
                    sharedPreferences.getInt(startBitrateKey,
                            Integer.parseInt(getString(R.string.pref_startbitratevalue_default)));
            if (startBitRate == 0) {
                resetStartBitrate(sharedPreferences);
            } else if (startBitRate > 2000) {
                ToastUtils.showToast(getString(R.string.max_value));
                resetStartBitrate(sharedPreferences);
            }
        }
    }
}
