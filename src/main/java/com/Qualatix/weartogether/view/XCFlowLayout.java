/*
 * Measures and places the visible children in rows. onMeasure and onLayout walk the children in
 * the same order with the same wrap rule, so the sizes measured and the positions laid out agree.
 * The rule: a child starts a new row when it would pass the content width and the row already
 * holds something. Each child's size includes its margins, which is why every layout-params method
 * here gives MarginLayoutParams. GONE children take no space.
 */
package com.Qualatix.weartogether.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right with their margins and starts a new line when a row is full.
 */
public class XCFlowLayout extends ViewGroup {

	public XCFlowLayout(Context context) {
		super(context);
	}

	public XCFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With an UNSPECIFIED width there is no limit to wrap at, so maxWidth becomes
		// Integer.MAX_VALUE and all children share one row.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 test keeps an empty row from being closed, so a child wider than
			// maxWidth still gets a row of its own. Example: with maxWidth 100 and children 60 and
			// 50 wide, 60 + 50 = 110 > 100, so the second child opens row two.
			if (lineWidth + childWidth > maxWidth && lineWidth > 0) {
				width = Math.max(width, lineWidth);
				height += lineHeight;
				lineWidth = childWidth;
				lineHeight = childHeight;
			} else {
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
		}
		// The last row is never closed inside the loop, so it is added here.
		width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(
				MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : width,
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = getWidth() - getPaddingRight();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// This matches the wrap test in onMeasure; left > getPaddingLeft() plays the part of
			// lineWidth > 0.
			if (left + childWidth > maxRight && left > getPaddingLeft()) {
				left = getPaddingLeft();
				top += lineHeight;
				lineHeight = 0;
			}
			int cl = left + lp.leftMargin;
			int ct = top + lp.topMargin;
			child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
			left += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	/**
	 * Returning false for other params makes ViewGroup convert them through
	 * generateLayoutParams(p), so the MarginLayoutParams casts above hold.
	 */
	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
