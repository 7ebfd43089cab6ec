package com.jb.freevideocall;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.jb.freevideocall.ads.AdManager;
import com.jb.freevideocall.app.VideoCallApp;
import com.jb.videochat.videocall.R;

/**
 * The application the manifest names. It adds the screens' shared state to VideoCallApp, which
 * keeps the single instance.
 */
public class App extends VideoCallApp {

    /**
     * Created in onCreate; the splash initialises it once the remote config is applied.
     */
    public static AdManager adManager;

    /**
     * The screen that registered itself as current (SearchActivity sets and clears it).
     */
    public Activity currentActivity;

    public static App getInstance() {
        return (App) VideoCallApp.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        adManager = new AdManager(this);
    }

    /**
     * Shows an alert on the given screen with a single OK button that closes it.
     */
    public void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

}
