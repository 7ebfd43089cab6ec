package com.jb.freevideocall.call;

import android.content.Context;

import com.jb.freevideocall.App;
import com.jb.freevideocall.utils.Constants;
import com.jb.videochat.videocall.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * Signalling over socket.io: joins roomName on the server, sends the call's messages to the peer
 * in that room, and turns what arrives into SignalingInterface callbacks. Callbacks run on the
 * socket's thread.
 */
public class SignallingClient {

    public String roomName;
    public boolean isInitiator = false;
    public boolean isChannelReady = false;
    public boolean isStarted = false;
    private volatile Socket socket;
    private SignalingInterface callback;
    private String nickname;
    private String deviceId;

    public interface SignalingInterface {
        void onRemoteJoined();

        void onReadyForConnection();

        void onOffer(JSONObject data);

        void onAnswer(JSONObject data);

        void onPeerInfo(JSONObject data);

        void onCameraFlag(JSONObject data);

        void onEmojiReceived(JSONObject data);

        void onStatus(JSONObject data);

        void onCallEnded(String reason);

        void onDisconnected();

        void onLocalMediaReady();
    }

    /**
     * Reads this user's nickname and device id once, then connects to server_url and joins
     * roomName.
     */
    public void init(SignalingInterface signalingInterface) {
        callback = signalingInterface;
        App app = App.getInstance();
        nickname = app.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(Constants.KEY_USERNAME, "");
        deviceId = Constants.getDeviceId(app);
        IO.Options options = new IO.Options();
        // A connection of its own, even when another client talks to the same server.
        options.forceNew = true;
        final Socket newSocket;
        try {
            newSocket = IO.socket(app.getString(R.string.server_url), options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        newSocket.on(Socket.EVENT_CONNECT, args -> newSocket.emit("create or join", roomName));
        newSocket.on("status", args -> onServerStatus((JSONObject) args[0]));
        newSocket.on("message", args -> onMessage(args[0]));
        newSocket.on("bye", args -> callback.onCallEnded(String.valueOf(args[0])));
        newSocket.on(Socket.EVENT_DISCONNECT, args -> callback.onDisconnected());
        socket = newSocket;
        newSocket.connect();
    }

    /**
     * "created": this side came first and will make the offer. "joined" (this side came second)
     * and "peer joined" (the other side arrived): the channel is ready on both.
     */
    private void onServerStatus(JSONObject data) {
        String status = data.optString("status");
        boolean peerThere = "joined".equals(status) || "peer joined".equals(status);
        if ("created".equals(status)) {
            isInitiator = true;
        }
        if (peerThere) {
            isChannelReady = true;
        }
        callback.onStatus(data);
        if (peerThere) {
            callback.onRemoteJoined();
        }
    }

    private void onMessage(Object message) {
        if ("got user media".equals(message)) {
            callback.onReadyForConnection();
        }
        if (!(message instanceof JSONObject)) {
            return;
        }
        JSONObject data = (JSONObject) message;
        String type = data.optString("type");
        if ("offer".equals(type)) {
            callback.onOffer(data);
        } else if ("answer".equals(type)) {
            callback.onAnswer(data);
        } else if ("candidate".equals(type)) {
            callback.onPeerInfo(data);
        } else if (data.has("cameraFlag")) {
            callback.onCameraFlag(data);
        } else if (data.has("emoji_name")) {
            callback.onEmojiReceived(data);
        }
    }

    /**
     * Relays a message to the other member of the room.
     */
    private void send(Object message) {
        Socket current = socket;
        if (current != null) {
            current.emit("message", message);
        }
    }

    public void emitMessage(String message) {
        send(message);
    }

    public void emitSessionDescription(SessionDescription sessionDescription) {
        try {
            JSONObject object = new JSONObject();
            object.put("type", sessionDescription.type.canonicalForm());
            object.put("sdp", sessionDescription.description);
            send(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The candidate carries this user's nickname and device id, which the peer shows.
     */
    public void emitIceCandidate(IceCandidate iceCandidate) {
        try {
            JSONObject object = new JSONObject();
            object.put("type", "candidate");
            object.put("id", iceCandidate.sdpMid);
            object.put("label", iceCandidate.sdpMLineIndex);
            object.put("candidate", iceCandidate.sdp);
            object.put("nikename", nickname);
            object.put("device_id", deviceId != null ? deviceId : "");
            send(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void emitCameraFlag(boolean cameraFlag) {
        try {
            JSONObject object = new JSONObject();
            object.put("cameraFlag", cameraFlag);
            send(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the peer this side hung up, then closes the socket. Does nothing before init or when
     * already closed.
     */
    public void close() {
        Socket current = socket;
        if (current == null) {
            return;
        }
        socket = null;
        current.emit("bye");
        current.disconnect();
    }
}
