// Stand-in for the WebRTC library (no JVM build is served): an audio track that can be muted.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack() { }
}
