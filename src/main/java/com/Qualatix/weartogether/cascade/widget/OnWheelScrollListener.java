package com.Qualatix.weartogether.cascade.widget;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scroll started.
	 * @param wheel the wheel view
	 */
    void onScrollingStarted(WheelView wheel);
	
    /**
     * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
