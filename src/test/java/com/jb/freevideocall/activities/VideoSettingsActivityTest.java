/*
 * Opens the video settings screen after the splash, drives its start-bitrate seek bar by touch and
 * its stored preference by direct writes, and checks the shown summary, the stored value and any
 * toasts.
 */
package com.jb.freevideocall.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jb.freevideocall.utils.Constants;
import com.jb.videochat.videocall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoSettingsActivityTest {

    /**
     * Set by the test before summary() or tap() is called.
     */
    private VideoSettingsActivity a;

    private String summary() {
        // Idles first so work posted by a preference change has run before the summary is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) a.findViewById(android.R.id.summary)).getText().toString();
    }

    /** Taps the seek bar at its left or right end, as a finger would. */
    private void tap(boolean right) {
        SeekBar bar = a.findViewById(android.R.id.progress);
        // An x of 0 or the full width hits one end. y is 1, and down and up share one timestamp,
        // making a tap with no drag.
        float x = right ? bar.getWidth() : 0;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));
    }

    @Test
    public void startBitrateShowsStoredValueAndResetsOutOfRange() {
        OnboardingTest.afterSplash();
        // The splash leaves ads enabled, so the layout check below runs with the banner present.
        assertTrue(Constants.adsEnabled);
        a = Robolectric.buildActivity(VideoSettingsActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        String key = a.getString(R.string.pref_startbitratevalue_key);
        String def = a.getString(R.string.pref_startbitratevalue_default);
        assertEquals(def, summary());
        // The banner container leaves the start-bitrate row on screen.
        for (int id : new int[]{android.R.id.summary, android.R.id.progress}) {
            assertTrue(a.findViewById(id).getGlobalVisibleRect(new Rect()));
        }

        tap(true);
        // The right end stores 2000 and shows it as the summary.
        assertEquals("2000", summary());
        assertEquals(2000, prefs.getInt(key, 0));

        // The left end brings the summary and the preference back to the default, with no toast
        // shown.
        tap(false);
        assertEquals(def, summary());
        assertEquals(def, String.valueOf(prefs.getInt(key, 0)));
        assertEquals(0, ShadowToast.shownToastCount());

        // A value written straight to preferences, 2001, one past the right end's 2000, is reset
        // to the default and the max_value toast is shown.
        prefs.edit().putInt(key, 2001).apply();
        assertEquals(def, summary());
        assertEquals(def, String.valueOf(prefs.getInt(key, 0)));
        assertEquals(a.getString(R.string.max_value), ShadowToast.getTextOfLatestToast());
    }
}
