/*
 * A single factory that forwards straight to Toast.makeText; the caller still has to call show()
 * on the Toast it gets back.
 */
package com.Qualatix.weartogether.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一的Toast入口。每次都返回一个新的系统Toast, 不在线程之间共用, 所以任何带Looper的线程都能调用。
 */
public class MyToast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}
}
