/*
 * Drives view animations: a horizontal scale-in that recycles finished animators through a shared
 * static pool, and slide-in or slide-out groups that move several views horizontally at once.
 * AnimatorTracker is attached to each animator animateScaleIn creates. It puts that animator into
 * runningAnimators when the animator ends or is cancelled, and takes it out again when it starts
 * or resumes. This keeps only idle animators in the pool for animateScaleIn to retarget. The slide
 * methods build a new AnimatorSet on every call, and all their overloads funnel into
 * playSlideInWith or playSlideOutTo, using 1000 ms when no duration is given.
 */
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
     * Despite its name, holds idle animators: AnimatorTracker adds them on end or cancel and
     * removes them on start or resume. Being static, it is one pool shared by every caller of
     * animateScaleIn.
     */
    private static LinkedList<Animator> runningAnimators = new LinkedList<>();

    public static LinkedList getRunningAnimators() {
        return runningAnimators;
    }

    /**
     * Scales the view's X from 0 to 1 over 500 ms with an overshoot, reusing the first pooled
     * animator when there is one. A reused animator keeps its interpolator, duration and tracker
     * listener, so only its target changes.
     */
    public static void animateScaleIn(View view) {
        Animator anim = null;
        // An empty pool leaves anim null, which selects the create branch below; the tracker added
        // there is what later returns the animator to the pool.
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

    /**
     * Slides every view from an alternating offset back to 0, playing the slides and any extra
     * animators together for duration milliseconds. A null or empty views array returns without
     * starting anything.
     */
    public static void playSlideInWith(int offset, int duration, Animator.AnimatorListener animatorListener, ObjectAnimator[] extraAnimators, View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Holds one slide per view, followed by the extra animators. extraAnimators must not be
        // null; pass an empty array instead.
        ObjectAnimator[] animators = new ObjectAnimator[views.length + extraAnimators.length];
        // index counts the views placed so far, so after the loop it is the first free slot for
        // the extra animators.
        int index = 0;
        for (View view : views) {
            // Views alternate direction and all end at 0. With offset = 300, three views start at -300,
            // 300 and -300.
            animators[index] = ObjectAnimator.ofFloat(view, "translationX", new float[]{index % 2 == 0 ? (float) (-offset) : (float) offset, 0.0f});
            index++;
        }
        if (extraAnimators.length > 0) {
            System.arraycopy(extraAnimators, 0, animators, index, extraAnimators.length);
        }
        // The listener goes on the set, not on the individual animators, so it hears one start and
        // one end for the whole group.
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.playTogether(animators);
        // The set's duration is applied to every child, overriding any duration the extra
        // animators were given.
        animatorSet.setDuration((long) duration);
        animatorSet.start();
    }

    /**
     * Slide-in with no listener and no extras; the empty array meets playSlideInWith's rule that
     * extraAnimators is never null.
     */
    public static void playSlideIn(int offset, int duration, View... views) {
        playSlideInWith(offset, duration, null, new ObjectAnimator[0], views);
    }

    /**
     * Slide-in lasting 1000 ms that also plays the given extra animators in the same set.
     */
    public static void playSlideInAnimators(int offset, ObjectAnimator[] extraAnimators, View... views) {
        playSlideInWith(offset, 1000, null, extraAnimators, views);
    }

    public static void playSlideInDefault(int offset, View... views) {
        playSlideInWith(offset, 1000, null, new ObjectAnimator[0], views);
    }

    /**
     * Uses the display width in pixels as the offset, so the views start fully off screen: on a
     * 1080-pixel-wide display they start at -1080, 1080, -1080 and so on.
     */
    public static void playSlideInFullWidth(Context context, View... views) {
        playSlideInDefault(context.getResources().getDisplayMetrics().widthPixels, views);
    }

    /**
     * Reverse of playSlideInWith: moves each view from 0 out to an alternating offset. The
     * listener is added after setDuration here, which has the same effect because the set has not
     * started yet.
     */
    public static void playSlideOutTo(int offset, int duration, Animator.AnimatorListener animatorListener, ObjectAnimator[] extraAnimators, View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator[] animators = new ObjectAnimator[views.length + extraAnimators.length];
        int index = 0;
        for (View view : views) {
            // This mirrors the slide-in: every view starts at 0 and ends at -offset or +offset, alternating
            // by index.
            animators[index] = ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0f, index % 2 == 0 ? (float) (-offset) : (float) offset});
            index++;
        }
        if (extraAnimators.length > 0) {
            System.arraycopy(extraAnimators, 0, animators, index, extraAnimators.length);
        }
        animatorSet.playTogether(animators);
        animatorSet.setDuration((long) duration);
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.start();
    }

    /**
     * Slide-out lasting 1000 ms. The parameter order differs from playSlideOutTo, with the extras
     * placed before the listener.
     */
    public static void playSlideOutWith(int offset, ObjectAnimator[] extraAnimators, Animator.AnimatorListener animatorListener, View... views) {
        playSlideOutTo(offset, 1000, animatorListener, extraAnimators, views);
    }

    /**
     * Keeps runningAnimators in step with each animator's state, so the pool only ever offers
     * animators that are not playing.
     */
    public static class AnimatorTracker extends AnimatorListenerAdapter {
        @Override
        public void onAnimationCancel(Animator animator) {
            super.onAnimationCancel(animator);
            // Android calls onAnimationEnd after onAnimationCancel for a cancelled animator, so
            // without this check the same animator would be pooled twice.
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
            // remove does nothing when the animator is not pooled, as on the first start of a
            // freshly created animator.
            AnimatorHelper.getRunningAnimators().remove(animator);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            super.onAnimationStart(animator);
            AnimatorHelper.getRunningAnimators().remove(animator);
        }
    }

    /**
     * Delegates directly to animateScaleIn and so shares its animator pool.
     */
    public static void playScaleAnimation(View view) {
        animateScaleIn(view);
    }

    /**
     * Also delegates to animateScaleIn; it behaves the same as playScaleAnimation.
     */
    public static void playLikeAnimation(View view) {
        animateScaleIn(view);
    }

    /**
     * Forwards unchanged to playSlideOutWith, so it also runs for 1000 ms.
     */
    public static void playSlideOutAnimators(int offset, ObjectAnimator[] extraAnimators,
                                             Animator.AnimatorListener animatorListener, View... views) {
        playSlideOutWith(offset, extraAnimators, animatorListener, views);
    }
}
