package com.jb.freevideocall.broadcast.listener;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcasts that BroadcastUtils registers for.
 */
public interface BroadcastCallback {

    void onReceive(Context context, Intent intent);

}
