/*
 * Static pass-throughs to android.util.Log at debug and error level; tag and message reach Log
 * unchanged when the flag is set.
 */
package com.Qualatix.weartogether.utils;

import android.util.Log;

import com.Qualatix.weartogether.BuildConfig;

/**
 * 日志工具: writes only in debug builds.
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}
}
