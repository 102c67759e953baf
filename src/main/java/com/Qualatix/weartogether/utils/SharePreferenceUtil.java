package com.Qualatix.weartogether.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds one private SharedPreferences file, opened by name.
 */
public class SharePreferenceUtil {
	private SharedPreferences sp;

	public SharePreferenceUtil(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}
}
