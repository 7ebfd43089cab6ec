package com.jb.freevideocall.app.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jb.videochat.videocall.R;

abstract public class BaseSplashActivity extends BaseActivity {

    private final static Handler handler = new Handler(Looper.getMainLooper());

    //region lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call stays ahead
        // of setContentView.
        requestWindowFeature(android.view.Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        // Adjust the action bar when one is present
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Show content view
        setContentView(R.layout.activity_splash);

    }

    //endregion

}
