/*
 * Eases progress out cubically as (t-1)^3+1, so t=0.5 gives 0.875.
 */
package com.selderia.makeup.consult.view;

import android.view.animation.Interpolator;

final class EaseOutCubicInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float t) {
		t -= 1.0f;
		return t * t * t + 1.0f;
	}
}
