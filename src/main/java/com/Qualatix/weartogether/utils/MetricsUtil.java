package com.Qualatix.weartogether.utils;

import android.content.Context;

public class MetricsUtil {

	/** 长按菜单的宽度: half the screen width in px */
	public static int getPopWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels / 2;
	}
}
