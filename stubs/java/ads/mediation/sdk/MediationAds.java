// Stand-in for an ad mediation SDK (not served here): never loads an ad.
package ads.mediation.sdk;

import android.content.Context;

public class MediationAds {

    public enum AdUnit { INTERSTITIAL }

    public static void init(Context context, String appKey, AdUnit adUnit) {
    }

    public static boolean isReady() {
        return false;
    }

    /** No ad is ever served, and no listener is taken, so nothing happens. */
    public static void load() {
    }
}
