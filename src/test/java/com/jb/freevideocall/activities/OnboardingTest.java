/*
 * Walks the onboarding screens (splash, privacy, start, age, gender, interest and terms) through
 * Robolectric, checking enabled states, dialogs, toasts, intents, and which screen each step opens
 * and whether it finishes. Its static helpers are also used by the other test classes in the
 * package. Each user action is followed by idling the main looper so posted work, dialogs and
 * starts settle before any assertion, and opened() takes started intents off the shadow's queue
 * one at a time, in start order. dialog() always reads the most recent dialog, so each check must
 * come right after the action that showed it.
 */
package com.jb.freevideocall.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.jb.freevideocall.utils.Constants;
import com.jb.videochat.videocall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/** Privacy, Start, Age, Gender, Interest and Terms screens, used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Moves the activity through create, start, resume and visible, then idles so any work it
     * posts during setup has run before the caller looks at it.
     */
    static <T extends Activity> T start(Class<T> c) {
        T a = Robolectric.buildActivity(c).setup().get();
        idle();
        return a;
    }

    /** Runs the splash as the app does: its remote config turns ads on. Takes the privacy screen it opens off the queue. */
    static void afterSplash() {
        shadowOf(start(SplashActivity.class)).getNextStartedActivity();
    }

    static void idle() {
        // Runs only what is due now on the main looper; delayed work waits until a caller advances
        // time with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        // Finds the view by id across the whole activity, so that id must be in its layout. The
        // idle lets work posted by the click handler finish.
        a.findViewById(id).performClick();
        idle();
    }

    static void back(Activity a) {
        a.onBackPressed();
        idle();
    }

    /** The screen started the given one (and, if asked, finished itself). */
    static Intent opened(Activity a, Class<?> c, boolean finishes) {
        // Each call pops one started intent. If nothing was started, next is null and the next
        // line throws, which fails the check.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), next.getComponent().getClassName());
        assertEquals(finishes, a.isFinishing());
        return next;
    }

    static AlertDialog dialog() {
        // Fails with a cast error when the latest dialog is not an AppCompat AlertDialog, and the
        // assertion rejects a dialog that was already dismissed.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    static String message(AlertDialog d) {
        // Reads the platform message view, where AlertDialog puts the text set as its message.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void press(AlertDialog d, int which) {
        // which is one of the AlertDialog BUTTON_ constants; the idle lets the button's handler
        // and any dismissal run.
        d.getButton(which).performClick();
        idle();
    }

    /** Back on the splash before its config arrives: nothing opens later, not even at the 15 s timeout. */
    @Test
    public void backOnSplashOpensNothingLater() {
        // The splash is created and started but never resumed, so back comes early. The controller
        // is then torn down and 15 s of looper time pass.
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).create().start();
        c.get().onBackPressed();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void privacyCheckboxEnablesNextAndGrantedPermissionsReachStart() {
        PrivacyMainActivity a = start(PrivacyMainActivity.class);
        Button next = a.findViewById(R.id.btnNext);
        // Next is disabled until the box is checked and follows each toggle: off, on, off, then on
        // again for the rest of the check.
        assertFalse(next.isEnabled());
        click(a, R.id.chkAccept);
        assertTrue(next.isEnabled());
        click(a, R.id.chkAccept);
        assertFalse(next.isEnabled());
        click(a, R.id.chkAccept);

        // With both permissions granted before Next, the screen goes straight on to Start and
        // finishes.
        shadowOf(a.getApplication()).grantPermissions(CAMERA, RECORD_AUDIO);
        click(a, R.id.btnNext);
        opened(a, StartActivity.class, true);
    }

    @Test
    public void privacyDenialGivesRationaleOrSettingsDialog() {
        PrivacyMainActivity a = start(PrivacyMainActivity.class);
        click(a, R.id.chkAccept);
        click(a, R.id.btnNext);
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // Camera comes first and audio second. The results below use request code 186, deny camera
        // and grant audio.
        assertArrayEquals(new String[]{CAMERA, RECORD_AUDIO}, asked);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};

        // When a rationale should be shown, the denial brings up the rationale dialog. Its
        // positive button asks again only for what is still ungranted, here camera, because audio
        // is granted just before.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        a.onRequestPermissionsResult(186, asked, denied);
        AlertDialog rationale = dialog();
        assertEquals(a.getString(R.string.permission_message), message(rationale));
        shadowOf(a.getApplication()).grantPermissions(RECORD_AUDIO);
        press(rationale, AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(new String[]{CAMERA}, shadowOf(a).getLastRequestedPermission().requestedPermissions);

        // Without a rationale, the denial brings up the settings dialog. Its button opens this
        // app's details page through a package: URI, and the privacy screen keeps running.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        a.onRequestPermissionsResult(186, asked, denied);
        AlertDialog settings = dialog();
        assertEquals(a.getString(R.string.permission_neverask), message(settings));
        press(settings, AlertDialog.BUTTON_POSITIVE);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + a.getPackageName(), next.getDataString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void privacyLinkShowsPolicyDialog() throws IOException {
        PrivacyMainActivity a = start(PrivacyMainActivity.class);
        click(a, R.id.txtPrivacyLink);
        assertPolicyDialog();
    }

    /** The dialog shows the policy bundled with the app. */
    static void assertPolicyDialog() throws IOException {
        AlertDialog d = dialog();
        assertEquals("Agree", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The policy sits in the dialog's custom area as its first child, a WebView loading the
        // bundled asset.
        WebView web = (WebView) ((ViewGroup) d.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        // read() returns -1 at end of stream, so 0 or more proves the asset holds at least one
        // byte.
        assertTrue(d.getContext().getAssets().open("privacypolicy.html").read() >= 0);
    }

    @Test
    public void startOpensAgeAndBackAsksBeforeExiting() {
        StartActivity a = start(StartActivity.class);
        back(a);
        // Back does not leave at once: the exit dialog's negative button keeps the screen open,
        // and the positive one finishes it.
        AlertDialog exit = dialog();
        assertEquals("Are you sure you want to exit?", message(exit));
        press(exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        back(a);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());

        // A fresh screen is used because the first one is finishing.
        StartActivity b = start(StartActivity.class);
        click(b, R.id.btn_start);
        opened(b, AgeSeletionActivity.class, true);
    }

    @Test
    public void startShareRateUsAndPrivacyPolicy() throws IOException {
        StartActivity a = start(StartActivity.class);
        click(a, R.id.btn_shareapp);
        // With no app to take a share, the click only shows a toast and starts nothing.
        assertEquals(a.getString(R.string.noapp_available), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        String store = "https://play.google.com/store/apps/details?id=" + a.getPackageName();
        // Registering a resolver for plain-text ACTION_SEND lets the share go out, and its text
        // ends with the store link built from the package name.
        ResolveInfo sharer = new ResolveInfo();
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
        click(a, R.id.btn_shareapp);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" video calls. Get it here: " + store));

        // Rate us opens this package's store page as an ACTION_VIEW URI, with no resolver
        // registered for it.
        click(a, R.id.btn_rateus);
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        click(a, R.id.btn_privacypolicy);
        assertPolicyDialog();
    }

    @Test
    public void ageNextOpensGenderAndBackReturnsToStart() {
        AgeSeletionActivity a = start(AgeSeletionActivity.class);
        click(a, R.id.linearNext);
        opened(a, GenderActivity.class, true);
        AgeSeletionActivity b = start(AgeSeletionActivity.class);
        back(b);
        opened(b, StartActivity.class, true);
    }

    @Test
    public void genderIconsSwapSubmitOpensInterestAndBackReturnsToAge() {
        GenderActivity a = start(GenderActivity.class);
        click(a, R.id.img_female);
        // Picking one gender shows its selected icon and hides its plain one; picking the other
        // swaps both pairs.
        assertEquals(View.VISIBLE, a.femaleSelectedIcon.getVisibility());
        assertEquals(View.GONE, a.femaleIcon.getVisibility());
        click(a, R.id.img_male);
        assertEquals(View.VISIBLE, a.maleSelectedIcon.getVisibility());
        assertEquals(View.GONE, a.maleIcon.getVisibility());
        assertEquals(View.GONE, a.femaleSelectedIcon.getVisibility());
        assertEquals(View.VISIBLE, a.femaleIcon.getVisibility());
        click(a, R.id.txtSubmit);
        opened(a, InterestActivity.class, true);
        GenderActivity b = start(GenderActivity.class);
        back(b);
        opened(b, AgeSeletionActivity.class, true);
    }

    @Test
    public void interestTapToCallOpensLoginAndBackReturnsToGender() {
        InterestActivity a = start(InterestActivity.class);
        click(a, R.id.txtTapToCall);
        opened(a, LoginActivity.class, true);
        InterestActivity b = start(InterestActivity.class);
        back(b);
        opened(b, GenderActivity.class, true);
    }

    @Test
    public void termsLoadsBundledPageUnderToolbarAndArrowGoesBack() throws Exception {
        TermsAndConditionActivity a = start(TermsAndConditionActivity.class);
        WebView web = a.findViewById(R.id.webview);
        Toolbar bar = a.findViewById(R.id.toolbar);
        assertEquals("file:///android_asset/termsandcondition.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(a.getAssets().open("termsandcondition.html").read() >= 0);
        assertEquals(a.getString(R.string.terms_and_condition), bar.getTitle().toString());
        // The back arrow takes the toolbar theme's control colour: light on the dark toolbar.
        TypedArray arrow = bar.getContext().obtainStyledAttributes(
                new int[]{androidx.appcompat.R.attr.colorControlNormal});
        assertTrue(Color.luminance(arrow.getColor(0, 0)) > 0.5f);
        arrow.recycle();
        // The web view must come after the toolbar in their shared parent, so the page sits under
        // the bar.
        ViewGroup column = (ViewGroup) bar.getParent();
        assertTrue(column.indexOfChild(web) > column.indexOfChild(bar));
        // The navigation arrow is the toolbar's ImageButton child, and clicking it finishes the
        // screen.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(a.isFinishing());
    }
}
