// Stand-in for the Audience Network SDK's error type (not served here).
package com.facebook.ads;

public class AdError {
}
