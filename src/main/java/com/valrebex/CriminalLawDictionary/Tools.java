package com.valrebex.CriminalLawDictionary;

import android.view.View;

import androidx.core.widget.NestedScrollView;

public class Tools {

    // Scrolls once the layout has settled, so that the top of the target view shows.
    public static void nestedScrollTo(final NestedScrollView nested, final View targetView) {
        nested.post(() -> nested.scrollTo(0, targetView.getTop()));
    }
}
