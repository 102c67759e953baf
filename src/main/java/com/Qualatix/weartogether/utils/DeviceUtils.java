/*
 * Reads the current DisplayMetrics of the given context's resources and returns raw pixel counts,
 * not density-independent units.
 */
package com.Qualatix.weartogether.utils;

import android.content.Context;

public class DeviceUtils {

	/** 屏幕宽度(px) */
	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度(px) */
	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
