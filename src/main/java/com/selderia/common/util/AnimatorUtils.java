package com.selderia.common.util;

import android.animation.PropertyValuesHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Argument checks used while building animators and views.
 */
public final class AnimatorUtils {

	private AnimatorUtils() {
	}

	public static <T> T checkNotNull(T value) {
		if (value == null) {
			throw new NullPointerException();
		}
		return value;
	}

	public static void checkArgument(boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * One ObjectAnimator takes the holders together, so there must be at least one and no two may
	 * animate the same property (the later one would silently replace the earlier).
	 */
	public static void validateHolders(List<PropertyValuesHolder> holders) {
		checkArgument(holders != null && !holders.isEmpty());
		Set<String> names = new HashSet<String>();
		for (PropertyValuesHolder holder : holders) {
			checkNotNull(holder);
			checkArgument(names.add(holder.getPropertyName()));
		}
	}
}
