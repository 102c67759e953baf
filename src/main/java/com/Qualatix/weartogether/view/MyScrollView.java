/*
 * ScrollView subclass that passes each onScrollChanged call to two optional listeners. The
 * ScrollViewListener gets the view and both the old and the new positions; the OnScrollListener
 * gets only the new vertical offset.
 */
package com.Qualatix.weartogether.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.Qualatix.weartogether.engine.ScrollViewListener;

/**
 * ScrollView that reports every scroll change, flings included, to its listeners.
 */
public class MyScrollView extends ScrollView {

	private OnScrollListener onScrollListener;
	private ScrollViewListener scrollViewListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The super call keeps ScrollView's own handling; after it, the listeners are called in a
		// fixed order, ScrollViewListener first.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
		if (onScrollListener != null) {
			// t is the new vertical scroll offset in pixels, 0 at the top.
			onScrollListener.onScroll(t);
		}
	}

	/**
	 * Receives the current vertical scroll position.
	 */
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}
