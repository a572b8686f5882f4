package com.taltanix.daijia.consumer.jiujiuzhuanche.wheelview;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {

	/**
	 * Gets items count数量
	 *
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 *根据索引获取item的值
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);

	/**
	 * Gets maximum item length. It is used to determine the wheel width.
	 *
	 * @return the maximum length of item label
	 */
	public int getMaximumLength();
}
