/*
 * Lets the user pick a ceramics product category and then a product within it, handing the choice
 * to whatever listens on EventBus. Each category tab posts its numeric identifier to the goods
 * endpoint. The answer fills mAllProducts, which a CityListAdapter shows in the ListView, and the
 * side letter bar jumps to the first row for a letter. Picking a row, the all tab or the other tab
 * posts a ProdectBeas and closes the activity. Only the answer to the most recent request is
 * applied, tracked by a counter that each call increments; onCreate loads category 1 on start.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solranex.master.ceramicsbusinesslisting.adapter.CityListAdapter;
import com.solranex.master.ceramicsbusinesslisting.base.BaseActivity;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;
import com.solranex.master.ceramicsbusinesslisting.base.BaseConstants;
import com.solranex.master.ceramicsbusinesslisting.beans.HotsBean;
import com.solranex.master.ceramicsbusinesslisting.beans.ProdectBeas;
import com.solranex.master.ceramicsbusinesslisting.beans.ProductType;
import com.solranex.master.ceramicsbusinesslisting.view.SideLetterBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProductActivity extends BaseActivity {
	private TextView tv_all_product;
	private TextView tv_product_jianzhu;
	private TextView tv_product_weisheng;
	private TextView tv_product_riyong;
	private TextView tv_product_yishu;
	private TextView tv_product_gongye;
	private TextView tv_product_yuanliao;
	private TextView tv_product_fuliao;
	private TextView tv_product_shebei;
	private TextView tv_product_lucai;
	private TextView tv_product_other;
	private ListView lv_product;
	private SideLetterBar side_letter_bar;
	/**
	 * Id of the tab tapped last; the click handler compares each tab's id with it to decide which
	 * tab turns red.
	 */
	private int anniuId;
	private ArrayList<HotsBean> history = new ArrayList<HotsBean>();
	private CityListAdapter ProductAdapter;
	private List<HotsBean> listHot3 = new ArrayList<HotsBean>();
	/**
	 * Cleared on every tab tap and appended to by the latest successful answer, so it holds one
	 * category's products; row clicks index straight into it.
	 */
	private List<ProdectBeas> mAllProducts = new ArrayList<ProdectBeas>();
	private ProductType type = ProductType.JIANZHU;
	/**
	 * Count of requests issued. GetTypeData increments it and each callback keeps its own copy, so
	 * after requests 2 and 3 are sent, an answer tagged 2 sees typeRequest 3 and is ignored.
	 */
	private int typeRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		BaseApplication.instance.addActivity(this);
		// initView must run first because it looks up side_letter_bar and the list; initData then
		// builds the first adapter that the letter listener and the success callback rely on.
		initView();
		initData();
		TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
		side_letter_bar.setOverlay(overlay);
		side_letter_bar
				.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
					@Override
					public void onLetterChanged(String letter) {
						// Reads the ProductAdapter field at call time, so it asks whichever
						// adapter was set last for the row where that letter starts.
						int position = ProductAdapter.getLetterPosition(letter);
						lv_product.setSelection(position);
					}
				});
		// 全部
		tv_all_product.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				EventBus.getDefault().post(new ProdectBeas());
			}
		});
		// Loads the first category at start; tab colors change only on a tap, so no tab is
		// highlighted yet.
		GetTypeData("1");

	}

	@Override
	protected void initView() {
		super.initView();
		txt_title.setText("产品");
		tv_all_product = (TextView) findViewById(R.id.tv_all_product);
		tv_product_jianzhu = (TextView) findViewById(R.id.tv_product_jianzhu);
		tv_product_weisheng = (TextView) findViewById(R.id.tv_product_weisheng);
		tv_product_riyong = (TextView) findViewById(R.id.tv_product_riyong);
		tv_product_yishu = (TextView) findViewById(R.id.tv_product_yishu);
		tv_product_gongye = (TextView) findViewById(R.id.tv_product_gongye);
		tv_product_yuanliao = (TextView) findViewById(R.id.tv_product_yuanliao);
		tv_product_fuliao = (TextView) findViewById(R.id.tv_product_fuliao);
		tv_product_shebei = (TextView) findViewById(R.id.tv_product_shebei);
		tv_product_lucai = (TextView) findViewById(R.id.tv_product_lucai);
		tv_product_other = (TextView) findViewById(R.id.tv_product_other);
		lv_product = (ListView) findViewById(R.id.lv_product);
		side_letter_bar = (SideLetterBar) findViewById(R.id.side_letter_bar);
		// Tab list shared by every click listener below; it is final so the anonymous listeners
		// can read it.
		final List<TextView> chanpin = new ArrayList<TextView>();
		chanpin.add(tv_all_product);
		chanpin.add(tv_product_jianzhu);
		chanpin.add(tv_product_weisheng);
		chanpin.add(tv_product_riyong);
		chanpin.add(tv_product_yishu);
		chanpin.add(tv_product_gongye);
		chanpin.add(tv_product_yuanliao);
		chanpin.add(tv_product_fuliao);
		chanpin.add(tv_product_shebei);
		chanpin.add(tv_product_lucai);
		chanpin.add(tv_product_other);

		for (TextView textView : chanpin) {
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Empties the current items before any branch runs, including the branches
					// that close the screen.
					mAllProducts.clear();
					anniuId = v.getId();
					// Resets every tab to grey and marks only the tapped one red, so the switch
					// runs once, for that tab.
					for (TextView tv : chanpin) {
						tv.setTextColor(Color.parseColor("#454545"));
						if (tv.getId() == anniuId) {
							tv.setTextColor(Color.parseColor("#FA4638"));
							// Each category tab sets its ProductType and requests its numeric
							// identifier; the all and other tabs post a bean and close instead of
							// requesting.
							switch (tv.getId()) {
							case R.id.tv_all_product:
								ProdectBeas pro = new ProdectBeas();
								pro.setNvc_goods_second_name("产品");
								EventBus.getDefault().post(pro);
								finish();
								break;
							case R.id.tv_product_jianzhu:
								GetTypeData("1");// 建筑陶瓷
								type = ProductType.JIANZHU;
								break;
							case R.id.tv_product_weisheng:
								type = ProductType.WEISHENG;
								GetTypeData("2"); // 卫生洁具
								break;
							case R.id.tv_product_riyong:
								type = ProductType.RIYONG;
								GetTypeData("3");// 日用陶瓷
								break;
							case R.id.tv_product_yishu:
								type = ProductType.YISHU;
								GetTypeData("4");// 艺术陶瓷
								break;
							case R.id.tv_product_gongye:
								GetTypeData("5");// 工业陶瓷
								type = ProductType.GONGYE;
								break;
							case R.id.tv_product_yuanliao:
								type = ProductType.YUANLIAO;
								GetTypeData("6");// 陶瓷原料
								break;
							case R.id.tv_product_fuliao:
								type = ProductType.FULIAO;
								GetTypeData("7");// 陶瓷辅料
								break;
							case R.id.tv_product_shebei:
								type = ProductType.SHEBEI;
								GetTypeData("8");// 陶瓷设备
								break;
							case R.id.tv_product_lucai:
								type = ProductType.LUCAI;
								GetTypeData("9");// 陶瓷炉材
								break;
							case R.id.tv_product_other:
								ProdectBeas otherProduct = new ProdectBeas();
								otherProduct.setNvc_goods_second_name("其他");
								otherProduct.setI_gf_identifier(435); // 435 其他的id
								EventBus.getDefault().post(otherProduct);
								finish();
								break;
							default:
								break;
							}

						}
					}
				}
			});

		}
	}

	/**
	 * 获取各个产品类别的数据
	 * 
	 */
	public void GetTypeData(String type) {
		// Posts the category identifier. On success, the returned items are appended to mAllProducts
		// and the list is shown through a new adapter; answers to an earlier request are dropped.
		HttpUtils utils = new HttpUtils();
		// Pre-increment: the first call, from onCreate, gets 1, and this call's number becomes the
		// latest one.
		final int request = ++typeRequest;
		RequestParams params = new RequestParams();
		params.addBodyParameter("i_gf_identifier", "" + type);
		utils.send(HttpRequest.HttpMethod.POST, BaseConstants.GetGoodsSecond_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (request != typeRequest) {
							return;
						}
						if (responseInfo.result != null) {
							System.out.println(responseInfo.result);
							String status = JSON
									.parseObject(responseInfo.result)
									.getString("status");
							String Msg = JSON.parseObject(responseInfo.result)
									.getString("Msg");
							// Only a status of exactly "success" fills the list; any other status
							// falls through to the refresh below.
							if (status.equals("success")) {
								String data = JSON
										.parseObject(responseInfo.result)
										.getString("data");
								if (data != null) {
									List<ProdectBeas> products = JSON
											.parseArray(data,
													ProdectBeas.class);
									// Appends rather than replaces; the clear in the tab click
									// handler is what keeps categories from mixing.
									mAllProducts.addAll(products);
									// A fresh adapter is built for each answer, so the letter
									// listener and the row listener are attached again to point at
									// it.
									ProductAdapter = new CityListAdapter(
											ProductActivity.this, listHot3,
											history, mAllProducts);
									side_letter_bar
											.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
												@Override
												public void onLetterChanged(
														String letter) {
													int position = ProductAdapter
															.getLetterPosition(letter);
													lv_product
															.setSelection(position);
												}
											});
									// The clicked position is used directly as an index into
									// mAllProducts. That bean is posted before closing.
									ProductAdapter
											.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
												@Override
												public void onCityClick(
														int position) {
													EventBus.getDefault().post(
															mAllProducts
																	.get(position));
													finish();

												}
											});
									lv_product.setAdapter(ProductAdapter);
								} else {
									// Without "data" the list is still shown, over whatever
									// mAllProducts holds after the click cleared it.
									ProductAdapter = new CityListAdapter(
											ProductActivity.this, listHot3,
											history, mAllProducts);
									lv_product.setAdapter(ProductAdapter);
								}

							}
						}
						// Runs for every successful response to the latest request, including a
						// null result or a non-success status. initData guarantees the adapter exists here.
						ProductAdapter.notifyDataSetChanged();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only the latest request may empty the list, and the null checks let a
						// failure pass quietly when no adapter exists yet.
						if (request == typeRequest && mAllProducts != null && ProductAdapter != null) {
							mAllProducts.clear();
							ProductAdapter.notifyDataSetChanged();
						}
					}
				});

	}

	@Override
	protected void initData() {
		super.initData();

		// First adapter, over still-empty lists, so the letter bar and the refresh in GetTypeData
		// have an adapter before any answer arrives.
		ProductAdapter = new CityListAdapter(ProductActivity.this, listHot3,
				history, mAllProducts);
	}


}
