// Stand-in for the WebRTC library (no JVM build is served): builds peer connections, streams, sources and tracks.
package org.webrtc;

import android.content.Context;

import org.webrtc.audio.AudioDeviceModule;

import java.util.Objects;

/**
 * Each builder setter here ignores its argument and returns the builder, and initialize and
 * dispose do nothing, unlike the WebRTC library, where initialize loads the native code and must
 * run before a factory is built, and dispose frees native resources.
 */
public class PeerConnectionFactory {
    public static class InitializationOptions {
        InitializationOptions() { }

        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        public static class Builder {
            public Builder setFieldTrials(String fieldTrials) {
                return this;
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    public static class Options { }

    public static class Builder {
        public Builder setOptions(Options options) {
            return this;
        }

        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            return this;
        }

        public Builder setVideoEncoderFactory(DefaultVideoEncoderFactory videoEncoderFactory) {
            return this;
        }

        public Builder setVideoDecoderFactory(DefaultVideoDecoderFactory videoDecoderFactory) {
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }

    PeerConnectionFactory() { }

    public static void initialize(InitializationOptions options) { }

    public static Builder builder() {
        return new Builder();
    }

    public static void stopInternalTracingCapture() { }

    /** Nothing native is held here. */
    public void dispose() { }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        return new PeerConnection(observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream();
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource();
    }

    /** The track is made from its source, so there must be one. */
    public VideoTrack createVideoTrack(String id, VideoSource source) {
        Objects.requireNonNull(source, "source");
        return new VideoTrack();
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack();
    }
}
