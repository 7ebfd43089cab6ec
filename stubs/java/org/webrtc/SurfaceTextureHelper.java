// Stand-in for the WebRTC library (no JVM build is served): the capture thread's texture helper.
package org.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() { }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }
}
