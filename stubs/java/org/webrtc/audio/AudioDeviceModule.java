// Stand-in for the WebRTC library (no JVM build is served): the audio device module handed to the peer connection factory.
package org.webrtc.audio;

public interface AudioDeviceModule {
}
