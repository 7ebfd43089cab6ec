// Stand-in for the WebRTC library (no JVM build is served): a video source fed by a capturer.
package org.webrtc;

public class VideoSource {
    private final CapturerObserver capturerObserver = new CapturerObserver() { };

    VideoSource() { }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    /** Nothing native is held here. */
    public void dispose() { }
}
