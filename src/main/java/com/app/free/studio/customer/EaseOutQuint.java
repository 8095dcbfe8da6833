/*
 * Interpolator that starts fast and decelerates, mapping input 0 to 0 and input 1 to 1.
 */
package com.app.free.studio.customer;

import android.view.animation.Interpolator;

/**
 * easeOutQuint(t) = 1 + ((t - 1) * (t - 1) * (t - 1) * (t - 1) * (t - 1))
 * 
 * 
 */
class EaseOutQuint implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		// Example: input 0.5 gives temp -0.5, whose fifth power is -0.03125, so the result is
		// 0.96875.
		float temp = input - 1;
		return temp * temp * temp * temp * temp + 1;
	}
}
