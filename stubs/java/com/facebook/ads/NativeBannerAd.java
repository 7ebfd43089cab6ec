// Stand-in for the Audience Network SDK's native banner (not served here): never shows an ad.
package com.facebook.ads;

public class NativeBannerAd {

    public void destroy() {
    }
}
