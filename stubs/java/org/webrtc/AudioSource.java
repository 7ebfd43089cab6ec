// Stand-in for the WebRTC library (no JVM build is served): an audio source; no microphone is read.
package org.webrtc;

public class AudioSource {
    AudioSource() { }

    /** Nothing native is held here. */
    public void dispose() { }
}
