package com.norvefen.hamojha.wheelpicker;

/**
 * Wheel clicked listener interface. <p> The onItemClicked() method is called
 * whenever a wheel item is clicked New Wheel position is set Wheel view is
 * scrolled
 */
public interface OnWheelClickedListener
{

	/**
	 * Callback method to be invoked when current item clicked
	 * 
	 * @param wheel the wheel view whose state has changed
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
