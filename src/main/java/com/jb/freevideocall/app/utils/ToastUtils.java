package com.jb.freevideocall.app.utils;

import android.widget.Toast;

import com.jb.freevideocall.app.VideoCallApp;

public class ToastUtils {

    /**
     * Always uses the long duration and the application context, so callers need no activity. Call
     * it from a thread that has a Looper.
     */
    public static void showToast(String message) {
        displayToast(message, Toast.LENGTH_LONG);
    }

    /**
     * Build a toast message
     *
     * @param message  Message to display
     * @param duration Duration of toast
     * @return Toast
     */
    private static Toast buildToast(String message, int duration) {
        return Toast.makeText(VideoCallApp.getInstance(), message, duration);
    }

    /**
     * Display a toast message
     *
     * @param message  Message to display
     * @param duration Duration of toast
     */
    private static void displayToast(String message, int duration) {
        buildToast(message, duration).show();
    }

}
