package com.solranex.master.ceramicsbusinesslisting.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组滚轮适配器：每一项显示为居中的一行文字
 * 
 * @param <T> 数组元素类型，显示的是它的 toString()
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	/** 默认文字颜色 */
	private static final int DEFAULT_TEXT_COLOR = 0xFF585858;

	private Context context;
	private T[] items;
	private int textColor = DEFAULT_TEXT_COLOR;

	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * 设置文字颜色
	 * @param textColor the text color
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	@Override
	public int getItemsCount() {
		// An empty array gives zero, and the wheel then fills every visible row with empty items.
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// convertView is not reused; each call builds a new TextView, which picks up the latest
		// textColor.
		TextView view = getTextView();
		view.setText(items[index].toString());
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return getTextView();
	}

	/**
	 * Observers are not kept, so the wheel learns of new content only when it rebuilds, as in
	 * setViewAdapter.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	/**
	 * 新建一行文字
	 */
	private TextView getTextView() {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		// Row height does not come from this text size: WheelView gives every row an equal
		// weighted share of its own height.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setSingleLine(true);
		view.setTextColor(textColor);
		return view;
	}
}
