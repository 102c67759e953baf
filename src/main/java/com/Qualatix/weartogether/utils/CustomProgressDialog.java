package com.Qualatix.weartogether.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 加载中的菊花: a dialog with no title and a transparent window whose whole content is the given
 * layout. The caller finds its own views in getCustomContentView().
 */
public class CustomProgressDialog extends Dialog {
	private View customContentView;

	public CustomProgressDialog(Context context, int layoutResId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		customContentView = LayoutInflater.from(context).inflate(layoutResId, null);
		setContentView(customContentView);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * @param cancelable whether Back closes the dialog (a touch outside never does)
	 */
	public static CustomProgressDialog createDialog(Context context, int layoutResId,
			boolean cancelable) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, layoutResId);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public View getCustomContentView() {
		return customContentView;
	}
}
