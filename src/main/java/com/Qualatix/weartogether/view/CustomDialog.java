/*
 * Confirm dialog whose view tree the Builder builds in code: a white rounded card with a title, a
 * message, a thin divider and a row of buttons, with sizes turned from dp into pixels by the
 * screen density. The Builder only stores strings and listeners; create() reads them once, so
 * later setter calls do not change a dialog already made. A button tap calls the stored
 * DialogInterface listener with the dialog and the button constant; the dialog does not dismiss
 * itself on a tap, so the listener has to dismiss it.
 */
package com.Qualatix.weartogether.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Centred confirm dialog: optional title, a message and one or two buttons. Built with
 * {@link CustomDialog.Builder}.
 */
public class CustomDialog extends Dialog {

	/**
	 * Plain Dialog with the default theme; all of its content comes from Builder.create().
	 */
	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Collects the texts and listeners, then builds the dialog in create().
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * An empty title hides the title line.
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * A null text leaves the positive button out; a null listener keeps the button, but
		 * tapping it does nothing.
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Without this call the dialog has only the positive button.
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Has to come before setContentView, since window features cannot be requested once
			// content is set; it removes the system title bar so only the custom title shows.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			float density = context.getResources().getDisplayMetrics().density;
			// 16 dp in pixels; on a screen of density 2.0, pad is 32 px.
			int pad = (int) (16 * density);

			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			// A 280 dp minimum keeps the card from shrinking to the width of a short message; that
			// is 560 px at density 2.0.
			layout.setMinimumWidth((int) (280 * density));
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(8 * density);
			layout.setBackground(bg);

			TextView tvTitle = new TextView(context);
			tvTitle.setGravity(Gravity.CENTER);
			tvTitle.setTextColor(Color.parseColor("#333333"));
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tvTitle.setPadding(pad, pad, pad, 0);
			tvTitle.setText(title);
			// A null or empty title is set to GONE, so it takes no space and the message moves up.
			tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
			layout.addView(tvTitle);

			TextView tvMessage = new TextView(context);
			tvMessage.setGravity(Gravity.CENTER);
			tvMessage.setTextColor(Color.parseColor("#333333"));
			tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// pad * 3 / 2 gives 24 dp of vertical padding; with pad at 32 px it is 48 px, and
			// integer division drops any half pixel.
			tvMessage.setPadding(pad, pad * 3 / 2, pad, pad * 3 / 2);
			tvMessage.setText(message);
			layout.addView(tvMessage);

			View line = new View(context);
			line.setBackgroundColor(Color.parseColor("#DDDDDD"));
			// The height of 1 is in raw pixels, not dp, so the line stays one pixel thick on every
			// screen.
			layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			// The button row is 48 dp tall, and the buttons share its width by weight.
			layout.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (48 * density)));

			// The negative button is added first, so it sits on the left with a one-pixel divider
			// after it; with only a positive button there is no divider and that button fills the
			// row.
			if (negativeButtonText != null) {
				TextView btnNegative = makeButton(negativeButtonText, "#666666");
				btnNegative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (negativeButtonClickListener != null) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					}
				});
				// Width 0 with weight 1 splits the row evenly between the buttons present.
				buttons.addView(btnNegative, new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT, 1));
				View divider = new View(context);
				divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
				buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			if (positiveButtonText != null) {
				TextView btnPositive = makeButton(positiveButtonText, "#E4393C");
				btnPositive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (positiveButtonClickListener != null) {
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
				buttons.addView(btnPositive, new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT, 1));
			}

			dialog.setContentView(layout);
			// A transparent window background lets the card's rounded corners show instead of the
			// default dialog frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			return dialog;
		}

		/**
		 * Flat text button: light grey while pressed, transparent otherwise.
		 */
		private TextView makeButton(String text, String color) {
			TextView button = new TextView(context);
			button.setGravity(Gravity.CENTER);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			button.setTextColor(Color.parseColor(color));
			button.setText(text);
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] { android.R.attr.state_pressed },
					new ColorDrawable(Color.parseColor("#EEEEEE")));
			// The empty state set matches every state, so it has to be added after the pressed
			// state; StateListDrawable uses the first match.
			states.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
			button.setBackground(states);
			return button;
		}
	}
}
