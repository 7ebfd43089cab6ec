// Stand-in for the WebRTC library (no JVM build is served): the device's cameras, as android.hardware.Camera lists them, with capturers that only keep their state.
package org.webrtc;

import android.content.Context;
import android.hardware.Camera;

public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) { }

    @Override
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            // The library's names also end with the camera's orientation.
            names[i] = "Camera " + i + ", Facing " + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.endsWith("front");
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
        public void dispose() { }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler) {
            // Flips and reports success at once, even with one camera, whereas the library
            // switches asynchronously and reports an error when there is no other camera.
            frontFacing = !frontFacing;
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchDone(frontFacing);
            }
        }
    }
}
