/*
 * Orders animators by ascending start delay, using the difference of the two long delays narrowed
 * to int.
 */
package com.selderia.makeup.anim;

import android.animation.Animator;

import java.util.Comparator;

final class StartDelayComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareStartDelay((Animator) o1, (Animator) o2);
    }

    public int compareStartDelay(Animator a, Animator b) {
        return (int) (a.getStartDelay() - b.getStartDelay());
    }
}
