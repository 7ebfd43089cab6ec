// Stand-in for the WebRTC library (no JVM build is served): a peer connection that answers synchronously, with made-up SDP and a host candidate.
package org.webrtc;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnection {
    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    /** The callbacks this stand-in fires, on the calling thread. */
    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);

        void onIceConnectionChange(IceConnectionState newState);
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "";
            private String password = "";

            Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(uri, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static final AtomicInteger nextPort = new AtomicInteger(50000);
    private final Observer observer;
    private IceConnectionState state = IceConnectionState.NEW;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public synchronized boolean addStream(MediaStream stream) {
        return state != IceConnectionState.CLOSED;
    }

    public synchronized void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (state != IceConnectionState.CLOSED) {
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp("actpass")));
        }
    }

    public synchronized void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (state != IceConnectionState.CLOSED) {
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp("active")));
        }
    }

    /** Sets the local description, then gathers one host candidate. */
    public synchronized void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (state == IceConnectionState.CLOSED) {
            return;
        }
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        // Gathers a single loopback candidate, unlike the library, which reports candidates from
        // real network interfaces. The port counter is static, so the first connection in the
        // process gets 50000, the next 50001, and so on.
        observer.onIceCandidate(new IceCandidate("0", 0,
                "candidate:1 1 udp 2122260223 127.0.0.1 " + nextPort.getAndIncrement() + " typ host"));
        connectIfReady();
    }

    /** Sets the peer's description; the first one brings the peer's stream with one video track. */
    public synchronized void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (state == IceConnectionState.CLOSED) {
            return;
        }
        boolean first = remoteDescription == null;
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        // Unlike the library, this stream arrives whatever the SDP holds, always with one video
        // track and no audio track.
        if (first) {
            MediaStream stream = new MediaStream();
            stream.addTrack(new VideoTrack());
            observer.onAddStream(stream);
        }
        connectIfReady();
    }

    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        // The candidate is dropped, unlike the library, which applies it. Only whether the
        // connection is closed decides the result.
        return state != IceConnectionState.CLOSED;
    }

    /** Ends the connection; later calls are ignored. */
    public synchronized void close() {
        state = IceConnectionState.CLOSED;
    }

    /** Both descriptions set: the connection counts as connected. */
    private void connectIfReady() {
        // Goes straight from NEW to CONNECTED, with no CHECKING step and no remote candidate
        // needed, whereas the library's state follows real connectivity checks.
        if (localDescription != null && remoteDescription != null && state == IceConnectionState.NEW) {
            state = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(state);
        }
    }

    private static String sdp(String setup) {
        return "v=0\r\no=- " + System.currentTimeMillis() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "a=group:BUNDLE 0 1\r\na=setup:" + setup + "\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:1\r\n";
    }
}
