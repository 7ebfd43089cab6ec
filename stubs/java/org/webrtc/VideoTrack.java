// Stand-in for the WebRTC library (no JVM build is served): a video track; no frames flow, so sinks are only accepted.
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {
    VideoTrack() { }

    public void addSink(VideoSink sink) { }
}
