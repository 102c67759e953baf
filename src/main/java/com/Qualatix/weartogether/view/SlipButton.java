package com.Qualatix.weartogether.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * On/off slide switch drawn in code: green track when on, grey when off. A tap flips it, a slide
 * sets it to the side it was slid to.
 */
public class SlipButton extends View {

	private boolean isChecked = false;
	private float downX;
	private OnChangedListener onChangedListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SlipButton(Context context) {
		super(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the state without calling the listener.
	 */
	public void setCheck(boolean isChecked) {
		this.isChecked = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener onChangedListener) {
		this.onChangedListener = onChangedListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		rect.set(0, 0, w, h);
		paint.setColor(Color.parseColor(isChecked ? "#4CD964" : "#CCCCCC"));
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		float radius = h / 2 - 2;
		canvas.drawCircle(isChecked ? w - h / 2 : h / 2, h / 2, radius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				changeTo(dx > 0);
			} else {
				performClick();
			}
			break;
		}
		return true;
	}

	/**
	 * A tap flips the switch.
	 */
	@Override
	public boolean performClick() {
		changeTo(!isChecked);
		return super.performClick();
	}

	private void changeTo(boolean newState) {
		if (newState != isChecked) {
			isChecked = newState;
			invalidate();
			if (onChangedListener != null) {
				onChangedListener.OnChanged(isChecked);
			}
		}
	}

	/**
	 * Receives the new state after the user changed it.
	 */
	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}
}
