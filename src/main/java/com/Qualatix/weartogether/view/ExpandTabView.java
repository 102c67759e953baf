package com.Qualatix.weartogether.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Row of tabs; tapping a tab drops its view (a ViewMiddle) down under the row in a popup.
 */
public class ExpandTabView extends LinearLayout {

	private ArrayList<TextView> tabs = new ArrayList<TextView>();
	private ArrayList<View> popupViews = new ArrayList<View>();
	private PopupWindow[] popups;
	private int openPosition = -1;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Builds one tab per popup view. A tab without a title shows the label of selectedValue in
	 * the given ViewMiddle type.
	 */
	public void setValue(ArrayList<String> titles, ArrayList<View> views, int selectedValue, int type) {
		removeAllViews();
		tabs.clear();
		popupViews = views;
		popups = new PopupWindow[views.size()];
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(Color.parseColor("#333333"));
			tab.setText(i < titles.size() ? titles.get(i) : ViewMiddle.getLabel(type, selectedValue));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (openPosition == position) {
						onPressBack();
					} else {
						onPressBack();
						showPopup(position);
					}
				}
			});
			addView(tab, new LayoutParams(0, height, 1));
			tabs.add(tab);
		}
	}

	private void showPopup(final int position) {
		if (popups[position] == null) {
			PopupWindow popup = new PopupWindow(popupViews.get(position),
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);
			popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					tabs.get(position).setTextColor(Color.parseColor("#333333"));
					if (openPosition == position) {
						openPosition = -1;
					}
				}
			});
			popups[position] = popup;
		}
		View view = popupViews.get(position);
		if (view instanceof ViewMiddle) {
			((ViewMiddle) view).showSelected(getTitle(position));
		}
		tabs.get(position).setTextColor(Color.parseColor("#E4393C"));
		openPosition = position;
		popups[position].showAsDropDown(this);
	}

	/**
	 * Closes the open popup. Returns true when one was open.
	 */
	public boolean onPressBack() {
		if (openPosition < 0) {
			return false;
		}
		popups[openPosition].dismiss();
		openPosition = -1;
		return true;
	}

	public String getTitle(int position) {
		return tabs.get(position).getText().toString();
	}

	public void setTitle(String text, int position) {
		tabs.get(position).setText(text);
	}

	/**
	 * Shows on the first tab the label that a stored value has in the given ViewMiddle type.
	 */
	public void setTitle(int value, int type) {
		String label = ViewMiddle.getLabel(type, value);
		if (label != null) {
			tabs.get(0).setText(label);
		}
	}
}
