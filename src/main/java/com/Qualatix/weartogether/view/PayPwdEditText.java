package com.Qualatix.weartogether.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Password input of a fixed number of digits shown as boxes with dots. A hidden EditText takes
 * the typing; OnTextFinishListener gets the digits once all boxes are filled.
 */
public class PayPwdEditText extends RelativeLayout {

	private EditText editText;
	private LinearLayout boxes;
	private TextView[] dots;
	private int pwdLength;
	private OnTextFinishListener onTextFinishListener;

	public PayPwdEditText(Context context) {
		super(context);
	}

	public PayPwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds the boxes.
	 *
	 * @param bgDrawableRes     background of the whole input
	 * @param pwdLength         number of digits
	 * @param splitLineWidth    width of the lines between boxes, in dp
	 * @param splitLineColorRes colour of those lines
	 * @param pwdColorRes       colour of the dots
	 * @param pwdSize           size of the dots, in sp
	 */
	public void initStyle(int bgDrawableRes, int pwdLength, float splitLineWidth, int splitLineColorRes,
			int pwdColorRes, int pwdSize) {
		this.pwdLength = pwdLength;
		removeAllViews();
		setBackgroundResource(bgDrawableRes);
		int lineColor = getResources().getColor(splitLineColorRes);
		int pwdColor = getResources().getColor(pwdColorRes);
		int lineWidth = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				splitLineWidth, getResources().getDisplayMetrics()));

		editText = new EditText(getContext());
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(pwdLength) });
		editText.setTextColor(Color.TRANSPARENT);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setCursorVisible(false);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showDots(s.length());
				if (s.length() == PayPwdEditText.this.pwdLength && onTextFinishListener != null) {
					onTextFinishListener.onFinish(s.toString());
				}
			}
		});
		addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The boxes lie over the EditText and take no touches, so taps reach the EditText.
		boxes = new LinearLayout(getContext());
		boxes.setOrientation(LinearLayout.HORIZONTAL);
		dots = new TextView[pwdLength];
		for (int i = 0; i < pwdLength; i++) {
			if (i > 0) {
				View line = new View(getContext());
				line.setBackgroundColor(lineColor);
				boxes.addView(line, new LinearLayout.LayoutParams(lineWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			TextView dot = new TextView(getContext());
			dot.setGravity(Gravity.CENTER);
			dot.setTextColor(pwdColor);
			dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, pwdSize);
			boxes.addView(dot, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			dots[i] = dot;
		}
		addView(boxes, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void showDots(int count) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setText(i < count ? "●" : "");
		}
	}

	public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
		this.onTextFinishListener = onTextFinishListener;
	}

	/**
	 * Receives the full password when the last digit is typed.
	 */
	public interface OnTextFinishListener {
		void onFinish(String str);
	}
}
