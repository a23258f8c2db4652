/*
 * Plugs BrandBeans into LetterListAdapter: the section letter is taken from the brand's
 * nvc_first_letter and the row text is its brand name.
 */
package com.solranex.master.ceramicsbusinesslisting.adapter;

import android.content.Context;

import com.solranex.master.ceramicsbusinesslisting.beans.BrandBeans;

import java.util.List;

/**
 * 品牌列表：按首字母分组
 */
public class BrandListAdapter extends LetterListAdapter<BrandBeans> {

	public BrandListAdapter(Context mContext, List<BrandBeans> mBrands) {
		super(mContext, mBrands);
	}

	@Override
	protected String letterOf(BrandBeans item) {
		return item.getNvc_first_letter();
	}

	@Override
	protected String nameOf(BrandBeans item) {
		return item.getNvc_brand_name();
	}
}
