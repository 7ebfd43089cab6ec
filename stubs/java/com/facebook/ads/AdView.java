// Stand-in for the Audience Network SDK's banner (not served here): never shows an ad.
package com.facebook.ads;

public class AdView {

    public void destroy() {
    }
}
