// Stand-in for the WebRTC library (no JVM build is served): one back and one front camera, with capturers that only keep their state.
package org.webrtc;

import android.content.Context;

public class Camera1Enumerator implements CameraEnumerator {
    private static final String BACK = "Camera 0, Facing back";
    private static final String FRONT = "Camera 1, Facing front";

    public Camera1Enumerator(boolean captureToTexture) { }

    @Override
    public String[] getDeviceNames() {
        return new String[]{BACK, FRONT};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(isFrontFacing(deviceName));
    }

    private static class Capturer implements CameraVideoCapturer {
        boolean frontFacing;

        Capturer(boolean frontFacing) {
            this.frontFacing = frontFacing;
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) { }

        @Override
        public void startCapture(int width, int height, int framerate) { }

        @Override
        public void stopCapture() { }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler) {
            frontFacing = !frontFacing;
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchDone(frontFacing);
            }
        }
    }
}
