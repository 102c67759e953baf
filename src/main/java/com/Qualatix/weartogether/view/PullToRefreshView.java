/*
 * Pull-to-refresh works by moving one value, the header's top margin. At -mBarHeight the header is
 * hidden just above the content, at 0 it is fully shown, and at -2 × mBarHeight everything shifts
 * up one more bar, which pulls the footer up from below. onInterceptTouchEvent decides when a drag
 * belongs to this view rather than to the child. onTouchEvent then moves the margin and, on
 * release, chooses refresh, load-more or snap back, and the public complete methods reset the
 * margin and the state. mState keeps these phases apart, so no new pull starts while a refresh is
 * running.
 */
package com.Qualatix.weartogether.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical container around one scrolling child (a ScrollView or an AdapterView). Pulling down at
 * the top shows a header and calls OnHeaderRefreshListener; pushing up at the bottom shows a
 * footer and calls OnFooterRefreshListener. The …Complete methods close them again.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Only STATE_PULL lets onTouchEvent move the header; both refreshing states hold it in place
	 * until the matching complete method runs.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_HEADER_REFRESHING = 2;
	private static final int STATE_FOOTER_REFRESHING = 3;

	private View mHeaderView;
	private TextView mHeaderText;
	private TextView mHeaderUpdated;
	private TextView mFooterView;
	private View mContentView;
	/**
	 * Height of both the header and the footer, 60 dp in pixels; it is also the unit for every
	 * margin threshold.
	 */
	private int mBarHeight;
	private int mTouchSlop;
	/**
	 * Raw screen Y of the last handled touch event, in pixels.
	 */
	private int mLastY;
	private int mState = STATE_IDLE;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		// Touch slop is the system's minimum movement before a drag counts, so taps and small
		// jitters still reach the child.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());

		LinearLayout header = new LinearLayout(getContext());
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		mHeaderText = new TextView(getContext());
		mHeaderText.setTextColor(Color.parseColor("#666666"));
		mHeaderText.setText("下拉刷新");
		mHeaderUpdated = new TextView(getContext());
		mHeaderUpdated.setTextColor(Color.parseColor("#999999"));
		mHeaderUpdated.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mHeaderUpdated.setVisibility(View.GONE);
		header.addView(mHeaderText);
		header.addView(mHeaderUpdated);
		mHeaderView = header;
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);
		// The header sits above the visible area until pulled.
		headerParams.topMargin = -mBarHeight;
		// Added in the constructor, before the XML children are inflated, so the header stays
		// child 0.
		addView(mHeaderView, 0, headerParams);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child 0 is the header; the first child from the layout is the scrolling content.
		mContentView = getChildAt(1);
		mFooterView = new TextView(getContext());
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setTextColor(Color.parseColor("#666666"));
		mFooterView.setText("上拉加载更多");
		// Appended last, below the content; it comes into view only when the header margin goes
		// below -mBarHeight.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/**
	 * Sets the last-update text shown in the header.
	 */
	public void setLastUpdated(CharSequence lastUpdated) {
		mHeaderUpdated.setText(lastUpdated);
		// A null text hides the line; an empty string keeps it visible but blank.
		mHeaderUpdated.setVisibility(lastUpdated == null ? View.GONE : View.VISIBLE);
	}

	/**
	 * Closes the header after a refresh.
	 */
	public void onHeaderRefreshComplete() {
		// Puts the margin back to -mBarHeight, the hidden-header position, and restores the idle
		// label.
		setHeaderTopMargin(-mBarHeight);
		mHeaderText.setText("下拉刷新");
		mState = STATE_IDLE;
	}

	/**
	 * Shows the given last-update text and closes the header.
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		onHeaderRefreshComplete();
	}

	/**
	 * Closes the footer after loading more.
	 */
	public void onFooterRefreshComplete() {
		// The footer is shown through the header margin, so closing the footer also means putting
		// that margin back to -mBarHeight.
		setHeaderTopMargin(-mBarHeight);
		mFooterView.setText("上拉加载更多");
		mState = STATE_IDLE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Both handlers take deltas from raw Y, so interception and dragging compare positions on
		// the same screen coordinates.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastY;
			// Intercepts only from idle, once the move is larger than the slop, and only in a
			// direction the child cannot scroll: down when it is at its top, up when it is at its
			// bottom. Example with a slop of 16 px: a 20 px downward move on a list at position 0
			// starts a pull, while the same move in the middle of the list goes to the list.
			if (mState == STATE_IDLE && Math.abs(deltaY) > mTouchSlop
					&& ((deltaY > 0 && isContentAtTop()) || (deltaY < 0 && isContentAtBottom()))) {
				// Resetting mLastY here makes onTouchEvent measure from the point of interception,
				// so the slop distance is not added to the header.
				mLastY = y;
				mState = STATE_PULL;
				// Returning true takes the rest of the gesture away from the child; later events
				// arrive in onTouchEvent.
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a pull started by onInterceptTouchEvent moves the header.
		if (mState != STATE_PULL) {
			return false;
		}
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastY;
			mLastY = y;
			// The header margin moves half as far as the finger.
			int topMargin = getHeaderTopMargin() + deltaY / 2;
			setHeaderTopMargin(topMargin);
			mHeaderText.setText(topMargin >= 0 ? "松开后刷新" : "下拉刷新");
			// The footer label changes at -2 × mBarHeight; with mBarHeight 120 the margin reaches
			// -240 once the finger has moved 240 px up from rest.
			mFooterView.setText(topMargin <= -2 * mBarHeight ? "松开后加载" : "上拉加载更多");
			return true;
		case MotionEvent.ACTION_UP:
		// Cancel is handled like a release, so an interrupted gesture still ends in one of the
		// three outcomes.
		case MotionEvent.ACTION_CANCEL:
			int margin = getHeaderTopMargin();
			// On release, a margin of 0 or more refreshes, -2 × mBarHeight or less loads more, and
			// anything between snaps back to hidden. The margin is then set to exactly 0 or -2 ×
			// mBarHeight, so the header or footer shows at full height while the listener works.
			if (margin >= 0) {
				mState = STATE_HEADER_REFRESHING;
				setHeaderTopMargin(0);
				mHeaderText.setText("正在刷新...");
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else if (margin <= -2 * mBarHeight) {
				mState = STATE_FOOTER_REFRESHING;
				setHeaderTopMargin(-2 * mBarHeight);
				mFooterView.setText("正在加载...");
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			} else {
				setHeaderTopMargin(-mBarHeight);
				mState = STATE_IDLE;
			}
			return true;
		}
		// Other actions during a pull are still consumed, so the gesture stays with this view.
		return true;
	}

	private boolean isContentAtTop() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View first = list.getChildAt(0);
			// An empty list counts as at the top; otherwise the first item must be position 0 with
			// its top not above the list's top padding.
			return first == null
					|| (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
		}
		if (mContentView instanceof ScrollView) {
			return mContentView.getScrollY() == 0;
		}
		// Any other kind of content never starts a downward pull.
		return false;
	}

	private boolean isContentAtBottom() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View last = list.getChildAt(list.getChildCount() - 1);
			// An empty list counts as at the bottom; otherwise the last adapter item must be
			// visible with its bottom inside the list's height.
			return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight());
		}
		if (mContentView instanceof ScrollView) {
			View child = ((ScrollView) mContentView).getChildAt(0);
			// At the bottom when the child's height fits within the visible height plus the
			// scrolled offset, e.g. child 2000 px, view 800 px, scrollY 1200.
			return child == null || child.getMeasuredHeight() <= mContentView.getHeight() + mContentView.getScrollY();
		}
		return false;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// setLayoutParams requests a new layout, so each margin change moves the header, the
		// content and the footer on screen.
		mHeaderView.setLayoutParams(params);
	}

	/**
	 * Called when the header is released for a refresh.
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * Called when the footer is released to load more.
	 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
