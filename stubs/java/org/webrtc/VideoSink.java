// Stand-in for the WebRTC library (no JVM build is served): something a video track can feed (no frames are produced).
package org.webrtc;

public interface VideoSink {
}
