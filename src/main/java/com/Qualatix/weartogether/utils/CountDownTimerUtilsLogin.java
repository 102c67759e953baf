package com.Qualatix.weartogether.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 注册和找回密码页的验证码倒计时: the same behaviour as CountDownTimerUtils; only the labels differ.
 */
public class CountDownTimerUtilsLogin extends CountDownTimer {
	private TextView mTextView;

	public CountDownTimerUtilsLogin(TextView textView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.mTextView = textView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mTextView.setEnabled(false);
		mTextView.setText("重新发送(" + millisUntilFinished / 1000 + ")");
	}

	@Override
	public void onFinish() {
		mTextView.setText("重新获取");
		mTextView.setEnabled(true);
	}
}
