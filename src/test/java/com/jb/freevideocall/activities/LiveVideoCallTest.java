/*
 * Starts the node server script once for the class and waits for its ready line, then each test
 * builds LiveVideoCallActivity with both permissions granted and two registered cameras. call
 * saves a nickname, builds the screen and polls through waitFor, which idles the main looper,
 * until signalling reports a room. Tests started in order share that one server, so a second call
 * made while the first waits joins its room. The tests then click the screen's views and check its
 * fields, texts, toasts and audio state.
 */
package com.jb.freevideocall.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.jb.freevideocall.call.CallAudioManager;
import com.jb.freevideocall.utils.Constants;
import com.jb.videochat.videocall.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The video call against the server stand-in (started here, on port 3030 as server_url says): two devices
 * paired into one room, a lone caller, the report dialog, denied permissions, and the call's audio setup.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoCallTest {
    /**
     * One node process for the whole class: started before the first test, destroyed after the
     * last.
     */
    private static Process server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        ProcessBuilder builder = new ProcessBuilder("node", "stubs/server/server.js").redirectErrorStream(true);
        builder.environment().put("PORT", "3030");
        server = builder.start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        // Blocks until the ready line; if the process exits first, readLine returns null and the
        // assert below fails the class rather than letting calls wait on a port nobody serves.
        do {
            line = out.readLine();
        } while (line != null && !line.startsWith("server stand-in listening"));
        assertNotNull("server stand-in did not start", line);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void setUp() {
        OnboardingTest.afterSplash();
        app = RuntimeEnvironment.getApplication();
        // Without both grants the screen would stop at a permission request;
        // deniedPermissionsFinishScreen revokes them for its own case.
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO);
        // Facing 0 and 1 are CAMERA_FACING_BACK and CAMERA_FACING_FRONT, so the camera switch has
        // a back and a front camera.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Robolectric runs main-looper work only when idled, so each 10 ms pass idles it, letting
        // work other threads posted there run; past 10000 ms the assert fails instead of hanging.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts a call as the nickname Login saved, waits until it joined its room, then shortens the countdown to 2. */
    private LiveVideoCallActivity call(String nickname) throws InterruptedException {
        // SignallingClient.init reads this name and sends it with each ICE candidate, which is how
        // the peer gets the opponent name the tests check.
        app.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(Constants.KEY_USERNAME, nickname).apply();
        LiveVideoCallActivity activity = Robolectric.buildActivity(LiveVideoCallActivity.class).setup().get();
        // A created status sets isInitiator, joined or peer joined sets isChannelReady; either one
        // means this screen is in a room.
        waitFor(() -> activity.signaling.isInitiator || activity.signaling.isChannelReady);
        activity.waitingCountdown = 2;
        return activity;
    }

    private static String text(LiveVideoCallActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The shadow records which drawable resource the icon was built from, so it compares directly
     * with R.drawable ids.
     */
    private static int micIcon(LiveVideoCallActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.imgMic)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void twoDevicesTalkUntilOneHangsUp() throws Exception {
        LiveVideoCallActivity a = call("alice");
        // b starts only after a is in its room, so a created it as initiator and b joined it.
        LiveVideoCallActivity b = call("bob");
        assertEquals(a.signaling.roomName, b.signaling.roomName);
        assertTrue(a.signaling.isInitiator);
        assertFalse(b.signaling.isInitiator);

        // Both calls outlive the waiting countdown (2, so it would end them within 3 s).
        waitFor(() -> text(a, R.id.txtCallDuration).compareTo("00:00:04") >= 0
                && text(b, R.id.txtCallDuration).compareTo("00:00:04") >= 0);
        // The wait above compares zero-padded HH:MM:SS strings, which sort like the times they
        // show: 00:00:04 comes after 00:00:03.
        assertFalse(a.isFinishing() || b.isFinishing());
        assertEquals("bob", text(a, R.id.txtNameOfOpponent));
        assertEquals("B", text(a, R.id.txtNameFirstLetter));
        assertEquals("alice", text(b, R.id.txtNameOfOpponent));
        assertEquals("A", text(b, R.id.txtNameFirstLetter));
        // 3725 s is 1 h (3600) plus 2 min (120) plus 5 s, giving 01:02:05.
        assertEquals("01:02:05", a.formatDuration(3725));

        // Each click flips the local audio track and the mic icon; two clicks return both to on.
        a.findViewById(R.id.imgMic).performClick();
        assertFalse(a.localAudioTrack.enabled());
        assertEquals(R.drawable.ic_mic_off_icon, micIcon(a));
        a.findViewById(R.id.imgMic).performClick();
        assertTrue(a.localAudioTrack.enabled());
        assertEquals(R.drawable.ic_mic_on_icon, micIcon(a));

        // Switching turns off mirroring of the local view at once; the peer's remote view changes
        // only after the flag crosses the server, hence waitFor.
        a.findViewById(R.id.imgCameraSwitch).performClick();
        assertFalse(a.localRenderer.isMirror());
        waitFor(() -> !b.remoteRenderer.isMirror());
        b.findViewById(R.id.imgCameraSwitch).performClick();
        assertFalse(b.localRenderer.isMirror());
        waitFor(() -> !a.remoteRenderer.isMirror());

        // Read before hanging up, while the capture helper still exists; the join below shows
        // hanging up stops this thread within 5 s.
        Thread capture = a.surfaceTextureHelper.getHandler().getLooper().getThread();
        a.findViewById(R.id.imgDisconnectCall).performClick();
        assertTrue(a.isFinishing());
        // b finishes only once the server relays a's bye to it.
        waitFor(b::isFinishing);
        capture.join(5000);
        assertFalse(capture.isAlive());
    }

    /** Also on a device with no camera. */
    @Test
    public void loneCallerEndsWhenCountdownRunsOut() throws Exception {
        // Removes the two cameras setUp registered, so the switch click must cope with none.
        ShadowCamera.clearCameraInfo();
        LiveVideoCallActivity a = call("carol");
        a.findViewById(R.id.imgCameraSwitch).performClick();
        waitFor(a::isFinishing);
        assertEquals("User Not Found.!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportDialogEndsCall() throws Exception {
        LiveVideoCallActivity a = call("dave");
        a.findViewById(R.id.img_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        assertTrue(a.isFinishing());
        assertEquals("Report User Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionsFinishScreen() throws Exception {
        shadowOf(app).denyPermissions(CAMERA, RECORD_AUDIO);
        LiveVideoCallActivity a = Robolectric.buildActivity(LiveVideoCallActivity.class).setup().get();
        // Robolectric records the request but never answers it, so the test feeds a denial back
        // with the recorded request code.
        waitFor(() -> shadowOf(a).getLastRequestedPermission() != null);
        assertFalse(a.isFinishing());
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{CAMERA, RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(a.isFinishing());
    }

    /**
     * The call's audio: communication mode on the speaker, or on a plugged-in headset; what start changed is
     * restored, also when the initiator's session starts twice (peer joined, then the answer).
     */
    @Test
    public void callAudioIsSetUpAndRestored() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // With a headset plugged in, start keeps the speakerphone off and reports WIRED_HEADSET.
        audio.setWiredHeadsetOn(true);
        CallAudioManager.AudioDevice[] chosen = new CallAudioManager.AudioDevice[1];
        CallAudioManager manager = CallAudioManager.create(app);
        manager.start((device, available) -> chosen[0] = device);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(CallAudioManager.AudioDevice.WIRED_HEADSET, chosen[0]);
        manager.stop();
        // Restored because MODE_NORMAL was the mode start saved.
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());

        audio.setWiredHeadsetOn(false);
        LiveVideoCallActivity a = call("erin");
        // Called twice like the initiator's session; after hang-up the mode must still be normal
        // with the speaker off.
        a.startSession();
        assertTrue(audio.isSpeakerphoneOn());
        a.startSession();
        a.findViewById(R.id.imgDisconnectCall).performClick();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
    }
}
