package com.valrebex.CriminalLawDictionary.config;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Banner ads and the interstitial counter that the article lists share.
 */
public class admob1 {
    // An interstitial shows on every nbShowInterstitial-th article opened; mCount counts the
    // taps from 1.
    public static int nbShowInterstitial = 3;
    public static int mCount = 1;

    public static void admobBannerCall(Activity activity, FrameLayout adContainerView) {
        AdView adView = new AdView(activity);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
