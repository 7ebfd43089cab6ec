package com.jb.freevideocall.naughtbroadcastreceiver.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.jb.freevideocall.broadcast.listener.BroadcastCallback;

public class BroadcastUtils {

    /**
     * The action of the app's own broadcasts; only this app can send them to the receiver.
     */
    public static final String ACTION = "com.jb.freevideocall.ACTION_BROADCAST";

    /**
     * Registers, on the application context, a receiver that hands every ACTION broadcast to the
     * host. Returns the receiver so the caller can unregister it.
     */
    public static <T extends Context & BroadcastCallback> BroadcastReceiver register(final T host) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                host.onReceive(context, intent);
            }
        };
        IntentFilter filter = new IntentFilter(ACTION);
        Context app = host.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
        return receiver;
    }

}
