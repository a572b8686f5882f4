package com.taltanix.daijia.consumer.jiujiuzhuanche.wheelview;

/**
 * Listener for changes of a wheel's current item; receives both the previous and the new value.
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 当当前的item改变时回调该方法
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
