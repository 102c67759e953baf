/*
 * Dialog around a NumberPicker whose positions 0 to size-1 map one-to-one onto the entries of
 * data. The chosen entry reaches the caller only through the Handler, so the caller reads it in
 * handleMessage on the handler's thread.
 */
package com.Qualatix.weartogether.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 单列选择框: a one-column picker over data. 确定 sends the chosen text to the handler in the
 * message's data Bundle under "selectValue"; 取消 sends nothing.
 */
public class PickerViewAlertDialog extends AlertDialog {

	public PickerViewAlertDialog(Context context, final List<String> data, final Handler handler) {
		super(context);
		final NumberPicker picker = new NumberPicker(context);
		picker.setDisplayedValues(data.toArray(new String[data.size()]));
		picker.setMinValue(0);
		// Positions run from 0 to size-1, so data needs at least one entry; with three entries the
		// picker spans 0 to 2.
		picker.setMaxValue(data.size() - 1);
		picker.setWrapSelectorWheel(false);
		// Keeps the picker's inner text field from taking focus, so the value is changed by
		// scrolling and no soft keyboard opens.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		setView(picker);
		setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				// getValue is the index into data, so the text sent is exactly the entry on
				// screen.
				bundle.putString("selectValue", data.get(picker.getValue()));
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}
}
