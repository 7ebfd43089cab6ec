/*
 * Opens the settings screen after the splash has run and checks each entry: which intent it
 * starts, the toast when no app can take the intent or the device is offline, the policy dialog,
 * and how the toolbar and back finish the screen. click() returns the intent a tap started, or
 * null, and resolve() registers an app for an intent so the screen finds something to send it to.
 */
package com.jb.freevideocall.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.jb.freevideocall.utils.Constants;
import com.jb.videochat.videocall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity open() {
        // The splash runs first so the settings screen sees the config state the splash sets.
        OnboardingTest.afterSplash();
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private Intent click(SettingActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the next started intent, which is null when the tap started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    private void resolve(SettingActivity a, Intent i) {
        ResolveInfo r = new ResolveInfo();
        // The activityInfo gives the match a package and a class name, both set to the same
        // string, so the package manager has a component to resolve the intent to.
        r.activityInfo = new ActivityInfo();
        r.activityInfo.packageName = r.activityInfo.name = "app";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(i, r);
    }

    @Test
    public void entriesOpenTheirScreensOrToastWhenNoAppTakesThem() throws Exception {
        SettingActivity a = open();
        assertEquals(VideoSettingsActivity.class.getName(),
                click(a, R.id.textVideoSettings).getComponent().getClassName());

        // Share first shows a toast; once a resolver exists, the same tap sends text ending with
        // the store link.
        assertNull(click(a, R.id.textShareApp));
        assertEquals(a.getString(R.string.noapp_available), ShadowToast.getTextOfLatestToast());
        resolve(a, new Intent(Intent.ACTION_SEND).setType("text/plain"));
        Intent share = click(a, R.id.textShareApp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "Get it here: https://play.google.com/store/apps/details?id=" + a.getPackageName()));

        // Rate us is checked only with a resolver registered for the store URI.
        Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + a.getPackageName()));
        resolve(a, rate);
        assertEquals(rate.getData(), click(a, R.id.textRateUs).getData());

        // Clears the share toast, so the next check sees only a toast from the more-apps tap.
        ShadowToast.reset();
        assertNull(click(a, R.id.textMoreApps));
        assertEquals(a.getString(R.string.noapp_available), ShadowToast.getTextOfLatestToast());
        Intent more = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.moreAppsUrl));
        resolve(a, more);
        assertEquals(more.getData(), click(a, R.id.textMoreApps).getData());

        click(a, R.id.textPrivacyPolicy);
        OnboardingTest.assertPolicyDialog();
    }

    @Test
    public void offlineEntriesToastAndOpenNothing() {
        SettingActivity a = open();
        shadowOf((ConnectivityManager) a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Offline, each of these three entries starts nothing and shows the connection toast, and
        // no dialog appears, not even for the policy.
        for (int id : new int[]{R.id.textRateUs, R.id.textMoreApps, R.id.textPrivacyPolicy}) {
            ShadowToast.reset();
            assertNull(click(a, id));
            assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void toolbarShowsTitleAndBackAndArrowFinish() {
        SettingActivity a = open();
        // Back finishes the screen, so a second instance is opened for the toolbar checks.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        a = open();
        Toolbar t = a.findViewById(R.id.toolbar);
        assertEquals(a.getString(R.string.settings), t.getTitle().toString());
        for (int i = 0; i < t.getChildCount(); i++) {
            View v = t.getChildAt(i);
            if (v instanceof ImageButton) v.performClick();
        }
        assertTrue(a.isFinishing());
    }
}
