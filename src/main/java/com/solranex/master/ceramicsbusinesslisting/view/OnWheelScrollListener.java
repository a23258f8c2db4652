package com.solranex.master.ceramicsbusinesslisting.view;

/**
 *滚动到当滚轮停止或开始滚动时
 * 的滚动事件监听器接口
 */

public interface OnWheelScrollListener {
	
	/**
	 * 滚轮滚动开始时调用
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 当滚轮停止滚动时调用
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
