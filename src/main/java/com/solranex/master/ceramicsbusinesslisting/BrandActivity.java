/*
 * Lists brands for selection. onCreate binds the ListView and SideLetterBar, then GetTypeData
 * posts an empty request to GetBrandInfoList_URL. On a success status it parses the data array
 * into BrandBeans and builds a BrandListAdapter over mAllBrands. Only then are the letter-bar and
 * item-click listeners attached. A tapped item is posted on the default EventBus, and then this
 * screen finishes, so the screen that asked for it receives the chosen brand as an event rather
 * than an activity result.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.master.ceramicsbusinesslisting.adapter.BrandListAdapter;
import com.solranex.master.ceramicsbusinesslisting.base.BaseActivity;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;
import com.solranex.master.ceramicsbusinesslisting.base.BaseConstants;
import com.solranex.master.ceramicsbusinesslisting.beans.BrandBeans;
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

public class BrandActivity extends BaseActivity {

    private ListView lv_brand;
    private SideLetterBar side_letter_bar;
    private List<BrandBeans> mAllBrands= new ArrayList<>();
    private BrandListAdapter brandAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_brand);
        initView();
       // Must follow initView, because the response callback uses lv_brand and side_letter_bar.
       GetTypeData();
    }

    @Override
    protected void initView() {
        super.initView();
        txt_title.setText("品牌");
        lv_brand = (ListView) findViewById(R.id.lv_brand);
        side_letter_bar = (SideLetterBar) findViewById(R.id.side_letter_bar);

    }

    public void GetTypeData() {
        // A new HttpUtils is built for each call here, while the profile screens use the shared
        // BaseApplication.utils.
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        utils.send(HttpRequest.HttpMethod.POST, BaseConstants.GetBrandInfoList_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null) {
                    System.out.println(responseInfo.result);
                    // The body is parsed separately for status and data; only the exact value
                    // "success" builds the list.
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    JSON.parseObject(responseInfo.result).getString("Msg");
                    if (status.equals("success")) {
                        String data = JSON.parseObject(responseInfo.result).getString("data");
                        if (data != null) {
                            List<BrandBeans> brands = JSON.parseArray(data, BrandBeans.class);
                            // The adapter is given mAllBrands itself, so adapter positions line up
                            // with indexes into this list in the click callback.
                            mAllBrands.addAll(brands);
                            brandAdapter = new BrandListAdapter(BrandActivity.this, mAllBrands);
                            // The letter bar gets its listener only after data loads; before that,
                            // this screen attaches none.
                            side_letter_bar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
                                @Override
                                public void onLetterChanged(String letter) {
                                    // The adapter maps the letter to a row position, and the
                                    // ListView jumps there.
                                    int position = brandAdapter.getLetterPosition(letter);
                                    lv_brand.setSelection(position);
                                }
                            });
                            brandAdapter.setOnCityClickListener(new BrandListAdapter.OnCityClickListener() {
                                @Override
                                public void onCityClick(int position) {
                                    //点击Item  position 对应 mAllBrands 中的位置
                                    EventBus.getDefault().post(mAllBrands.get(position));
                                    // The screen closes right after posting, so the chosen
                                    // BrandBeans reaches only subscribers registered on the
                                    // default EventBus at that moment.
                                    finish();
                                }
                            });
                            lv_brand.setAdapter(brandAdapter);
                        }
                    }
                }
                // Runs after any successful transport, even with a non-success status; with no
                // adapter yet, nothing is refreshed.
                if (brandAdapter != null) {
                    brandAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(BrandActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                // The list is cleared only if a previous load built the adapter; on a first
                // failure there is nothing to clear.
                if (mAllBrands != null && brandAdapter != null) {
                    mAllBrands.clear();
                    brandAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
