// Stand-in for the WebRTC library (no JVM build is served): the video decoder factory handed to the peer connection factory.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) { }
}
