package com.jb.freevideocall.call;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Sets the phone's audio up for a call and puts it back afterwards.
 */
public class CallAudioManager {

    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final AudioManager audioManager;
    private boolean started = false;
    private int savedMode;
    private boolean savedSpeakerphoneOn;

    private CallAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static CallAudioManager create(Context context) {
        return new CallAudioManager(context);
    }

    /**
     * Saves the audio mode and speakerphone state, switches to communication mode and plays
     * through the wired headset when one is plugged in, else through the speakerphone.
     */
    public void start(AudioManagerEvents events) {
        savedMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        started = true;
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        boolean headset = audioManager.isWiredHeadsetOn();
        audioManager.setSpeakerphoneOn(!headset);
        Set<AudioDevice> available = new HashSet<>();
        available.add(AudioDevice.SPEAKER_PHONE);
        available.add(headset ? AudioDevice.WIRED_HEADSET : AudioDevice.EARPIECE);
        events.onAudioDeviceChanged(headset ? AudioDevice.WIRED_HEADSET : AudioDevice.SPEAKER_PHONE, available);
    }

    /**
     * Restores the mode and speakerphone state saved by start.
     */
    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
        audioManager.setMode(savedMode);
    }
}
