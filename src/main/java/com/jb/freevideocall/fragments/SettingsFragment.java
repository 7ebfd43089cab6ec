package com.jb.freevideocall.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.jb.videochat.videocall.R;

/**
 * Shows the app's preference screen (the start bitrate) inside VideoSettingsActivity.
 */
@SuppressWarnings("deprecation")
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
