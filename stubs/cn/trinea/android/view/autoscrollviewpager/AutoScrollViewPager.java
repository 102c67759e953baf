/*
 * Stand-in for Trinea's AutoScrollViewPager: a ViewPager that, once startAutoScroll() is called,
 * moves to the next page every interval ms with a Handler, going back to the first page after the
 * last. The automatic page turns are slowed by the duration factor; the user's own swipes keep
 * the normal speed.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
	private static final int SCROLL_WHAT = 0;

	private long interval = 1500;
	private double autoScrollFactor = 1.0;
	private boolean borderAnimation = true;
	private boolean isAutoScroll;
	private FactorScroller scroller;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			scrollOnce();
			sendEmptyMessageDelayed(SCROLL_WHAT, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		setScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScroller();
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setAutoScrollDurationFactor(double scrollFactor) {
		this.autoScrollFactor = scrollFactor;
	}

	/** Whether going from the last page back to the first is animated. */
	public void setBorderAnimation(boolean isBorderAnimation) {
		this.borderAnimation = isBorderAnimation;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		boolean animate = true;
		if (next >= adapter.getCount()) {
			next = 0;
			animate = borderAnimation;
		}
		if (scroller != null) {
			scroller.factor = autoScrollFactor;
		}
		setCurrentItem(next, animate);
		if (scroller != null) {
			scroller.factor = 1.0;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoScroll) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(SCROLL_WHAT);
		super.onDetachedFromWindow();
	}

	/**
	 * ViewPager keeps its Scroller in a private field; it is replaced with one whose durations
	 * can be stretched. If the field cannot be set, pages turn at the normal speed.
	 */
	private void setScroller() {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			scroller = new FactorScroller(getContext());
			field.set(this, scroller);
		} catch (Exception e) {
			scroller = null;
		}
	}

	/** ViewPager's own easing: a quintic ease-out. */
	private static final Interpolator EASE_OUT = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	private static class FactorScroller extends Scroller {
		double factor = 1.0;

		FactorScroller(Context context) {
			super(context, EASE_OUT);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
