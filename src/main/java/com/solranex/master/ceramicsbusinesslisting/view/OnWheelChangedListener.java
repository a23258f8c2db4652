package com.solranex.master.ceramicsbusinesslisting.view;

/**
 *滚动变化更改事件监听器接口
 * 滚轮变化监听
 *
 **/

public interface OnWheelChangedListener {

	/**
	 * Callback that receives the changed WheelView plus its old and new values.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
