package com.Qualatix.weartogether.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.Qualatix.weartogether.MyApplication;

import java.security.MessageDigest;

public class Utils {
	/** 两次点击之间的最短间隔(毫秒) */
	private static final int MIN_CLICK_DELAY_TIME = 800;
	/**
	 * Time of the last accepted click on the SystemClock.elapsedRealtime() scale, shared by all
	 * callers. It starts one interval in the past so the very first click is always accepted.
	 */
	private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

	/**
	 * 防止快速点击: returns true when this call comes less than MIN_CLICK_DELAY_TIME after the
	 * last accepted click, and the caller then drops the tap. Otherwise it records the time and
	 * returns false.
	 */
	public static synchronized boolean isFastClick() {
		long time = SystemClock.elapsedRealtime();
		if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 检查网络是否连接。Uses the application context, so it must not be called before
	 * MyApplication.onCreate.
	 */
	public static boolean checkConnectivity() {
		ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Lowercase 32-character hex MD5 of the UTF-8 bytes of the string; "" if the digest cannot
	 * be made.
	 */
	public static String getMD5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				if ((b & 0xFF) < 0x10) {
					hex.append("0");
				}
				hex.append(Integer.toHexString(b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
