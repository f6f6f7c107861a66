package app.util3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import java.util.LinkedList;

public class AnimatorHelper {
    /**
     * Holds animators that have ended or been cancelled, so they can be reused. Only animators
     * with an AnimatorTracker listener enter or leave this list.
     */
    private static LinkedList<Animator> runningAnimators = new LinkedList<>();

    public static LinkedList getRunningAnimators() {
        return runningAnimators;
    }

    public static void animateScaleIn(View view) {
        Animator anim = null;
        // A reused animator keeps its scaleX 0 to 1 range, its overshoot and its 500 ms duration.
        // Only its target changes.
        if (runningAnimators.size() > 0) {
            anim = runningAnimators.getFirst();
        }
        if (anim == null) {
            anim = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f);
            anim.setInterpolator(new OvershootInterpolator());
            anim.setDuration(500);
            anim.addListener(new AnimatorTracker());
        } else {
            // reuse a finished animator instead of creating a new one
            runningAnimators.removeFirst();
            anim.setTarget(view);
        }
        anim.start();
    }

    public static void playSlideInWith(int i, int i2, Animator.AnimatorListener animatorListener, ObjectAnimator[] objectAnimatorArr, View... viewArr) {
        // With no views nothing starts, so the extra animators never play and the listener is
        // never called.
        if (viewArr == null || viewArr.length == 0) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Holds one slide per view, followed by the extra animators. objectAnimatorArr must not be
        // null; pass an empty array instead.
        ObjectAnimator[] animators = new ObjectAnimator[viewArr.length + objectAnimatorArr.length];
        int i3 = 0;
        for (View view : viewArr) {
            String str = "translationX";
            // Views alternate direction and all end at 0. With i = 300, three views start at -300,
            // 300 and -300.
            animators[i3] = ObjectAnimator.ofFloat(view, str, new float[]{i3 % 2 == 0 ? (float) (-i) : (float) i, 0.0f});
            i3++;
        }
        if (objectAnimatorArr.length > 0) {
            System.arraycopy(objectAnimatorArr, 0, animators, i3, objectAnimatorArr.length);
        }
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.playTogether(animators);
        // The set's duration replaces the duration of every child, including the extra animators.
        animatorSet.setDuration((long) i2);
        animatorSet.start();
    }

    public static void playSlideIn(int i, int i2, View... viewArr) {
        playSlideInWith(i, i2, null, new ObjectAnimator[0], viewArr);
    }

    public static void playSlideInAnimators(int i, ObjectAnimator[] objectAnimatorArr, View... viewArr) {
        // Default duration is 1000 ms.
        playSlideInWith(i, 1000, null, objectAnimatorArr, viewArr);
    }

    public static void playSlideInDefault(int i, View... viewArr) {
        playSlideInWith(i, 1000, null, new ObjectAnimator[0], viewArr);
    }

    public static void playSlideInFullWidth(Context context, View... viewArr) {
        // The offset is the display width in pixels.
        playSlideInDefault(context.getResources().getDisplayMetrics().widthPixels, viewArr);
    }

    public static void playSlideOutTo(int i, int i2, Animator.AnimatorListener animatorListener, ObjectAnimator[] objectAnimatorArr, View... viewArr) {
        if (viewArr == null || viewArr.length == 0) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator[] animators = new ObjectAnimator[viewArr.length + objectAnimatorArr.length];
        int i3 = 0;
        for (View view : viewArr) {
            String str = "translationX";
            // This mirrors the slide-in: every view starts at 0 and ends at -i or +i, alternating
            // by index.
            animators[i3] = ObjectAnimator.ofFloat(view, str, new float[]{0.0f, i3 % 2 == 0 ? (float) (-i) : (float) i});
            i3++;
        }
        if (objectAnimatorArr.length > 0) {
            System.arraycopy(objectAnimatorArr, 0, animators, i3, objectAnimatorArr.length);
        }
        animatorSet.playTogether(animators);
        animatorSet.setDuration((long) i2);
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.start();
    }

    public static void playSlideOutWith(int i, ObjectAnimator[] objectAnimatorArr, Animator.AnimatorListener animatorListener, View... viewArr) {
        playSlideOutTo(i, 1000, animatorListener, objectAnimatorArr, viewArr);
    }

    public static class AnimatorTracker extends AnimatorListenerAdapter {
        @Override
        public void onAnimationCancel(Animator animator) {
            super.onAnimationCancel(animator);
            // Cancelling an animator also ends it, so both callbacks fire. The contains check
            // keeps it from being listed twice.
            if (!AnimatorHelper.getRunningAnimators().contains(animator)) {
                AnimatorHelper.getRunningAnimators().add(animator);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            if (!AnimatorHelper.getRunningAnimators().contains(animator)) {
                AnimatorHelper.getRunningAnimators().add(animator);
            }
        }

        @Override
        public void onAnimationResume(Animator animator) {
            super.onAnimationResume(animator);
            AnimatorHelper.getRunningAnimators().remove(animator);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            super.onAnimationStart(animator);
            // Removing it on start means a running animator is never handed out for reuse.
            AnimatorHelper.getRunningAnimators().remove(animator);
        }
    }

    public static void playScaleAnimation(View view) {
        animateScaleIn(view);
    }

    public static void playLikeAnimation(View view) {
        animateScaleIn(view);
    }

    public static void playSlideOutAnimators(int i, ObjectAnimator[] objectAnimatorArr,
                                             Animator.AnimatorListener animatorListener, View... viewArr) {
        playSlideOutWith(i, objectAnimatorArr, animatorListener, viewArr);
    }
}
