package com.jb.freevideocall.utils;

import android.content.Context;

/**
 * Holds the application context for the screen that creates it.
 */
public class ContextHelper {

    private final Context context;

    public ContextHelper(Context context) {
        this.context = context;
    }

}
