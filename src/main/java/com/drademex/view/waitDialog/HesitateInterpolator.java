/*
 * Eases progress along two square-root halves meeting at 0.5, rushing near both ends and lingering
 * mid-way.
 */
package com.drademex.view.waitDialog;

import android.view.animation.Interpolator;

/**
 * 回拉效果
 */
class HesitateInterpolator implements Interpolator 
{
	private static double POW = 0.5;

	public float getInterpolation(float input) 
	{
		// Example: 0.125 maps to sqrt(0.25)/2 = 0.25.
		if(input < 0.5)
			return ((float) Math.pow(2 * input, POW) / 2.0f);
		else 
			return (-0.5f * (float) Math.pow((2 * (1 - input)), POW) + 1);
	}
}
