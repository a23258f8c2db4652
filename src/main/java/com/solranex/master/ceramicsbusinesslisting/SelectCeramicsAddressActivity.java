/*
 * Lets the user pick a region for the company list in one of two ways and returns it to the
 * calling activity as a RESULT_OK Intent with "source", "ADDRESS", "ProvinceId", "CityId" and
 * "CountyId" extras. Three cascading wheels show the province, city and county tables of
 * AddressData. Their indices (shengid, shiid, quid) select matching entries in the parallel name
 * and id arrays when the finish button is tapped. A grid, filled by a server POST, offers
 * ready-made ceramic production areas whose beans already carry the ids.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.master.ceramicsbusinesslisting.adapter.ArrayWheelAdapter;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;
import com.solranex.master.ceramicsbusinesslisting.base.BaseConstants;
import com.solranex.master.ceramicsbusinesslisting.beans.AddressData;
import com.solranex.master.ceramicsbusinesslisting.beans.CeramicsAddBean;
import com.solranex.master.ceramicsbusinesslisting.view.OnWheelChangedListener;
import com.solranex.master.ceramicsbusinesslisting.view.WheelView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class SelectCeramicsAddressActivity extends Activity {

	private WheelView country;
	private WheelView city;
	private WheelView ccity;
	private boolean scrolling = false;
	private TextView finish;
	/**
	 * Set only by the finish button; being static, the last values stay readable from other
	 * classes after this activity closes, until the next pick overwrites them.
	 */
	public static String CITY;
	public static String ADDRESS;
	public static int ProvinceId;
	public static int CityId;
	public static int CountyId;
	private GridView gv_address;
	private SearchResultAdapter adapter;
	private List<CeramicsAddBean> beans;
	/**
	 * Current indices into AddressData: shengid picks the province row, shiid the city within it,
	 * quid the county within that city; each must stay in range of the array it indexes.
	 */
	private int shengid;
	private int shiid;
	private int quid;
	private List<String> datas = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_ceramics_address);
		BaseApplication.instance.addActivity(this);
		// Turns the window into a full-width panel 60% of the screen tall, docked at the bottom;
		// for example, a 1920 px tall screen gives a 1152 px panel.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.BOTTOM);
		country = (WheelView) this.findViewById(R.id.country);
		city = (WheelView) this.findViewById(R.id.city);
		ccity = (WheelView) this.findViewById(R.id.ccity);
		gv_address = (GridView) findViewById(R.id.gv_address);
		city.setVisibleItems(7);
		ccity.setVisibleItems(7);
		country.setVisibleItems(7);
		// Starts the asynchronous area request; until onSuccess sets an adapter the grid has no
		// items, so the click listener below cannot fire.
		getAddress();
		gv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SelectCeramicsAddressActivity.this,
						CompanyListActivity.class);
				if (intent != null) {
					intent.putExtra("source", "seleceAddress");
					// Takes the name and ids straight from the clicked bean, so this path ignores
					// the wheel indices; position matches beans because the adapter wraps that
					// same list.
					intent.putExtra("ADDRESS", beans.get(position)
							.getNvc_ceramic_product_area());
					intent.putExtra("ProvinceId", beans.get(position)
							.getI_p_identifier()); // 省id
					intent.putExtra("CityId", beans.get(position)
							.getI_c_identifier()); // 市id
					intent.putExtra("CountyId", beans.get(position)
							.getI_co_identifier()); // 县id
					SelectCeramicsAddressActivity.this.setResult(
							Activity.RESULT_OK, intent);
					finish();

				}

			}
		});
		// Cascade: a new province rebuilds the city wheel, which in turn rebuilds the county
		// wheel, while a new city rebuilds only the county wheel.
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities();
			}
		});

		city.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateAreas();
			}
		});
		ccity.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// quid is assigned only here, from county wheel events.
				quid = newValue;

			}
		});
		country.setCurrentItem(1);
		finish = (TextView) findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ADDRESS = AddressData.PROVINCES[shengid]
						+ AddressData.CITIES[shengid][shiid]
						+ AddressData.COUNTIES[shengid][shiid][quid];
				CITY = AddressData.COUNTIES[shengid][shiid][quid];
				// ADDRESS keeps the most specific level that is not "不限": province P, city C and
				// county "不限" give C, while a "不限" province gives "不限" whatever the lower wheels
				// show; CITY is always the county entry.
				if (AddressData.PROVINCES[shengid].equals("不限")) {
					ADDRESS = "不限";
				} else if (AddressData.CITIES[shengid][shiid].equals("不限")) {
					ADDRESS = AddressData.PROVINCES[shengid];
				} else {
					if (AddressData.COUNTIES[shengid][shiid][quid].equals("不限")) {
						ADDRESS = AddressData.CITIES[shengid][shiid];
					} else {
						ADDRESS = AddressData.COUNTIES[shengid][shiid][quid];
					}
				}
				// Ids come from arrays indexed by the same three positions as the name tables.
				ProvinceId = AddressData.P_ID[shengid];
				CityId = AddressData.C_ID[shengid][shiid];
				CountyId = AddressData.C_C_ID[shengid][shiid][quid];
				System.out.println("@@@@@@@@@@@@@@ProvinceId=" + ProvinceId
						+ "CityId=" + CityId + "CountyId=" + CountyId);
				Intent intent = new Intent(SelectCeramicsAddressActivity.this,
						CompanyListActivity.class);
				if (intent != null) {
					intent.putExtra("source", "seleceAddress");
					intent.putExtra("ADDRESS", ADDRESS);
					intent.putExtra("ProvinceId", ProvinceId); // 省id
					intent.putExtra("CityId", CityId); // 市id
					intent.putExtra("CountyId", CountyId); // 县id
					SelectCeramicsAddressActivity.this.setResult(
							Activity.RESULT_OK, intent);
				}
				finish();

			}
		});

		setUpData();
	}

	/**
	 * Initializes wheel country contents
	 */
	private void setUpData() {
		country.setViewAdapter(new ArrayWheelAdapter<String>(this,
				AddressData.PROVINCES));

		// updateCities already ends by calling updateAreas, so this call rebuilds the county wheel
		// again with the same indices.
		updateCities();
		updateAreas();
	}

	/**
	 * Updates the city wheel
	 */
	private void updateCities() {
		// Stores the province index in shengid before updateAreas runs, because updateAreas
		// indexes COUNTIES with shengid.
		shengid = country.getCurrentItem();
		String[] cities = AddressData.CITIES[shengid];
		if (cities == null) {
			// A null row becomes a one-item list holding an empty string, so the wheel still has
			// an item 0 to select.
			cities = new String[] { "" };
		}
		city.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resets to the first city, since the old index may be out of range for the new province's
		// list.
		city.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * Updates the ccity wheel
	 */
	private void updateAreas() {
		shiid = city.getCurrentItem();
		// Combines shengid from the latest updateCities call with the city wheel's current index.
		String[] areas = AddressData.COUNTIES[shengid][shiid];
		if (areas == null) {
			areas = new String[] { "" };
		}
		ccity.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		// Resets to the first county for the same range reason.
		ccity.setCurrentItem(0);
	}

	/**
	 * 获取陶瓷产区
	 */
	public void getAddress() {

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// POSTs with empty parameters; the reply is handled in the callback below.
		http.send(HttpRequest.HttpMethod.POST, BaseConstants.GetCeramicProductArea_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result != null) {
							System.out.println(responseInfo.result);
							String status = JSON.parseObject(
									responseInfo.result).getString("status");
							String msg = JSON.parseObject(responseInfo.result)
									.getString("Msg");
							// Only status "success" with a non-null "data" fills the grid. Other
							// replies leave the grid as it was; a failure says so.
							if (status.equals("success")) {
								String data = JSON
										.parseObject(responseInfo.result)
										.getString("data");
								if (data != null) {

									// beans and the adapter are replaced together, so grid clicks
									// index the same list the grid displays.
									beans = JSONArray.parseArray(data,
											CeramicsAddBean.class);

									adapter = new SearchResultAdapter(beans);
									gv_address.setAdapter(adapter);

								}

							}

						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only shows a short toast; the grid keeps whatever adapter it already
						// had.
						Toast.makeText(SelectCeramicsAddressActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Grid adapter that shows each bean's production area name; a null list counts as empty.
	 */
	class SearchResultAdapter extends BaseAdapter {

		private List<CeramicsAddBean> arrayList;

		public SearchResultAdapter(List<CeramicsAddBean> arrayList) {
			super();
			this.arrayList = arrayList;

		}

		@Override
		public int getCount() {
			return arrayList != null ? arrayList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new row on every call, without reusing convertView, and sets its text to
			// the area name.
			View view = LayoutInflater.from(SelectCeramicsAddressActivity.this)
					.inflate(R.layout.adapter_diqu, null);
			TextView txt_name = (TextView) view
					.findViewById(R.id.tv_adapter_diqu);

			txt_name.setText(arrayList.get(position)
					.getNvc_ceramic_product_area());

			return view;
		}

	}

}
