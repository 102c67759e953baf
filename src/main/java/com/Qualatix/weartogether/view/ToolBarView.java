package com.Qualatix.weartogether.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar: a left item, a centred title and an optional right item.
 */
public class ToolBarView extends LinearLayout {

	private TextView tvLeft;
	private TextView tvTitle;
	private TextView tvRight;

	public ToolBarView(Context context) {
		super(context);
		init(context);
	}

	public ToolBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		setMinimumHeight(pad * 4);
		setPadding(pad, 0, pad, 0);
		tvLeft = makeText(context, Gravity.LEFT | Gravity.CENTER_VERTICAL, 15);
		tvTitle = makeText(context, Gravity.CENTER, 18);
		tvRight = makeText(context, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 15);
	}

	private TextView makeText(Context context, int gravity, int sp) {
		TextView tv = new TextView(context);
		tv.setGravity(gravity);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setSingleLine(true);
		return tv;
	}

	/**
	 * Puts the bar's items in place for the given style.
	 */
	public void initHeaderStyle(ToolStyle style) {
		removeAllViews();
		switch (style) {
		case STANDARD_TITLE:
			// Left and right share the free width equally, which keeps the title centred.
			addView(tvLeft, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			addView(tvRight, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			break;
		}
	}

	/**
	 * Sets the three texts; a null right text hides the right item.
	 */
	public void setDefaultToolbar(String left, String title, String right) {
		tvLeft.setText(left);
		tvTitle.setText(title);
		tvRight.setText(right);
		tvRight.setVisibility(right == null ? View.INVISIBLE : View.VISIBLE);
	}

	public void setOnClickLeft(final OnClickHeaderListener listener) {
		tvLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onHeaderItemClick(v);
			}
		});
	}

	public void setOnClickRight(final OnClickHeaderListener listener) {
		tvRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onHeaderItemClick(v);
			}
		});
	}

	/**
	 * Layouts the bar can take.
	 */
	public enum ToolStyle {
		STANDARD_TITLE
	}

	/**
	 * Called when a bar item is tapped.
	 */
	public interface OnClickHeaderListener {
		void onHeaderItemClick(View v);
	}
}
