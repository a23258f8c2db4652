/*
 * Backs a ListView whose rows are grouped by letter: every row shows an item's name, and the first
 * row of each run of equal letters also shows that letter as a header. Subclasses supply the
 * letter source and the display name, and the letter is passed through PinyinUtils.getFirstLetter
 * each time it is needed. getLetterPosition lets an index bar jump to a letter, and taps on a name
 * are passed by position to an optional OnCityClickListener.
 */
package com.solranex.master.ceramicsbusinesslisting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solranex.master.ceramicsbusinesslisting.R;
import com.solranex.master.ceramicsbusinesslisting.utils.PinyinUtils;

import java.util.List;

/**
 * 按首字母分组的列表：字母变化处显示字母标题；一行对应 mCities 中同一位置的条目（产品、品牌）
 */
public abstract class LetterListAdapter<T> extends BaseAdapter {
	private LayoutInflater inflater;
	private List<T> mCities;
	private OnCityClickListener onCityClickListener;

	protected LetterListAdapter(Context mContext, List<T> mCities) {
		this.inflater = LayoutInflater.from(mContext);
		this.mCities = mCities;
	}

	/** 条目的首字母来源 */
	protected abstract String letterOf(T item);

	/** 条目显示的名称 */
	protected abstract String nameOf(T item);

	/**
	 * 字母对应的第一行的位置，没有该字母时为 -1
	 */
	public int getLetterPosition(String letter) {
		// A linear scan that returns the first match; headers only mark runs, so with letters A,
		// B, A the letter A maps to 0 and the third row shows a second A header.
		for (int i = 0; i < mCities.size(); i++) {
			if (getLetter(i).equals(letter)) {
				return i;
			}
		}
		return -1;
	}

	private String getLetter(int position) {
		return PinyinUtils.getFirstLetter(letterOf(mCities.get(position)));
	}

	@Override
	public int getCount() {
		return mCities.size();
	}

	@Override
	public T getItem(int position) {
		return mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its two TextViews in its tag, so only the text, header visibility
		// and click listener are set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_letter_row, parent,
					false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView
					.findViewById(R.id.tv_item_letter);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String letter = getLetter(position);
		// 与上一行字母不同时显示字母标题
		if (position == 0 || !letter.equals(getLetter(position - 1))) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(letter);
		} else {
			// GONE is set explicitly because a recycled row may still show the header from the
			// position it had before.
			holder.letter.setVisibility(View.GONE);
		}
		holder.name.setText(nameOf(mCities.get(position)));
		// A new listener is set on every bind so the captured position matches the row now shown;
		// the listener field is read at tap time, so one set after binding still works.
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCityClickListener != null) {
					onCityClickListener.onCityClick(position);
				}
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		TextView letter;
		TextView name;
	}

	public void setOnCityClickListener(OnCityClickListener listener) {
		this.onCityClickListener = listener;
	}

	public interface OnCityClickListener {
		void onCityClick(int position);
	}
}
