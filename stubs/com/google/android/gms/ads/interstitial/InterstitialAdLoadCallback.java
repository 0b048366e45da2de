/*
 * Stand-in for the Google Mobile Ads SDK (no registry here serves it): only the members that the
 * app calls. No network: every ad "loads" at once, its callbacks posted to the main thread.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
