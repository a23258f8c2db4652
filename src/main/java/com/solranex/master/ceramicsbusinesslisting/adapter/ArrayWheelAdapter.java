package com.solranex.master.ceramicsbusinesslisting.adapter;

import android.content.Context;
import android.database.DataSetObservable;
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
	private DataSetObservable observable = new DataSetObservable();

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
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		TextView view = getTextView(convertView);
		T item = items[index];
		view.setText(item != null ? item.toString() : "");
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView);
		view.setText("");
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/**
	 * 复用或新建一行文字
	 */
	private TextView getTextView(View convertView) {
		TextView view;
		if (convertView instanceof TextView) {
			view = (TextView) convertView;
		} else {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			view.setSingleLine(true);
			int padding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources()
							.getDisplayMetrics());
			view.setPadding(0, padding, 0, padding);
		}
		view.setTextColor(textColor);
		return view;
	}
}
