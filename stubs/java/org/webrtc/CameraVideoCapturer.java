// Stand-in for the WebRTC library (no JVM build is served): a camera capturer whose facing can be switched.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    /** Camera events; none are fired here. */
    interface CameraEventsHandler { }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
