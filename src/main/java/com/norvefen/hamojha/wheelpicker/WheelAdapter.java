package com.norvefen.hamojha.wheelpicker;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter
{
	String getItem(int index);

	/**
	 * Item count; indexes passed to getItem run from zero to one below this.
	 */
	int getItemsCount();

	/** Gets maximum item length.
	 * 
	 * @return the maximum item length */
	int getMaximumLength();
}
