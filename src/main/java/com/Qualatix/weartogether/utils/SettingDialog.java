/*
 * Bottom dialog built in code: a vertical LinearLayout holding two full-width buttons, placed at
 * the bottom edge of the window and stretched to screen width.
 */
package com.Qualatix.weartogether.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.Qualatix.weartogether.R;

/**
 * 两个选项的底部对话框. The owner sets the labels with setButtonContent and listens on bt1 and
 * bt2, which carry the ids R.id.bt1 and R.id.bt2.
 */
public class SettingDialog extends Dialog {
	/**
	 * Public so the owner can attach click listeners directly, and one shared listener can tell
	 * the two buttons apart by id.
	 */
	public Button bt1, bt2;

	public SettingDialog(Context context, int theme) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		bt1 = new Button(context);
		bt1.setId(R.id.bt1);
		bt2 = new Button(context);
		bt2.setId(R.id.bt2);
		layout.addView(bt1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(bt2, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
		// Gravity and size are set on the window rather than the content, so the whole dialog sits
		// at the bottom, spans the full width, and takes its height from the two buttons.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setButtonContent(String text1, String text2) {
		bt1.setText(text1);
		bt2.setText(text2);
	}
}
