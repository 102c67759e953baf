package com.Qualatix.weartogether.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 退出应用广播: each screen registers its own instance, and the context handed to onReceive is
 * that screen, which is then finished.
 */
public class ExitAppReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		((Activity) context).finish();
	}
}
