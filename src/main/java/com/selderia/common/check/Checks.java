package com.selderia.common.check;

/**
 * Preconditions: a failed check throws at once.
 */
public final class Checks {

	private Checks() {
	}

	public static <T> T checkNotNull(T value) {
		if (value == null) {
			throw new NullPointerException();
		}
		return value;
	}

	public static void checkState(boolean state) {
		if (!state) {
			throw new IllegalStateException();
		}
	}
}
