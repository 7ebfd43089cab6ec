/*
 * Drives the login, user-details and search screens through clicks, back presses, permission
 * results and main-looper time under Robolectric, checking alerts, stored preferences, visibility
 * and which screen each action starts. It borrows the start, click, back, dialog, message, press
 * and opened helpers from OnboardingTest, so every action is followed by an idle main looper and
 * each started screen is taken off the shadow's queue in order. login() and title() serve the
 * login cases, and assertSearching() serves both search runs, advancing the looper by 500 ms so
 * the pending call can start.
 */
package com.jb.freevideocall.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static com.jb.freevideocall.activities.OnboardingTest.back;
import static com.jb.freevideocall.activities.OnboardingTest.click;
import static com.jb.freevideocall.activities.OnboardingTest.dialog;
import static com.jb.freevideocall.activities.OnboardingTest.message;
import static com.jb.freevideocall.activities.OnboardingTest.opened;
import static com.jb.freevideocall.activities.OnboardingTest.press;
import static com.jb.freevideocall.activities.OnboardingTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jb.freevideocall.utils.Constants;
import com.jb.videochat.videocall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Login, UserDetailsCallScreen and Search, used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class LoginSearchTest {

    /**
     * Order matters: the permission cases compare this array element by element with what
     * LoginActivity asks for, and pass it back as the permissions of a result.
     */
    static final String[] LOGIN_PERMS = {CAMERA, READ_PHONE_STATE, RECORD_AUDIO};

    /**
     * Grants the three permissions before the screen is created when granted is true, and
     * otherwise leaves them ungranted; the name is typed only after the activity is set up and the
     * looper has idled.
     */
    static LoginActivity login(String name, boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOGIN_PERMS);
        }
        LoginActivity a = start(LoginActivity.class);
        ((EditText) a.findViewById(R.id.username)).setText(name);
        return a;
    }

    static String title(AlertDialog d) {
        // Reads the AppCompat title view, so it only works on a dialog that was given a title.
        return ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void loginWithEmptyNameAlertsUsernameRequired() {
        LoginActivity a = login("", true);
        click(a, R.id.linearStart);
        assertEquals("Username Required", title(dialog()));
        // The start button is still clickable after the alert, so the user can try again.
        assertTrue(a.startButton.isClickable());
    }

    @Test
    public void loginSavesTrimmedNameAndFemaleAndOpensUserDetails() {
        LoginActivity a = login("  Ann  ", true);
        click(a, R.id.linerfemale);
        assertTrue(a.femaleRadio.isChecked());
        click(a, R.id.linearStart);
        // The name is saved trimmed, so "  Ann  " becomes "Ann", and choosing female stores 0
        // under the gender key; the -1 default tells a missing entry apart from a stored one.
        SharedPreferences p = a.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("Ann", p.getString(Constants.KEY_USERNAME, null));
        assertEquals(0, p.getInt(Constants.KEY_GENDER, -1));
        opened(a, UserDetailsCallScreen.class, true);
    }

    @Test
    public void loginOfflineAlertsAndStays() {
        LoginActivity a = login("Ann", true);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(a, R.id.linearStart);
        assertEquals("Internet Requires!", title(dialog()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.startButton.isClickable());
    }

    @Test
    public void loginDeniedPermissionAlerts() {
        LoginActivity a = login("Ann", false);
        click(a, R.id.linearStart);
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(LOGIN_PERMS, asked);
        // Request code 30 with results {granted, denied, granted}: a single denial in the middle
        // of the array still brings up the permission alert.
        a.onRequestPermissionsResult(30, asked, new int[]{0, PERMISSION_DENIED, 0});
        assertEquals(a.getString(R.string.permission_title), title(dialog()));
        assertTrue(a.startButton.isClickable());
    }

    /** Each result length: one denial (the last) alerts, all granted goes on; none re-enables. */
    @Test
    public void loginPermissionResultsOfEachLength() {
        LoginActivity a = login("", false);
        // For n = 2 the arrays are {0, DENIED} and then {0, 0}; because login set an empty name,
        // "Username Required" shows that the all-granted path ran. The permissions array stays at
        // three entries while the result array shrinks.
        for (int n = 3; n > 0; n--) {
            int[] results = new int[n];
            results[n - 1] = PERMISSION_DENIED;
            a.onRequestPermissionsResult(30, LOGIN_PERMS, results);
            assertEquals(n + " results", a.getString(R.string.permission_title), title(dialog()));
            results[n - 1] = 0;
            a.onRequestPermissionsResult(30, LOGIN_PERMS, results);
            assertEquals(n + " results", "Username Required", title(dialog()));
        }
        // Keeps the latest dialog so the empty-result call can be shown to add none. The button is
        // disabled first, so its return to clickable is the visible effect of that call.
        Dialog last = ShadowDialog.getLatestDialog();
        a.startButton.setClickable(false);
        a.onRequestPermissionsResult(30, new String[0], new int[0]);
        assertSame(last, ShadowDialog.getLatestDialog());
        assertTrue(a.startButton.isClickable());
    }

    @Test
    public void loginMoreOpensSettingRulesOpenTermsBackReturnsToInterest() {
        LoginActivity a = login("", false);
        click(a, R.id.imgMore);
        // Settings and terms open on top without finishing the login screen; only back finishes
        // it, going to the interest screen.
        opened(a, SettingActivity.class, false);
        click(a, R.id.tvTermsCondition);
        opened(a, TermsAndConditionActivity.class, false);
        back(a);
        opened(a, InterestActivity.class, true);
    }

    @Test
    public void userDetailsButtonOpensSearchAndBackReturnsToLogin() {
        UserDetailsCallScreen a = start(UserDetailsCallScreen.class);
        click(a, R.id.btnUserClick);
        // The button replaces the details screen with search. A fresh instance is used for the
        // back case because the first one is already finishing.
        opened(a, SearchActivity.class, true);
        UserDetailsCallScreen b = start(UserDetailsCallScreen.class);
        back(b);
        opened(b, LoginActivity.class, true);
    }

    @Test
    public void searchAsksConsentOnceThenSearchesThenOpensCall() {
        SearchActivity a = start(SearchActivity.class);
        click(a, R.id.linearStart);
        // Consent is asked before searching, and until the positive button is pressed the start
        // layout stays on screen.
        AlertDialog consent = dialog();
        assertEquals(a.getString(R.string.alertdialog_content), message(consent));
        assertEquals(View.VISIBLE, a.startLayout.getVisibility());
        press(consent, AlertDialog.BUTTON_POSITIVE);
        assertSearching(a);

        SearchActivity b = start(SearchActivity.class);
        click(b, R.id.linearStart);
        // The second screen shows no new dialog, since the latest is still the first consent
        // dialog, and goes straight to searching.
        assertSame(consent, ShadowDialog.getLatestDialog());
        assertSearching(b);
    }

    static void assertSearching(SearchActivity a) {
        assertEquals(View.VISIBLE, a.progressView.getVisibility());
        assertEquals(View.VISIBLE, a.searchText.getVisibility());
        assertEquals(View.GONE, a.startLayout.getVisibility());
        // Nothing starts while the search runs. The call opens only after 500 ms of main-looper
        // time, and then the views reset, with the progress view going to INVISIBLE rather than
        // GONE.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        opened(a, LiveVideoCallActivity.class, false);
        assertEquals(View.VISIBLE, a.startLayout.getVisibility());
        assertEquals(View.INVISIBLE, a.progressView.getVisibility());
    }

    @Test
    public void searchRulesOpenTermsAndBackOpensUserDetailsWithoutCall() {
        // With consent turned off, the start click searches at once and shows no dialog.
        Constants.setNeedsConsent(RuntimeEnvironment.getApplication(), false);
        SearchActivity a = start(SearchActivity.class);
        click(a, R.id.tvTermsCondition);
        opened(a, TermsAndConditionActivity.class, false);
        click(a, R.id.linearStart);
        // Back during the search opens the details screen and finishes. Because opened() has
        // already taken that intent, the empty queue after 500 ms shows no call was started.
        back(a);
        opened(a, UserDetailsCallScreen.class, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

