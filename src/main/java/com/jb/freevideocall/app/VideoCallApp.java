/*
 * Keeps the running Application in a static field from onCreate on; getInstance returns null
 * before that point.
 */
package com.jb.freevideocall.app;

import android.app.Application;

public class VideoCallApp extends Application {

    private static VideoCallApp instance;

    public static synchronized VideoCallApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assign app instance
        instance = this;
    }

}
