/*
 * Runs one random one-to-one video call. It asks a REST endpoint for a room and ICE server list,
 * gets camera and microphone permission, builds the WebRTC factory, capturer and local tracks, and
 * then runs the offer, answer and ICE exchange through the signalling client, whose callbacks this
 * activity implements. The initiator creates the peer connection once its local media and the
 * channel are ready, and sends an offer; the other side creates its connection when the offer
 * arrives and answers. A waiting countdown ends the call if no session starts in time, and a
 * started session runs a call timer. Leaving goes through showAdAndFinish, which may show an
 * interstitial before endCall tears down media and closes the screen.
 */
package com.jb.freevideocall.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.greedygame.core.adview.GGAdview;
import com.jb.freevideocall.api.ApiClient;
import com.jb.freevideocall.api.ApiInterface;
import com.jb.freevideocall.call.CallAudioManager;
import com.jb.freevideocall.call.CustomPeerConnectionObserver;
import com.jb.freevideocall.call.CustomSdpObserver;
import com.jb.freevideocall.call.SignallingClient;
import com.jb.freevideocall.retromodel.StunServerModel;
import com.jb.freevideocall.retromodel.VideoCallUserModel;
import com.jb.freevideocall.utils.Constants;
import com.jb.videochat.videocall.R;

import e.d.a.a.a.c.a_2;
import e.g.d.h0;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on its own views and the signalling callbacks. Several callbacks hand their work
 * to runOnUiThread before touching views or the peer connection, while others run on whatever
 * thread delivers them.
 */
public class LiveVideoCallActivity extends AppCompatActivity implements View.OnClickListener, SignallingClient.SignalingInterface {
    /**
     * This list is static, so it is shared by every instance. Each fetchCallUser response
     * replaces it with the servers it lists, and startCall fills it when it is still empty.
     */
    public static List<PeerConnection.IceServer> iceServers = new ArrayList<>();
    ImageView disconnectButton;
    ImageView micButton;
    ImageView cameraSwitchButton;
    ImageView likeButton;
    /**
     * Built in startCall with the shared GL context's codecs and the custom audio module; endCall
     * disposes it after the connection is closed.
     */
    PeerConnectionFactory peerConnectionFactory;
    MediaConstraints audioConstraints;
    MediaConstraints videoConstraints;
    MediaConstraints offerConstraints;
    VideoSource videoSource;
    VideoTrack localVideoTrack;
    AudioSource audioSource;
    AudioTrack localAudioTrack;
    /**
     * Stays null until startPeerConnection runs and is set back to null when closed, so callbacks
     * check it before use.
     */
    PeerConnection peerConnection;
    /**
     * One GL context shared by both renderers, the encoder and decoder factories and the capture
     * thread's texture helper; it is released last in endCall.
     */
    EglBase eglBase;
    boolean controlsVisible = true;
    boolean micEnabled = true;
    boolean mediaReady = false;
    final int permissionRequestCode = 1;
    /**
     * Built while the activity is constructed on the main thread, so timer ticks posted here may
     * update views.
     */
    final Handler mainHandler = new Handler();
    SurfaceTextureHelper surfaceTextureHelper;
    Timer callTimer;
    TimerTask callTimerTask;
    /**
     * Incremented before each display, so the first tick shows one second.
     */
    long callDurationSeconds = 0;
    /**
     * Set only by the disconnect button; it suppresses the toast in endCall and stops onDestroy
     * from calling endCall again.
     */
    boolean userHangUp = false;
    boolean callEnded = false;
    /**
     * Tracks which way the local preview is mirrored; it starts true to match the mirroring set in
     * startCall and flips on each camera switch.
     */
    boolean frontCamera = true;
    SignallingClient signaling;
    RecyclerView emojiRecyclerView;
    AdView adView;
    ProgressBar progressBar;
    RelativeLayout progressCenterLayout;
    private CallAudioManager audioManager;
    RelativeLayout waitingMessageLayout;
    LinearLayout nativeAdsLayout;
    TextView waitingTimeCounter;
    /**
     * Seconds left before the call is abandoned; each waiting tick lowers it by one and endCall
     * runs once it reaches zero.
     */
    long waitingCountdown;
    Timer waitingTimer;
    TimerTask waitingTimerTask;
    final Handler countdownHandler = new Handler();
    InterstitialAd admobInterstitial;
    com.facebook.ads.InterstitialAd facebookInterstitial;
    ImageView reportButton;
    VideoCapturer videoCapturer;
    SurfaceViewRenderer remoteRenderer;
    SurfaceViewRenderer localRenderer;
    TextView opponentNameText,callDurationText,nameFirstLetterText;
    RelativeLayout bottomContainer,topContainer;
    /**
     * Shown by endCall unless the user hung up; any report button replaces it before the call
     * ends.
     */
    private String toastMessage = "User Not Found.!";

    /**
     * Any exception while attaching is printed and ignored, so the call goes on without remote
     * video instead of crashing.
     */
    private void addRemoteSink(VideoTrack track) {
        try {
            track.addSink(remoteRenderer);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread through onOffer. On the answering side, if no connection exists yet,
     * onReadyForConnection calls runOnUiThread, which runs startPeerConnection at once because
     * this is already the UI thread, so the connection exists by the null check below. If the
     * channel or the local track is not ready, the connection stays null and the offer is ignored.
     */
    private void handleRemoteOffer(JSONObject data) {
        if (!signaling.isInitiator && !signaling.isStarted) {
            onReadyForConnection();
        }
        try {
            if (peerConnection != null) {
                peerConnection.setRemoteDescription(new CustomSdpObserver("localSetRemote"),
                        new SessionDescription(SessionDescription.Type.OFFER,
                                data.getString("sdp")));
                // The answer is requested right after the remote offer is set, so it is generated
                // against that offer.
                createAnswer();
                // The remote video is about to fill the screen, so the local preview shrinks to a
                // corner.
                updateLocalLayout(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Three guards: nothing started yet, local media built by startCall, and the signalling
     * channel ready. isStarted is set right after creation, so a second trigger, such as an offer
     * arriving after the ready signal, cannot build a second connection. Only the initiator sends
     * an offer; the other side waits for onOffer.
     */
    private void startPeerConnection() {
        if (!signaling.isStarted) {
            if(localVideoTrack!=null) {
                if (signaling.isChannelReady) {
                    createPeerConnection();
                    signaling.isStarted = true;
                    if (signaling.isInitiator) {
                        createOffer();
                    }
                }
            }
        }
    }
    /**
     * small=true gives a corner box of 100 by 150 dp at the end edge with 10 px margins; false
     * gives fresh full-screen params. For example, at an xdpi of 320, dpToPx(150) is 300 px. The
     * early return covers the renderer being released and nulled by endCall.
     */
    private void setLocalRendererLayout(boolean small) {
        if (localRenderer == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) localRenderer.getLayoutParams();
        if (small) {
            params.height = dpToPx(150);
            params.width = dpToPx(100);
            params.setMargins(10,10,10,10);
            params.gravity = Gravity.END;
        } else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        localRenderer.setLayoutParams(params);
    }


    /**
     * Both video surfaces toggle the control bars; the report button gets its listener separately
     * in onCreate.
     */
    private void setClickListeners() {
        remoteRenderer.setOnClickListener(this);
        localRenderer.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
    }

    /**
     * Flips the flag first, then shows or removes both bars so they always match it.
     */
    private void toggleControls() {
        controlsVisible = !controlsVisible;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (controlsVisible) {
            topContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);

        } else {
            topContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }

    /**
     * Posts to the UI thread so callers such as onAnswer, which does not switch threads itself,
     * can change the layout.
     */
    private void updateLocalLayout(boolean remoteReady) {
        runOnUiThread(() -> setLocalRendererLayout(remoteReady));
    }

    /**
     * Called before an interstitial so the camera, microphone, connection and timers stop while
     * the ad is on screen. It leaves sources, factory and GL context alone and does not set
     * callEnded; endCall runs afterwards, finds the connection and renderers already null, and
     * frees the rest.
     */
    private void releaseResources() {
        try {
            stopCallTimer();
            stopWaitingTimer();
            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }
            signaling.close();
            if (localRenderer != null) {
                localRenderer.release();
                localRenderer = null;
            }
            if (remoteRenderer != null) {
                remoteRenderer.release();
                remoteRenderer = null;
            }
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
            }
            if (audioManager != null) {
                audioManager.stop();
                audioManager = null;
            }
            PeerConnectionFactory.stopInternalTracingCapture();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the tracks from startCall and the connection just created, so it runs only at the end
     * of createPeerConnection. Stream label 102 sits beside track ids 100 and 101.
     */
    private void addLocalStream() {
        MediaStream stream = peerConnectionFactory.createLocalMediaStream("102");
        stream.addTrack(localAudioTrack);
        stream.addTrack(localVideoTrack);
        peerConnection.addStream(stream);
    }

    /**
     * Makes two passes over the device names: front-facing cameras first, then any other. For
     * example, with a back camera "0" and a front camera "1", the first pass returns a capturer
     * for "1". If no camera exists or every creation returns null, the result is null and
     * startCall runs without capture.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        String[] deviceNames = enumerator.getDeviceNames();
        Logging.d("videotalk", "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d("videotalk", "Creating front facing camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        return null;
    }

    /**
     * Builds the connection from the shared iceServers list. TCP candidates are off, all media is
     * bundled on one transport, RTCP is muxed, gathering continues for the whole call so new
     * candidates keep being sent, and certificates use ECDSA. The observer forwards remote streams
     * and local candidates and ends the call on ICE disconnect.
     */
    private void createPeerConnection() {
        PeerConnection.RTCConfiguration rtcConfiguration = new PeerConnection.RTCConfiguration(iceServers);
        rtcConfiguration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfiguration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfiguration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfiguration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfiguration.keyType = PeerConnection.KeyType.ECDSA;
        peerConnection = peerConnectionFactory.createPeerConnection(rtcConfiguration, new CustomPeerConnectionObserver("localPeerCreation") {

            @Override
            public void onAddStream(MediaStream mediaStream) {
                super.onAddStream(mediaStream);
                onRemoteStream(mediaStream);
            }

            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                super.onIceCandidate(iceCandidate);
                sendIceCandidate(iceCandidate);
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                super.onIceConnectionChange(iceConnectionState);

                if (iceConnectionState != null) {
                    // Only the DISCONNECTED state ends the call here; other states, such as
                    // FAILED, are only passed to the base observer.
                    if (iceConnectionState.toString().equals("DISCONNECTED")) {
                        // Ending the call shows dialogs and finishes the activity, so it moves to
                        // the UI thread.
                        runOnUiThread(()->{
                            showAdAndFinish();
                        });
                    }
                }
            }
        });
        addLocalStream();
    }

    /**
     * The null check covers a connection that endCall closed while the answer was being created.
     * The local description is set before the answer is sent so the two sides agree.
     */
    private void createAnswer() {
        peerConnection.createAnswer(new CustomSdpObserver("localCreateAns") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                if (peerConnection != null) {
                    Log.e("testing", "doAnswer : onCreateSuccess " + sessionDescription);
                    peerConnection.setLocalDescription(new CustomSdpObserver("localSetLocal"), sessionDescription);
                    signaling.emitSessionDescription(sessionDescription);
                }
            }
        }, new MediaConstraints());
    }

    /**
     * Asks to receive both audio and video from the remote side; on success the offer becomes the
     * local description and goes out over signalling.
     */
    private void createOffer() {
        offerConstraints = new MediaConstraints();
        offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        peerConnection.createOffer(new CustomSdpObserver("localCreateOffer") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                peerConnection.setLocalDescription(new CustomSdpObserver("localSetLocalDesc"), sessionDescription);
                signaling.emitSessionDescription(sessionDescription);
            }
        }, offerConstraints);
    }

    /**
     * Every path ends with endCall and finish. When ads are allowed and enabled, resources are
     * released first. With admob, a loaded interstitial is shown and the call ends when it closes,
     * otherwise at once. With facebook, a loaded ad is shown after a 1.5 s progress dialog and the
     * call ends on dismissal. Otherwise, when h0.b() is true, h0.e() and h0.d are called and the
     * listener's h() ends the call; if not, the admob interstitial is tried.
     */
    private void showAdAndFinish() {
        if (Constants.canShowAds(LiveVideoCallActivity.this)) {
            if (Constants.adsEnabled) {
                releaseResources();
                if (Constants.adNetwork.equals("admob")) {
                    if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                        admobInterstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                endCall();
                                finish();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                            }
                        });
                    }
                    else {
                        endCall();
                        finish();
                    }
                }
                else if (Constants.adNetwork.equals("facebook")) {
                    if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                        // The dialog cannot be cancelled and covers the 1500 ms delay before the
                        // ad is shown.
                        final ProgressDialog progressDialog = new ProgressDialog(LiveVideoCallActivity.this);
                        progressDialog.setMessage("Showing Ads..");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                facebookInterstitial.show();
                            }
                        },1500);
                        // Only dismissal ends the call; the other callbacks do nothing.
                        facebookInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                endCall();
                                finish();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });
                    }
                    else {
                        // When h0.b() returns true, the call ends only through the h() callback of
                        // the listener passed to h0.d.
                        if (h0.b()) {
                            h0.e();
                            h0.d(new e.g.d.u1.l_2() {
                                @Override
                                public void h() {
                                    endCall();
                                    finish();
                                }

                                @Override
                                public void a(e.g.d.r1.c_2 error) {

                                }

                                @Override
                                public void j() {

                                }

                                @Override
                                public void c() {

                                }

                                @Override
                                public void m() {

                                }

                                @Override
                                public void g(e.g.d.r1.c_2 error) {

                                }

                                @Override
                                public void i() {

                                }

                            });

                        }
                        else {
                            // Falls back to a loaded admob interstitial, or ends the call right
                            // away.
                            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                admobInterstitial.show();
                                admobInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        endCall();
                                        finish();
                                    }
                                });
                            }
                            else {
                                endCall();
                                finish();
                            }
                        }
                    }
                } else {
                    // Reached when the ad network name is neither admob nor facebook.
                    endCall();
                    finish();
                }
            } else {
                // Ads are turned off, so the call ends without releaseResources; endCall does the
                // full teardown itself.
                endCall();
                finish();
            }
        } else {
            // Reached when Constants.canShowAds returns false.
            endCall();
            finish();
        }
    }

    /**
     * Only the first video track of the remote stream is rendered, and it is attached on the UI
     * thread.
     */
    private void onRemoteStream(MediaStream stream) {
        VideoTrack videoTrack = stream.videoTracks.get(0);
        runOnUiThread(() -> {
            addRemoteSink(videoTrack);
        });
    }

    /**
     * Teardown order matters: timers stop first, then the connection closes before the factory is
     * disposed, and the renderers are released before the GL context they share. The finally block
     * closes the screen even if a step throws. For example, when the waiting countdown runs out,
     * the user sees the default "User Not Found.!" toast.
     */
    private void endCall() {
        // Runs once per call: later calls, such as from onDestroy, would toast a second time.
        if (callEnded) return;
        callEnded = true;
        try {
            stopCallTimer();
            stopWaitingTimer();
            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }
            signaling.close();
            if (localRenderer != null) {
                localRenderer.release();
                localRenderer = null;
            }
            if (remoteRenderer != null) {
                remoteRenderer.release();
                remoteRenderer = null;
            }
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
            }
            if (audioManager != null) {
                audioManager.stop();
                audioManager = null;
            }
            // The capture thread, sources, factory and GL context made in startCall are freed.
            if (videoSource != null) videoSource.dispose();
            if (surfaceTextureHelper != null) surfaceTextureHelper.dispose();
            if (audioSource != null) audioSource.dispose();
            if (peerConnectionFactory != null) peerConnectionFactory.dispose();
            if (eglBase != null) eglBase.release();
            PeerConnectionFactory.stopInternalTracingCapture();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(userHangUp)
                finish();
            else {
                Toast.makeText(LiveVideoCallActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Must run first in startCall because it creates the GL context that the codecs and capture
     * helper use. The local view fits its frame, the remote view fills the screen, and the local
     * surface is layered above the remote one.
     */
    private void initRenderers() {
        eglBase = EglBase.create();
        localRenderer.init(eglBase.getEglBaseContext(), null);
        localRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        remoteRenderer.init(eglBase.getEglBaseContext(), null);
        remoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        localRenderer.setZOrderMediaOverlay(true);
        localRenderer.setEnableHardwareScaler(true);
        localRenderer.setEnableHardwareScaler(false);
    }

    /**
     * Needs setContentView first. The emoji list is horizontal with reversed layout, so its items
     * start from the end side.
     */
    private void bindViews(){
        remoteRenderer = findViewById(R.id.remote_gl_surface_view);
        localRenderer = findViewById(R.id.local_gl_surface_view);
        progressCenterLayout = findViewById(R.id.relProgressCenter);
        progressBar = findViewById(R.id.videoCallProgress);

        a_2 progressDrawable = new a_2();
        progressBar.setIndeterminateDrawable(progressDrawable);

        opponentNameText = findViewById(R.id.txtNameOfOpponent);
        opponentNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        callDurationText = findViewById(R.id.txtCallDuration);
        nameFirstLetterText = findViewById(R.id.txtNameFirstLetter);
        bottomContainer = findViewById(R.id.relBottomContainer);
        topContainer = findViewById(R.id.relTopContainer);
        disconnectButton = findViewById(R.id.imgDisconnectCall);
        micButton = findViewById(R.id.imgMic);
        cameraSwitchButton = findViewById(R.id.imgCameraSwitch);
        likeButton = findViewById(R.id.imgLike);

        emojiRecyclerView = findViewById(R.id.recylerViewSelectEmoji);
        emojiRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));

        waitingMessageLayout = findViewById(R.id.relWaitingMessage);
        waitingTimeCounter = findViewById(R.id.txtWaitingTimeCounter);
    }
    @Override
    public void onCameraFlag(JSONObject data) {
        if (data != null) {
            try {
                boolean cameraFlag = data.getBoolean("cameraFlag");
                remoteRenderer.setMirror(cameraFlag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onReadyForConnection() {
        runOnUiThread(() -> {
            startPeerConnection();
        });
    }


    /**
     * Loads ahead of time so showAdAndFinish can check isAdLoaded when the call ends.
     */
    void loadFacebookAd() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, Constants.facebookInterstitialId);
        facebookInterstitial.loadAd();
    }
    /**
     * Also preloaded so that admob, and the facebook fallback, can show a ready ad at the end of
     * the call.
     */
    void loadAdmobAd() {
        admobInterstitial = new InterstitialAd(this);
        admobInterstitial.setAdUnitId(Constants.admobInterstitialId);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
    }

    /**
     * Each locally gathered candidate is sent at once; with continual gathering this can happen
     * for the whole call.
     */
    public void sendIceCandidate(IceCandidate iceCandidate) {
        signaling.emitIceCandidate(iceCandidate);

    }

    public void showEmojiReaction(String emoji, int count){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {

                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed without choosing; all four buttons act alike. Because
     * userHangUp stays false, endCall shows the new report message instead of the default one.
     */
    public void showReportDialog(){
        final Dialog dialog = new Dialog(this, R.style.AdsDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.report_dialog);
        dialog.setCancelable(false);
        dialog.show();

        Button btn_1 = dialog.findViewById(R.id.btn_1);
        Button btn_2 = dialog.findViewById(R.id.btn_2);
        Button btn_3 = dialog.findViewById(R.id.btn_3);
        Button btn_4 = dialog.findViewById(R.id.btn_4);

        btn_1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastMessage = "Report User Successfully";
                dialog.dismiss();
                showAdAndFinish();
            }
        });
        btn_2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastMessage = "Report User Successfully";
                dialog.dismiss();
                showAdAndFinish();
            }
        });
        btn_3.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastMessage = "Report User Successfully";
                dialog.dismiss();
                showAdAndFinish();
            }
        });
        btn_4.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastMessage = "Report User Successfully";
                dialog.dismiss();
                showAdAndFinish();
            }
        });
    }

    void showProgress(){
        progressCenterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The countdown starts here, so a call that never connects ends itself.
     */
    void showWaitingMessage(){
        waitingMessageLayout.setVisibility(View.VISIBLE);
        startWaitingTimer();
    }

    /**
     * Runs once both permissions are granted, either from the fetchCallUser response or from
     * onRequestPermissionsResult. The order is: renderers and GL context, a default ICE list,
     * signalling, global factory setup, the factory with codecs and audio module, capturer,
     * sources and tracks, capture, and the local preview. Only the initiator moves straight on to
     * the connection; the other side waits for an offer.
     */
    public void startCall() {
        initRenderers();
        // Used only when the API supplied no servers: one STUN and one TURN entry are added.
        if (iceServers == null || iceServers.size() == 0) {
            iceServers = new ArrayList<>();
            PeerConnection.IceServer stunServer = PeerConnection.IceServer.builder("stun:stun.l.google.com:19302")
                    .createIceServer();
            iceServers.add(stunServer);
            PeerConnection.IceServer turnServer = PeerConnection.IceServer.builder("turn:numb.viagenie.ca")
                    .setUsername("TURN_USERNAME")
                    .setPassword("TURN_PASSWORD")
                    .createIceServer();
            iceServers.add(turnServer);
        }
        // Signalling starts before the media stack exists; startPeerConnection waits for
        // localVideoTrack, so an early ready signal does nothing and the initiator retries below.
        signaling.init(this);
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(this)
                        .setFieldTrials("WebRTC-IntelVP8/Enabled/")
                        .setEnableInternalTracer(true)
                        .createInitializationOptions()
        );
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // The two flags enable the Intel VP8 encoder and H.264 high profile, both using the shared
        // GL context.
        DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());
        AudioDeviceModule audioDeviceModule = createAudioDeviceModule();
        peerConnectionFactory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setAudioDeviceModule(audioDeviceModule)
                .setVideoEncoderFactory(defaultVideoEncoderFactory)
                .setVideoDecoderFactory(defaultVideoDecoderFactory)
                .createPeerConnectionFactory();
        // With captureToTexture off, the Camera1 capturer delivers frames in byte buffers.
        videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
        audioConstraints = new MediaConstraints();
        videoConstraints = new MediaConstraints();
        // The video source always exists, so the track can be made; without a camera capturer it
        // stays idle and the capturer setup is skipped.
        videoSource = peerConnectionFactory.createVideoSource(videoCapturer != null && videoCapturer.isScreencast());
        if (videoCapturer != null) {
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
            videoCapturer.initialize(surfaceTextureHelper, this, videoSource.getCapturerObserver());
        }
        // Track ids 100 and 101 and stream label 102 are fixed, so every call uses the same ids.
        localVideoTrack = peerConnectionFactory.createVideoTrack("100", videoSource);
        audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        localAudioTrack = peerConnectionFactory.createAudioTrack("101", audioSource);
        if (videoCapturer != null) {
            // Requests 1024x720 at 30 frames per second; the capturer uses the closest format the
            // camera supports.
            videoCapturer.startCapture(1024, 720, 30);
        }
        localVideoTrack.addSink(localRenderer);
        // Both views start mirrored, as for a front camera; onCameraFlag and the switch button
        // change this later.
        localRenderer.setMirror(true);
        remoteRenderer.setMirror(true);
        mediaReady = true;
        // This retries the connection attempt that an early ready signal could not complete.
        if (signaling.isInitiator) {
            onReadyForConnection();
        }
    }

    /**
     * Called from onRemoteJoined and onAnswer. Hiding the waiting message also stops the
     * countdown, so it cannot end a live call. The audio manager routes call audio, and the call
     * timer restarts from zero.
     */
    public void startSession() {
        runOnUiThread(this::hideWaitingMessage);
        runOnUiThread(this::hideProgress);

        // startSession runs twice on the initiator: the first audio manager restores its saved state first.
        if (audioManager != null) audioManager.stop();
        audioManager = CallAudioManager.create(getApplicationContext());
        Log.d("videotalk", "Starting the audio manager...");
        audioManager.start(new CallAudioManager.AudioManagerEvents() {

            @Override
            public void onAudioDeviceChanged(CallAudioManager.AudioDevice selectedAudioDevice, Set<CallAudioManager.AudioDevice> availableAudioDevices) {
                onAudioDevicesChanged(selectedAudioDevice, availableAudioDevices);
            }
        });

        // A second startSession cancels the old timer so two tasks never raise the same counter;
        // the display restarts at one second.
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        if (callTimerTask != null) {
            callTimerTask.cancel();
            callTimerTask = null;
        }
        callDurationSeconds = 0;
        callTimer = new Timer();
        createCallTimerTask();
        callTimer.schedule(callTimerTask, 0, 1000);
    }

    /**
     * The countdown draws a fresh value from Constants.randomBetween(15, 30) and ticks once a
     * second on countdownHandler, starting at once.
     */
    public void startWaitingTimer() {
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }
        if (waitingTimerTask != null) {
            waitingTimerTask.cancel();
            waitingTimerTask = null;
        }
        waitingCountdown = Constants.randomBetween(15, 30);
        waitingTimer = new Timer();
        createWaitingTimerTask();
        waitingTimer.schedule(waitingTimerTask, 0, 1000);
    }

    /**
     * Both the Timer and its task are cancelled and nulled, so repeated stops do nothing and a
     * later start finds nothing to cancel.
     */
    public void stopCallTimer() {
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        if (callTimerTask != null) {
            callTimerTask.cancel();
            callTimerTask = null;
        }
    }

    /**
     * Same pattern as stopCallTimer; endCall and hideWaitingMessage both call it, and a second
     * call does nothing.
     */
    public void stopWaitingTimer() {
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }
        if (waitingTimerTask != null) {
            waitingTimerTask.cancel();
            waitingTimerTask = null;
        }
    }

    private void onAudioDevicesChanged(CallAudioManager.AudioDevice audioDevice, Set<CallAudioManager.AudioDevice> availableAudioDevices) { }

    @Override
    public void onCallEnded(String reason) {
        runOnUiThread(()->{
            showAdAndFinish();
        });

    }

    @Override
    public void onEmojiReceived(JSONObject data) {
        if (data != null) {
            try {
                String emoji = data.getString("emoji_name");
                int emojiCount = data.getInt("emoji_count");
                showEmojiReaction(emoji, emojiCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRemoteJoined() {
        signaling.emitMessage("got user media");
        startSession();
    }

    @Override
    public void onStatus(JSONObject object) {

    }

    @Override
    public void onOffer(JSONObject data) {
        runOnUiThread(() -> handleRemoteOffer(data));
    }

    @Override
    public void onAnswer(JSONObject data) {
        try {
            peerConnection.setRemoteDescription(new CustomSdpObserver("localSetRemote"),
                    new SessionDescription(SessionDescription.Type.fromCanonicalForm(data.getString("type").toLowerCase()), data.getString("sdp")));
            updateLocalLayout(true);
            startSession();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisconnected() { }


    @Override
    public void onLocalMediaReady() {
        signaling.emitMessage("got user media");
    }

    /**
     * With the hardware echo canceller and noise suppressor off, WebRTC uses its own software
     * processing. Both error callbacks are empty, so recording and playback errors are ignored.
     */
    AudioDeviceModule createAudioDeviceModule() {
        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback = new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
            }

            @Override
            public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
            }

            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
            }
        };
        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback = new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
            }

            @Override
            public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
            }
        };
        return JavaAudioDeviceModule.builder(this)
                .setUseHardwareAcousticEchoCanceler(false)
                .setUseHardwareNoiseSuppressor(false)
                .setAudioRecordErrorCallback(audioRecordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .createAudioDeviceModule();
    }

    /**
     * Scales by the physical horizontal dpi over 160 instead of the logical density; for example,
     * an xdpi of 320 turns 100 dp into 200 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onBackPressed() {
        showAdAndFinish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.local_gl_surface_view: {
                toggleControls();
                break;
            }
            case R.id.remote_gl_surface_view:{
                toggleControls();
                break;
            }
            case R.id.imgCameraSwitch: {
                frontCamera = !frontCamera;
                localRenderer.setMirror(frontCamera);
                signaling.emitCameraFlag(frontCamera);
                if (videoCapturer != null) ((CameraVideoCapturer) videoCapturer).switchCamera(null);
                break;
            }
            case R.id.imgDisconnectCall: {
                userHangUp = true;
                showAdAndFinish();
                break;
            }
            case R.id.imgLike: {
                if (emojiRecyclerView.getVisibility() == View.VISIBLE) {
                    emojiRecyclerView.setVisibility(View.GONE);
                } else {
                    emojiRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.imgMic: {
                if (localAudioTrack != null) {
                    if (micEnabled) {
                        micEnabled = false;
                        micButton.setImageResource(R.drawable.ic_mic_off_icon);
                        localAudioTrack.setEnabled(false);
                    } else {
                        micEnabled = true;
                        micButton.setImageResource(R.drawable.ic_mic_on_icon);
                        localAudioTrack.setEnabled(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.videocall_activity);
        bindViews();
        setClickListeners();
        showProgress();
        signaling = new SignallingClient();
        showWaitingMessage();

        nativeAdsLayout = findViewById(R.id.linearAdsNative);
        new AdLoader(this, nativeAdsLayout, null).loadAd();
        fetchCallUser();

        h0.a(this, "YOUR_APP_KEY", h0.a_2.INTERSTITIAL);
        try {
            if (!h0.b()) {
                h0.c();
            }
            loadAdmobAd();
        }catch (Exception e){
            e.printStackTrace();
        }

        // GreedyGame native ad
        GGAdview ggAdview = findViewById(R.id.ggNativeAdView);
        ggAdview.x(new com.greedygame.core.adview.a.a_2() {
            @Override
            public void a(com.greedygame.core.adview.modals.a_2 error) {
                Log.d("GGADS", "Ad Load Failed " + error);
            }

            @Override
            public void b() {
                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void f() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void g() {
                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }
        });

        if (Constants.canShowAds(LiveVideoCallActivity.this)) {
            if (Constants.adsEnabled) {
                if (Constants.adNetwork.equals("facebook")) {
                    try {
                        loadFacebookAd();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        reportButton = findViewById(R.id.img_report);
        reportButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        if(!userHangUp)
            endCall();
        if (adView != null) {
            adView.destroy();
        }
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            startCall();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Example: 3725 gives seconds 5, minutes 3720/60 = 62, which becomes 2 after the modulo, and
     * hours (3725 - 5 - 120)/3600 = 1, so the result is "01:02:05".
     */
    public String formatDuration(long totalSeconds) {
        int seconds = (int) totalSeconds % 60;
        long minutes = (totalSeconds - seconds) / 60;
        minutes = minutes % 60;
        long hours = (totalSeconds - seconds - minutes * 60) / 3600;
        return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    /**
     * The Timer thread only posts to mainHandler, so the counter is raised and shown on the main
     * thread alone.
     */
    public void createCallTimerTask() {
        callTimerTask = new TimerTask() {
            public void run() {
                mainHandler.post(new Runnable() {
                    public void run() {
                        callDurationText.setText(formatDuration(++callDurationSeconds));
                    }
                });
            }
        };
    }

    /**
     * Sends the API token and device id. A response with a body sets the room name, rebuilds
     * iceServers from each stun_server entry with its url, username and password, and then starts
     * the call or asks for permissions. A failure or an empty body does nothing, so the waiting
     * countdown ends the call.
     */
    void fetchCallUser() {
        ApiClient.getClient().create(ApiInterface.class).getVideoCallUser(Constants.getApiToken(), Constants.getDeviceId(LiveVideoCallActivity.this)).enqueue(new Callback<VideoCallUserModel>() {
            @Override
            public void onFailure(Call<VideoCallUserModel> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> response) {
                VideoCallUserModel callUser = response.body();
                if (callUser != null) {
                    String roomId = callUser.getRoom_id();
                    signaling.roomName = roomId;
                    // A fresh list per call, so servers from earlier calls are not kept.
                    iceServers = new ArrayList<>();
                    ArrayList<StunServerModel> stunServerList = callUser.getStun_server();
                    if (stunServerList != null && stunServerList.size() > 0) {
                        for (int i = 0; i < stunServerList.size(); i++) {
                            StunServerModel stunServerModel = stunServerList.get(i);
                            PeerConnection.IceServer iceServer = PeerConnection.IceServer.builder(stunServerModel.getUrl())
                                    .setUsername(stunServerModel.getUnm())
                                    .setPassword(stunServerModel.getPsw())
                                    .createIceServer();
                            iceServers.add(iceServer);
                        }
                    }
                    // Both camera and microphone must already be granted to start right away;
                    // otherwise the result arrives in onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(LiveVideoCallActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(LiveVideoCallActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        startCall();
                    } else {
                        ActivityCompat.requestPermissions(LiveVideoCallActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
                    }
                }
            }
        });
    }

    void hideProgress(){
        progressCenterLayout.setVisibility(View.GONE);
    }

    /**
     * Stopping the countdown here keeps it from ending a call that has connected.
     */
    void hideWaitingMessage(){
        waitingMessageLayout.setVisibility(View.GONE);
        stopWaitingTimer();
    }

    /**
     * Each tick posts to countdownHandler. For example, from 20, twenty ticks bring it to 0 and
     * the tick about 20 s in calls endCall, which stops the timer. The callEnded guard keeps any
     * tick already queued from ending the call twice.
     */
    public void createWaitingTimerTask() {
        waitingTimerTask = new TimerTask() {
            public void run() {
                countdownHandler.post(new Runnable() {
                    public void run() {
                        if (waitingCountdown != 0) {
                            waitingCountdown--;
                        } else {
                            endCall();
                        }
                        waitingTimeCounter.setText(String.format("%02d", waitingCountdown));
                    }
                });
            }
        };
    }

    @Override
    public void onPeerInfo(JSONObject data) {
        try {
            if (data != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String name = data.getString("nikename");
                            Constants.remoteDeviceId = data.getString("device_id");
                            if (name != null && !name.equals("")) {
                                char firstLetter = name.charAt(0);
                                nameFirstLetterText.setText(String.valueOf(firstLetter).toUpperCase());
                            }
                            opponentNameText.setText(name);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
            }
            if (peerConnection != null) {
                peerConnection.addIceCandidate(new IceCandidate(data.getString("id"), data.getInt("label"), data.getString("candidate")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
