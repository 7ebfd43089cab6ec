package com.jb.freevideocall.call;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Logs every SDP callback under the given tag. Subclasses override the callbacks they act on and
 * call super to keep the log.
 */
public class CustomSdpObserver implements SdpObserver {
    private final String tag;

    public CustomSdpObserver(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d(tag, "onCreateSuccess() called with: sessionDescription = [" + sessionDescription + "]");
    }

    @Override
    public void onSetSuccess() {
        Log.d(tag, "onSetSuccess() called");
    }

    @Override
    public void onCreateFailure(String error) {
        Log.d(tag, "onCreateFailure() called with: error = [" + error + "]");
    }

    @Override
    public void onSetFailure(String error) {
        Log.d(tag, "onSetFailure() called with: error = [" + error + "]");
    }
}
