package com.valrebex.CriminalLawDictionary.config;

import android.view.View;

/**
 * Animates list rows in as they are bound.
 */
public class ItemAnimation {

    /**
     * Slides the row in from the left while it fades in; the adapters use type 3 for this. Rows
     * bound before the first scroll come one after another by position, later rows (position -1)
     * at once.
     */
    public static void animate(View view, int position, int type) {
        view.setTranslationX(-view.getResources().getDisplayMetrics().widthPixels / 2f);
        view.setAlpha(0f);
        view.animate().translationX(0f).alpha(1f).setStartDelay(position == -1 ? 0 : position * 100L).setDuration(400).start();
    }
}
