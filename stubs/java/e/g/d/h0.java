// Stand-in for the ironSource mediation SDK (not served here): never loads an ad.
package e.g.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import e.g.d.r1.c_2;
import e.g.d.u1.l_2;

public class h0 {

    public enum a_2 { INTERSTITIAL }

    private static l_2 listener;

    /** Initialises for the given ad unit; nothing to set up here. */
    public static void a(Activity activity, String appKey, a_2 adUnit) {
    }

    /** Is an interstitial ready. */
    public static boolean b() {
        return false;
    }

    /** Loads: reports the failure later on the main looper to the listener set by then. */
    public static void c() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(new c_2("No fill"));
            }
        });
    }

    /** Sets the interstitial listener. */
    public static void d(l_2 interstitialListener) {
        listener = interstitialListener;
    }

    /** Shows: nothing is loaded, so nothing happens. */
    public static void e() {
    }
}
