/*
 * Both public methods drive one private animator that rewrites the view's layout height on every
 * frame for 300 ms. expand measures the content at the parent's width to find its target height,
 * while collapse starts from the current height. Each finishes by settling the view: wrap_content
 * after expanding, GONE after collapsing.
 */
package com.valrebex.CriminalLawDictionary.config;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Expands and collapses a section by animating its height.
 */
public class ViewAnimation {

    public interface AnimListener {
        void onFinish();
    }

    public static void expand(final View v, final AnimListener animListener) {
        // The width is fixed to the parent's so wrapped text measures to its real line count, and
        // the unspecified height lets the view report its full content height; a parent not yet
        // laid out reads width 0.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The height is set to 0 before the view becomes visible, so it does not flash at full
        // size before the first frame.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        animateHeight(v, 0, v.getMeasuredHeight(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Returning to wrap_content lets later content changes resize the section instead
                // of keeping the measured pixel height.
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
                // animListener is called without a null check, so callers must pass one.
                animListener.onFinish();
            }
        });
    }

    public static void collapse(final View v) {
        animateHeight(v, v.getHeight(), 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view goes GONE only at the end, so the shrinking can be seen; the layout
                // height stays 0 until expand sets it again.
                v.setVisibility(View.GONE);
            }
        });
    }

    private static void animateHeight(final View v, int from, int to, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(animation -> {
            v.getLayoutParams().height = (int) animation.getAnimatedValue();
            v.requestLayout();
        });
        animator.addListener(listener);
        animator.setDuration(300);
        animator.start();
    }
}
