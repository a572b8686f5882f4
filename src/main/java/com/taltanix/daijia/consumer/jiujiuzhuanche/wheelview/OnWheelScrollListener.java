package com.taltanix.daijia.consumer.jiujiuzhuanche.wheelview;

/**
 * Receives a wheel's scroll start and end; a started call is followed by a finished call for the
 * same wheel.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 当父view开始滚动时时的回调
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 *
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
