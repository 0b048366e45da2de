/*
 * Binds one native ad to a list row: the constructor finds the row's TemplateView once, and
 * setNativeAd applies the default style before handing over the ad.
 */
package com.valrebex.CriminalLawDictionary;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A list row that shows a native ad in its TemplateView.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    private final TemplateView template;

    public AdViewHolder(View view) {
        super(view);
        template = view.findViewById(R.id.my_template);
    }

    public void setNativeAd(NativeAd nativeAd) {
        template.setStyles(new NativeTemplateStyle.Builder().build());
        template.setNativeAd(nativeAd);
    }
}
