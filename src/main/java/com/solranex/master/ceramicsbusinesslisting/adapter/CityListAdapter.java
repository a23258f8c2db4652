/*
 * Plugs ProdectBeas into LetterListAdapter, grouping rows by nvc_first_letter and showing
 * nvc_goods_second_name as the row text.
 */
package com.solranex.master.ceramicsbusinesslisting.adapter;

import android.content.Context;

import com.solranex.master.ceramicsbusinesslisting.beans.HotsBean;
import com.solranex.master.ceramicsbusinesslisting.beans.ProdectBeas;

import java.util.List;

/**
 * 产品列表：按首字母分组
 */
public class CityListAdapter extends LetterListAdapter<ProdectBeas> {

	/**
	 * @param hotCities 热门 (本界面为空，不显示)
	 * @param historyCities 历史 (本界面为空，不显示)
	 * @param mCities 产品
	 */
	public CityListAdapter(Context mContext, List<HotsBean> hotCities,
			List<HotsBean> historyCities, List<ProdectBeas> mCities) {
		// Only mCities reaches the base class; hotCities and historyCities are accepted and not
		// kept, so the list holds products alone.
		super(mContext, mCities);
	}

	@Override
	protected String letterOf(ProdectBeas item) {
		return item.getNvc_first_letter();
	}

	@Override
	protected String nameOf(ProdectBeas item) {
		return item.getNvc_goods_second_name();
	}
}
