/*
 * Wraps one Animator, or an AnimatorSet built from several, and configures it through chained
 * calls before build or start hands it out. Static factories choose together or sequential
 * playback, and PropertyBuilder collects PropertyValuesHolders for one target into an
 * ObjectAnimator. Listeners added along the way handle visibility, repeats of sets, delayed
 * cancellation and end callbacks. build always adds a logging listener, so configure first and
 * call build or start last. The delayed cancel uses a static Handler shared by all instances.
 */
package com.selderia.makeup.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.selderia.common.util.AnimatorUtils;
import com.selderia.common.util.Logger;
import com.selderia.makeup.beans.action.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Static Convenience methods to construct animations.
 */
public class AnimatorBuilder {

    private static final Logger LOG = Logger.getLogger(AnimatorBuilder.class);

    /**
     * Shared by every builder; the constructor sets it on each wrapped animator, replacing any
     * interpolator set earlier, and an AnimatorSet passes it on to its children.
     */
    private static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    Animator animator;

    /* Use the more convenient static constructor methods */
    protected AnimatorBuilder(Animator animator) {
        super();
        this.animator = animator;
        this.animator.setInterpolator(LINEAR_INTERPOLATOR);
    }

    public static AnimatorBuilder of(Animator animator) {
        return new AnimatorBuilder(animator);
    }

    /**
     * If one animator has been provided the animator is wrapped, otherwise an {@link AnimatorSet}
     * is built such that the given animators are started all together.
     */
    final public static AnimatorBuilder ofTogether(Animator... animators) {
        // A single animator is wrapped as is; zero animators yield an empty AnimatorSet.
        if (animators.length == 1) {
            return new AnimatorBuilder(animators[0]);
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
            return new AnimatorBuilder(animatorSet);
        }
    }

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that first
     * loads this class, which must have one; delayed cancels run on that thread.
     */
    final private static Handler handler = new Handler();

    private static final Comparator<Animator> startDelayComparator = new StartDelayComparator();

    final public static AnimatorBuilder ofTogetherList(List<Animator> animators) {
        // A single animator is wrapped; otherwise the caller's list is sorted in place, so it must
        // be mutable.
        if (animators.size() == 1) {
            return new AnimatorBuilder(animators.get(0));
        } else {
            /* sort by start delay */
            Collections.sort(animators, startDelayComparator);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
            return new AnimatorBuilder(animatorSet);
        }
    }

    /**
     * If only one animator is passed it is wrapped, otherwise a set of animators run in sequence
     * is used.
     */
    final public static AnimatorBuilder ofSequence(Animator... animators) {
        if (animators.length == 1) {
            return new AnimatorBuilder(animators[0]);
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            // Each animator starts when the previous one ends, in argument order.
            animatorSet.playSequentially(animators);
            return new AnimatorBuilder(animatorSet);
        }
    }

    final public static AnimatorBuilder ofSequenceList(List<Animator> animators) {
        if (animators.size() == 1) {
            return new AnimatorBuilder(animators.get(0));
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(animators);
            return new AnimatorBuilder(animatorSet);
        }
    }

    final public static AnimatorBuilder ofPropertyValues(Object target,
            PropertyValuesHolder... holders) {
        return new AnimatorBuilder(ObjectAnimator.ofPropertyValuesHolder(target, holders));
    }

    final public static AnimatorBuilder ofPropertyValuesList(Object target,
            List<PropertyValuesHolder> holders) {
        PropertyValuesHolder[] holdersArray =
                holders.toArray(new PropertyValuesHolder[holders.size()]);
        return new AnimatorBuilder(ObjectAnimator.ofPropertyValuesHolder(target, holdersArray));
    }

    public static class PropertyBuilder {

        private boolean makeVisible;
        private Object target;
        /**
         * Holders accumulate in call order; calling the same property twice adds two holders for
         * it.
         */
        List<PropertyValuesHolder> holders = new ArrayList<PropertyValuesHolder>();

        public PropertyBuilder(View target, boolean makeVisible) {
            super();
            this.target = target;
            this.makeVisible = makeVisible;
        }

        /**
         * makeVisible stays false here, so an Object target is never cast to View.
         */
        public PropertyBuilder(Object object) {
            this.target = object;
        }

        public PropertyBuilder(View target) {
            this(target, false);
        }

        public PropertyBuilder translateX(float from, float to) {
            // Animates the X property, the view's left plus its translation, not translationX
            // alone; translateY likewise uses Y.
            holders.add(PropertyValuesHolder.ofFloat("X", from, to));
            return this;
        }

        public PropertyBuilder translateY(float from, float to) {
            holders.add(PropertyValuesHolder.ofFloat("Y", from, to));
            return this;
        }

        public PropertyBuilder scaleXTo(float from, float to) {
            holders.add(PropertyValuesHolder.ofFloat("scaleX", from, to));
            return this;
        }

        public PropertyBuilder scaleYTo(float from, float to) {
            holders.add(PropertyValuesHolder.ofFloat("scaleY", from, to));
            return this;
        }

        public PropertyBuilder rotateXTo(float from, float to) {
            holders.add(PropertyValuesHolder.ofFloat("rotationX", from, to));
            return this;
        }

        public PropertyBuilder rotateYTo(float from, float to) {
            holders.add(PropertyValuesHolder.ofFloat("rotationY", from, to));
            return this;
        }

        public PropertyBuilder rotateTo(float from, float to) {
            holders.add(PropertyValuesHolder.ofFloat("rotation", from, to));
            return this;
        }

        public PropertyBuilder fadeTo(float from, float to) {
            holders.add(PropertyValuesHolder.ofFloat("alpha", from, to));
            return this;
        }

        public PropertyBuilder addHolder(PropertyValuesHolder holder) {
            holders.add(holder);
            return this;
        }

        public Animator buildAnimator() {
            return toAnimatorBuilder().build();
        }

        public AnimatorBuilder toAnimatorBuilder() {
            // Holders are checked by AnimatorUtils before the ObjectAnimator is made.
            AnimatorUtils.validateHolders(this.holders);
            AnimatorBuilder builder = AnimatorBuilder.ofPropertyValuesList(target, holders);
            // Only the View constructors set makeVisible, so the cast holds; the view then shows
            // on start and becomes GONE on end or cancel.
            if (makeVisible) {
                builder.addVisibilityListenerIf((View) target, true);
            }
            return builder;
        }

    }

    public static PropertyBuilder builderFor(Object object) {
        return new PropertyBuilder(object);
    }

    public static PropertyBuilder builderForView(View view) {
        return new PropertyBuilder(view);
    }

    public static PropertyBuilder builderForViewOptional(View view, boolean makeVisible) {
        return new PropertyBuilder(view, makeVisible);
    }

    public AnimatorBuilder setTarget(Object target) {
        animator.setTarget(target);
        return this;
    }

    public AnimatorBuilder addVisibilityListener(View view) {
        animator.addListener(new ViewVisibilityListener(view));
        return this;
    }

    public AnimatorBuilder addVisibilityListenerIf(View view, boolean make) {
        if (make) {
            animator.addListener(new ViewVisibilityListener(view));
        }
        return this;
    }

    public AnimatorBuilder setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public AnimatorBuilder applyAction(Action action) {
        // Values of 0 or less keep the animator's current delay and duration.
        if (action.delay > 0) {
            setStartDelay(action.delay);
        }
        if (action.duration > 0) {
            setDuration(action.duration);
        }
        // repeat counts total runs: repeat 3 becomes setRepeatCount(2), and 1 or less means a
        // single run.
        if (action.repeat > 1) {
            setRepeatCount(action.repeat - 1);
        }
        return this;
    }

    public AnimatorBuilder setStartDelay(long delay) {
        animator.setStartDelay(delay);
        return this;
    }

    /**
     * Use this before running the animation to cancel the animation after the supplied milliseconds
     * has passed.
     */
    public AnimatorBuilder cancelAfter(long delayMillis) {
        // The timer starts when the animation starts and is removed when it ends; 0 or less adds
        // nothing.
        if (delayMillis > 0) {
            animator.addListener(new DelayCancelListener(animator, delayMillis));
        }
        return this;
    }

    public AnimatorBuilder setRepeatCount(int repeat) {
        // AnimatorSet has no repeat count, so a RepeatListener restarts it; a ValueAnimator,
        // ObjectAnimator included, repeats natively; other Animator types are left unchanged.
        if (animator instanceof AnimatorSet) {
            ((AnimatorSet) animator).addListener(new RepeatListener((AnimatorSet) animator, repeat));
        } else if (animator instanceof ValueAnimator) {
            ((ValueAnimator) animator).setRepeatCount(repeat);
        }
        return this;
    }

    public AnimatorBuilder addEndListener(final AnimationEndListener callback) {
        if (callback != null) {
            animator.addListener(new CallbackListener(callback));
        }
        return this;
    }

    /**
     * Each call adds another LoggingListener, so calling build twice logs every event twice.
     */
    public Animator build() {
        /* always log the animator lifecycle */
        animator.addListener(new LoggingListener());
        logAnimator("create ", animator);
        return animator;
    }

    public Animator start() {
        // Goes through build, so the logging listener is attached before starting.
        Animator animator = build();
        animator.start();
        return animator;
    }

    public static void logAnimator(String prefix, Animator animator) {
        // Logs prefix, class name, identity hash, start delay and duration, e.g. "create
        // ObjectAnimator@123 delay:0 duration: 300", with two spaces because the prefix already
        // ends in one.
        LOG.debug(new StringBuilder(prefix).append(' ')
                .append(animator.getClass().getSimpleName()).append("@")
                .append(animator.hashCode()).append(" delay:").append(animator.getStartDelay())
                .append(" duration: ").append(animator.getDuration()).toString());
    }

    /**
     * Callback notified when an animation ends or is cancelled.
     */
    public static interface AnimationEndListener {
        public void onAnimationFinished(Animator animator, boolean cancelled);
    }

    private static class CallbackListener implements Animator.AnimatorListener {

        private final AnimationEndListener callback;

        public CallbackListener(AnimationEndListener callback) {
            this.callback = callback;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            logAnimator("Repeater.onAnimationStart ", animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            logAnimator("Repeater.onAnimationEnd ", animation);
            callback.onAnimationFinished(animation, false);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            logAnimator("Repeater.onAnimationCancel ", animation);
            // Android's cancel also delivers onAnimationEnd after onAnimationCancel, so a
            // cancelled run reaches the callback twice, first with true and then with false.
            callback.onAnimationFinished(animation, true);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            logAnimator("Repeater.onAnimationRepeat ", animation);
        }
    }

    private static class ViewVisibilityListener implements Animator.AnimatorListener {

        private final View view;

        public ViewVisibilityListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            logAnimator("Repeater.onAnimationStart ", animation);
            // The view is shown at start and removed from layout with GONE at end or cancel,
            // whatever its visibility was before.
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            logAnimator("Repeater.onAnimationEnd ", animation);
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            logAnimator("Repeater.onAnimationCancel ", animation);
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            logAnimator("Repeater.onAnimationRepeat ", animation);
        }
    }

    static class RepeatListener implements Animator.AnimatorListener {
        boolean cancelled;
        /**
         * Restarts still to do, decremented once per completed pass, so remaining 2 plays the set
         * three times in all.
         */
        int remaining;

        AnimatorSet set;

        public RepeatListener(AnimatorSet set, int remaining) {
            this.set = set;
            this.remaining = remaining;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            logAnimator("Repeater.onAnimationStart ", animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            logAnimator("Repeater.onAnimationEnd ", animation);
            // A cancel sets cancelled before the matching end arrives, which stops further
            // restarts. Other end listeners also see each pass end, so callbacks and visibility
            // listeners fire once per pass.
            if (!cancelled && remaining > 0) {
                --remaining;
                /* should run again */
                set.removeListener(this);
                set.addListener(this);
                set.start();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            logAnimator("Repeater.onAnimationCancel ", animation);
            // Stays set, so this listener never restarts a cancelled set again.
            cancelled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            logAnimator("Repeater.onAnimationRepeat ", animation);
        }
    }

    static class DelayCancelListener implements Animator.AnimatorListener, Runnable {
        long delayMillis;
        Animator animator;

        public DelayCancelListener(Animator animator, long delayMillis) {
            this.animator = animator;
            this.delayMillis = delayMillis;
        }

        @Override
        public void run() {
            // Runs on the handler thread after delayMillis; an animator that is no longer running
            // is left alone.
            if (animator.isRunning()) {
                animator.cancel();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Each start, including each restart of a repeated set, schedules a fresh cancel
            // timer.
            handler.postDelayed(this, delayMillis);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Removes the pending cancel; a cancel also ends the animator, so this runs then too.
            handler.removeCallbacks(this);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    static class LoggingListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            logAnimator("Watcher.onAnimationStart ", animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            logAnimator("Watcher.onAnimationEnd ", animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            logAnimator("Watcher.onAnimationCancel ", animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            logAnimator("Watcher.onAnimationRepeat ", animation);
        }

    }

}
