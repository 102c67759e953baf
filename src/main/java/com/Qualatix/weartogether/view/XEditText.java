/*
 * Watches where a touch lifts. An ACTION_UP inside the left or right compound-padding strip goes
 * to that side's listener and is consumed, but only if that side has a drawable and a listener is
 * set. Every other event gets EditText's usual handling.
 */
package com.Qualatix.weartogether.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText whose left and right compound drawables are clickable.
 */
public class XEditText extends EditText {

	private DrawableLeftListener mLeftListener;
	private DrawableRightListener mRightListener;

	public XEditText(Context context) {
		super(context);
	}

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawableLeftListener(DrawableLeftListener listener) {
		this.mLeftListener = listener;
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		this.mRightListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// getCompoundDrawables returns left, top, right, bottom in that order, so indexes 0
			// and 2 are the sides.
			Drawable[] drawables = getCompoundDrawables();
			// The compound padding spans the drawable plus its padding, so a release at or inside
			// it counts as a tap on the drawable. Returning true skips EditText's own handling of
			// that release.
			if (mLeftListener != null && drawables[0] != null && event.getX() <= getCompoundPaddingLeft()) {
				mLeftListener.onDrawableLeftClick(this);
				return true;
			}
			if (mRightListener != null && drawables[2] != null
					&& event.getX() >= getWidth() - getCompoundPaddingRight()) {
				mRightListener.onDrawableRightClick(this);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Called when the left drawable is tapped.
	 */
	public interface DrawableLeftListener {
		void onDrawableLeftClick(View view);
	}

	/**
	 * Called when the right drawable is tapped.
	 */
	public interface DrawableRightListener {
		void onDrawableRightClick(View view);
	}
}
