/*
 * Passes its button, total time and step straight to CountDownTimerUtils, so the disabling,
 * seconds text and re-enabling all come from that parent.
 */
package com.Qualatix.weartogether.utils;

import android.widget.TextView;

/**
 * 注册和找回密码页的验证码倒计时: the same countdown as CountDownTimerUtils.
 */
public class CountDownTimerUtilsLogin extends CountDownTimerUtils {

	public CountDownTimerUtilsLogin(TextView textView, long millisInFuture, long countDownInterval) {
		super(textView, millisInFuture, countDownInterval);
	}
}
