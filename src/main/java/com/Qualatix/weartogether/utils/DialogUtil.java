package com.Qualatix.weartogether.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

	/**
	 * Returns a builder with title, message and both buttons set. Nothing is shown; the caller
	 * creates and shows the dialog.
	 */
	public static AlertDialog.Builder showAlertDialog(Context context, String title,
			String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveText, positiveListener);
		builder.setNegativeButton(negativeText, negativeListener);
		return builder;
	}
}
