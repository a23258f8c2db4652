package com.solranex.master.ceramicsbusinesslisting.view;

/**
 *滚动条已点击项目侦听器接口
 *
 **/

public interface OnWheelClickedListener {
	
	/**
	 * 当前一项被点击时调用
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
