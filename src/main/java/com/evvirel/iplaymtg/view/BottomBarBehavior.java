/*
 * Implements a CoordinatorLayout behavior that slides its child off the bottom when content is
 * dragged forward and slides it back when dragged the other way. onStartNestedScroll works out how
 * far the child must move to clear the layout's bottom, and onNestedPreScroll chooses hide or
 * show. Each slide lasts 500 ms, and the animating flag blocks new requests until the current one
 * ends. Cancelling a slide starts the opposite one.
 */
package com.evvirel.iplaymtg.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class BottomBarBehavior extends CoordinatorLayout.Behavior<View> {
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * Distance from the child's top to the layout's bottom, measured while the child is visible
     * and only while still zero, so it is set once. Example: a layout 1920 px tall with the child
     * at y 1776 gives 144.
     */
    private float hiddenTranslationY;
    private boolean animating;

    public BottomBarBehavior(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Moves the child down by hiddenTranslationY, which places its top at the layout's bottom
     * edge.
     */
    private void hide(final View child) {
        ViewPropertyAnimator animator = child.animate()
                .translationY(hiddenTranslationY)
                .setInterpolator(INTERPOLATOR)
                .setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Made invisible only at the end, so the child stays drawn while it slides out;
                // onNestedPreScroll uses this visibility to pick show next.
                child.setVisibility(View.INVISIBLE);
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                show(child);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.start();
    }

    private void show(final View child) {
        ViewPropertyAnimator animator = child.animate()
                .translationY(0)
                .setInterpolator(INTERPOLATOR)
                .setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start, so the child can be seen while it slides in.
                child.setVisibility(View.VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hide(child);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.start();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        if (child.getVisibility() == View.VISIBLE && hiddenTranslationY == 0) {
            this.hiddenTranslationY = coordinatorLayout.getHeight() - child.getY();
        }
        // Accepts only vertical nested scrolls, so horizontal ones never reach onNestedPreScroll.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Only finger-driven scrolling counts, not flings. Moves above 20 px hide the bar; any
        // upward move (negative dy) shows a hidden one.
        if (type == ViewCompat.TYPE_TOUCH) {
            if (dy > 20 && !animating && child.getVisibility() == View.VISIBLE) {
                hide(child);
            } else if (dy < 0 && !animating && child.getVisibility() == View.INVISIBLE) {
                show(child);
            }
        }
    }
}
