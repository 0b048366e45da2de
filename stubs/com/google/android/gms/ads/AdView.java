/*
 * Stand-in for the Google Mobile Ads SDK (no registry here serves it): only the members that the
 * app calls. No network: every ad "loads" at once, its callbacks posted to the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

/** A banner: shows "Ad" once loaded. */
public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest adRequest) {
        post(() -> setText("Ad"));
    }

    public void destroy() {
    }
}
