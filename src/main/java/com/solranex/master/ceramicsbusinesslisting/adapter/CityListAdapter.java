package com.solranex.master.ceramicsbusinesslisting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solranex.master.ceramicsbusinesslisting.R;
import com.solranex.master.ceramicsbusinesslisting.beans.HotsBean;
import com.solranex.master.ceramicsbusinesslisting.beans.ProdectBeas;
import com.solranex.master.ceramicsbusinesslisting.utils.PinyinUtils;

import java.util.List;

/**
 * 产品列表：按首字母分组，字母变化处显示字母标题；一行对应 mCities 中同一位置的产品
 */
public class CityListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ProdectBeas> mCities;
	private OnCityClickListener onCityClickListener;

	/**
	 * @param hotCities 热门 (本界面为空，不显示)
	 * @param historyCities 历史 (本界面为空，不显示)
	 * @param mCities 产品
	 */
	public CityListAdapter(Context mContext, List<HotsBean> hotCities,
			List<HotsBean> historyCities, List<ProdectBeas> mCities) {
		this.inflater = LayoutInflater.from(mContext);
		this.mCities = mCities;
	}

	/**
	 * 字母对应的第一行的位置，没有该字母时为 -1
	 */
	public int getLetterPosition(String letter) {
		for (int i = 0; i < mCities.size(); i++) {
			if (getLetter(i).equals(letter)) {
				return i;
			}
		}
		return -1;
	}

	private String getLetter(int position) {
		return PinyinUtils.getFirstLetter(mCities.get(position)
				.getNvc_first_letter());
	}

	@Override
	public int getCount() {
		return mCities.size();
	}

	@Override
	public ProdectBeas getItem(int position) {
		return mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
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
			holder.letter.setVisibility(View.GONE);
		}
		holder.name.setText(mCities.get(position).getNvc_goods_second_name());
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
