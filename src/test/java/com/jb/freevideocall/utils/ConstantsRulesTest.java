/*
 * Checks under Robolectric that the splash screen copies the shipped remote-config defaults into
 * Constants' static fields and that initAds normalises or clears the network name, that
 * randomBetween reaches both bounds, and that BroadcastUtils delivers a broadcast of its action to
 * a registered callback.
 */
package com.jb.freevideocall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.jb.freevideocall.activities.SplashActivity;
import com.jb.freevideocall.broadcast.listener.BroadcastCallback;
import com.jb.freevideocall.naughtbroadcastreceiver.utils.BroadcastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The rules the onboarding and search screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ConstantsRulesTest {

    @Test
    public void splashJoinsRemoteConfigIntoTheNamesOtherScreensRead() {
        // These fields are cleared first so the assertions below can pass only on values the
        // splash screen writes, not on values left over from another test.
        Constants.adNetwork = "";
        Constants.adsEnabled = false;
        Constants.admobInterstitialId = null;
        Constants.facebookInterstitialId = null;
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the tasks queued on the main looper, so work the splash screen posted has finished
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The values of res/xml/remote_config_defaults.
        assertEquals("admob", Constants.adNetwork);
        assertTrue(Constants.adsEnabled);
        assertEquals("admob-interstitial-placeholder", Constants.admobInterstitialId);
        assertEquals("fb-interstitial-placeholder", Constants.facebookInterstitialId);
        assertFalse(Constants.needsRemoteSetup(RuntimeEnvironment.getApplication()));

        Context c = RuntimeEnvironment.getApplication();
        // The last argument, padded and capitalised, comes back trimmed and lower-cased, and with
        // a non-empty network ads stay on.
        Constants.initAds(c, "b", "i", "n", "o", "s", "fb", "fi", "fn", "fr", " Facebook ");
        assertEquals("facebook", Constants.adNetwork);
        assertTrue(Constants.adsEnabled);
        // A null network clears the name and turns ads off.
        Constants.initAds(c, "b", "i", "n", "o", "s", "fb", "fi", "fn", "fr", null);
        assertEquals("", Constants.adNetwork);
        assertFalse(Constants.adsEnabled);
    }

    @Test
    public void randomBetweenIncludesBothEnds() {
        Set<Integer> seen = new HashSet<>();
        // 300 draws miss one of the three values with a chance near 3 × (2/3)^300, so the size
        // check does not fail by luck.
        for (int i = 0; i < 300; i++) {
            int r = Constants.randomBetween(1, 3);
            assertTrue(r >= 1 && r <= 3);
            seen.add(r);
        }
        assertEquals(3, seen.size());
        assertEquals(5, Constants.randomBetween(5, 5));
    }

    static class Host extends ContextWrapper implements BroadcastCallback {
        Intent received;

        Host(Context base) {
            super(base);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            received = intent;
        }
    }

    @Test
    public void broadcastUtilsHandsBroadcastToCallback() {
        Context app = RuntimeEnvironment.getApplication();
        Host host = new Host(app);
        BroadcastUtils.register(host);
        // Setting the package keeps delivery inside this app.
        Intent sent = new Intent(BroadcastUtils.ACTION).setPackage(app.getPackageName());
        app.sendBroadcast(sent);
        // Delivery is queued on the main looper, and idling it runs onReceive before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BroadcastUtils.ACTION, host.received.getAction());
    }
}
