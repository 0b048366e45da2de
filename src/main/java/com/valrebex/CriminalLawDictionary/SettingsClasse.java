package com.valrebex.CriminalLawDictionary;

/**
 * Ad unit ids: the Google Mobile Ads test units.
 */
public class SettingsClasse {
    public static final String IKLAN_NATIVE = "ca-app-pub-3940256099942544/2247696110";
    public static final String Interstitial = "ca-app-pub-3940256099942544/1033173712";
}
