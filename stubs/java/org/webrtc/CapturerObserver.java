// Stand-in for the WebRTC library (no JVM build is served): receives a capturer's frames (none are produced).
package org.webrtc;

public interface CapturerObserver {
}
