/*
 * Stand-in for the Google Mobile Ads SDK (no registry here serves it): only the members that the
 * app calls. No network: every ad "loads" at once, its callbacks posted to the main thread.
 */
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String headline;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
