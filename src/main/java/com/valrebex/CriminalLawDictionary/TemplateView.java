/*
 * Renders a native ad as one line of text, its headline after an "Ad: " prefix; setStyles takes a
 * style and leaves the view as its layout made it.
 */
package com.valrebex.CriminalLawDictionary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows a native ad: its headline, marked as an ad.
 */
public class TemplateView extends TextView {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
    }

    public void setNativeAd(NativeAd nativeAd) {
        setText("Ad: " + nativeAd.getHeadline());
    }
}
