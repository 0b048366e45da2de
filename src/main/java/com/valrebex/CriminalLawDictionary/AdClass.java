package com.valrebex.CriminalLawDictionary;

import com.google.android.gms.ads.AdLoader;

/**
 * Keeps the native ad loader of a screen while its ads load.
 */
public class AdClass {
    private AdLoader adLoader;

    public void setAdLoader(AdLoader adLoader) {
        this.adLoader = adLoader;
    }
}
