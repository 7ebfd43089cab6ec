// Stand-in for the WebRTC library (no JVM build is served): renderer scaling types and events.
package org.webrtc;

public class RendererCommon {
    /** Renderer events; none are fired here. */
    public interface RendererEvents { }

    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }
}
