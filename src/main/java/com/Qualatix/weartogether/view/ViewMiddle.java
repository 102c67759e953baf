package com.Qualatix.weartogether.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Drop-down list of options for ExpandTabView. Type 0 lists the rent sort orders, type 1 the
 * member levels and type 2 the second-hand sort orders.
 */
public class ViewMiddle extends LinearLayout {

	private static final String[][] LABELS = {
			{ "综合", "最新产品", "热门优先", "按照价格由高到低", "按照价格由低到高" },
			{ "会员等级", "白银会员", "黄金会员", "钻石会员", "超级会员" },
			{ "综合", "热门优先", "按照价格由高到低", "按照价格由低到高" } };
	/** The stored value of each label, as the fragments' listeners save them. */
	private static final int[][] VALUES = {
			{ 0, 1, 2, 3, 4 },
			{ 0, 1, 2, 3, 4 },
			{ 0, 2, 3, 4 } };

	private TextView[] items;
	private OnSelectListener mOnSelectListener;

	public ViewMiddle(Context context, int type) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
				getResources().getDisplayMetrics());
		String[] labels = LABELS[type];
		items = new TextView[labels.length];
		for (int i = 0; i < labels.length; i++) {
			final TextView item = new TextView(context);
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setPadding(height / 3, 0, height / 3, 0);
			item.setTextColor(Color.parseColor("#333333"));
			item.setText(labels[i]);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showSelected(item.getText().toString());
					if (mOnSelectListener != null) {
						mOnSelectListener.getValue(item.getText().toString());
					}
				}
			});
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, height));
			View line = new View(context);
			line.setBackgroundColor(Color.parseColor("#EEEEEE"));
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			items[i] = item;
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/**
	 * Marks the option with the given label in red.
	 */
	void showSelected(String label) {
		for (TextView item : items) {
			item.setTextColor(Color.parseColor(item.getText().toString().equals(label) ? "#E4393C" : "#333333"));
		}
	}

	/**
	 * Returns the label of a stored value for the given type, or null when there is none.
	 */
	static String getLabel(int type, int value) {
		for (int i = 0; i < VALUES[type].length; i++) {
			if (VALUES[type][i] == value) {
				return LABELS[type][i];
			}
		}
		return null;
	}

	/**
	 * Receives the label of the tapped option.
	 */
	public interface OnSelectListener {
		void getValue(String showText);
	}
}
