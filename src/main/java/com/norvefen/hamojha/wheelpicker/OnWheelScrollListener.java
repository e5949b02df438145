package com.norvefen.hamojha.wheelpicker;

/**
 * Wheel scrolled listener interface. <p> The onScrollingStarted() method is
 * called when the wheel view is started scrolling The onScrollingFinished()
 * method is called when the wheel view is stopped scrolling
 */
public interface OnWheelScrollListener
{

	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling stopped.
	 * 
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
