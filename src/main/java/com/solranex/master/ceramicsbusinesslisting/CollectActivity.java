/*
 * Shows the signed-in user's saved companies. Each time the screen resumes, GetCollect posts the
 * user identifier and BaseApplication.nvc_password_md5, parses the data array into Collect beans
 * with parseData, and installs a new CollectAdapter. Tapping a row opens IssueCompanyActivity for
 * that company. Tapping a row's collect icon calls RemoveCollect, which drops the entry on the
 * server and then from the local list. The activity field and the adapter hold the same list
 * object, so removing from collects and then notifying the adapter updates the rows. A back-to-top
 * button appears once the list is scrolled to its end.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.master.ceramicsbusinesslisting.base.BaseActivity;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;
import com.solranex.master.ceramicsbusinesslisting.base.BaseConstants;
import com.solranex.master.ceramicsbusinesslisting.beans.Collect;
import com.solranex.master.ceramicsbusinesslisting.widget.VipView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectActivity extends BaseActivity {

    private Button btn_fanhui;
    private ListView lv_collect;
    /**
     * The list from the latest successful GetCollect, null until then, and the same object the
     * current adapter displays.
     */
    private List<Collect> collects;
    private CollectAdapter adapter;
    private TextView zanwushoucang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_collect);
        initView();
    }

    protected void initView() {
        super.initView();
        txt_title.setText("我的收藏");
        lv_collect = (ListView) findViewById(R.id.lv_collect);
        zanwushoucang = (TextView) findViewById(R.id.zanwushoucang);
        btn_fanhui = (Button) findViewById(R.id.btn_fanhui);
        lv_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The next screen receives the company's i_ui_identifier as "id", its name as
                // "title" and its main products as "product".
                bundle.putInt("id", collects.get(position).getI_ui_identifier());
                bundle.putString("title", collects.get(position).getNvc_company_name());
                bundle.putString("product", collects.get(position).getMain_products());
                openActivity(IssueCompanyActivity.class, bundle);
            }
        });
        lv_collect.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top check wins, so a list whose first row is visible always hides the
                // button, even if every row fits. At the bottom, for example with 20 rows, a first
                // visible index of 15 and 5 rows visible, 15 + 5 = 20 equals the total and the
                // button shows. Positions in between leave it as last set.
                if (firstVisibleItem == 0) {
                    Log.d("ListView", "##### 滚动到顶部 #####");
                    btn_fanhui.setVisibility(View.GONE);
                } else if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    Log.d("ListView", "##### 滚动到底部 ######");
                    btn_fanhui.setVisibility(View.VISIBLE);
                }
            }
        });
        btn_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_collect.setSelection(0);
            }
        });
    }

    /**
     * Reloading on every resume refreshes the list after returning from IssueCompanyActivity or
     * any other screen.
     */
    protected void onResume() {
        super.onResume();
        GetCollect();
    }

    private void GetCollect() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("i_bu_identifier", "" + BaseApplication.i_bu_identifier);
        params.addBodyParameter("password", BaseApplication.nvc_password_md5);
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.GetCollectInfoList,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo.result != null) {
                            try {
                                System.out.println(responseInfo.result);
                                JSONObject obj = new JSONObject(responseInfo.result);
                                String status = obj.getString("status");
                                String Msg = obj.getString("Msg");
                                if ("success".equals(status)) {
                                    String data = obj.getString("data");
                                    // Each successful load replaces both the list and the adapter
                                    // rather than updating the old ones.
                                    collects = parseData(data);
                                    adapter = new CollectAdapter(collects);
                                    lv_collect.setAdapter(adapter);
                                } else {
                                    Toast.makeText(CollectActivity.this, Msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(CollectActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                        }
                        // The empty view is attached after every response, whatever its outcome,
                        // so "zanwushoucang" shows when no adapter has been set or the adapter has
                        // no rows.
                        lv_collect.setEmptyView(zanwushoucang);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(CollectActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                        lv_collect.setEmptyView(zanwushoucang);
                    }
                });
    }

    /**
     * i_ci_identifier names the collect entry on the server; position is used only to pick the
     * local Collect to remove later.
     */
    private void RemoveCollect(int i_ci_identifier, final int position) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("i_bu_identifier", "" + BaseApplication.i_bu_identifier);
        params.addBodyParameter("password", BaseApplication.nvc_password_md5);
        params.addBodyParameter("i_ci_identifier", "" + i_ci_identifier);
        System.out.println("@@@@@@@@@@@@@@@@+" + BaseApplication.i_bu_identifier);
        System.out.println("@@@@@@@@@@@@@@@@+" + i_ci_identifier);
        // The entry is captured before the request, so the callback removes this exact object even
        // if row positions shift while it waits.
        final Collect collect = collects.get(position);
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.CancelCollect,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo.result != null) {
                            try {
                                System.out.println(responseInfo.result);
                                JSONObject obj = new JSONObject(responseInfo.result);
                                String status = obj.getString("status");
                                String Msg = obj.getString("Msg");
                                if ("success".equals(status)) {
                                    // The row leaves the local list only after the server reports
                                    // success. Any other status just shows the server's Msg.
                                    collects.remove(collect);
                                    adapter.notifyDataSetChanged();
                                }
                                Toast.makeText(CollectActivity.this, Msg, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(CollectActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(CollectActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Parses the data string into a fastjson JSONArray, serialises it back to text, and maps each
     * element onto a Collect with JSON.parseArray. It is static and uses no activity state.
     */
    public static List<Collect> parseData(String data) {
        com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSONArray.parseArray(data);
        return JSON.parseArray(jsonArray.toJSONString(), Collect.class);
    }

    class CollectAdapter extends BaseAdapter {
        /**
         * The initial empty list is replaced by whatever the constructor receives, including null,
         * which getCount reports as zero rows.
         */
        private List<Collect> collects = new ArrayList<>();

        public CollectAdapter(List<Collect> collects) {
            this.collects = collects;
        }

        @Override
        public int getCount() {
            return collects == null ? 0 : collects.size();
        }

        @Override
        public Object getItem(int position) {
            return collects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new holder and a freshly inflated row are made on every call; the holder is used
            // only inside this method.
            final MyViewHolder holder = new MyViewHolder();
            View view = LayoutInflater.from(CollectActivity.this).
                    inflate(R.layout.adapter_collect, parent, false);

            holder.tv_adapter_collect_address_nr = (TextView) view.findViewById(R.id.tv_adapter_collect_address_nr);
            holder.tv_adapter_collect_title = (TextView) view.findViewById(R.id.tv_adapter_collect_title);
            holder.tv_adapter_collect_chanpin_nr = (TextView) view.findViewById(R.id.tv_adapter_collect_chanpin_nr);
            holder.tv_adapter_collect_time = (TextView) view.findViewById(R.id.tv_adapter_collect_time);
            holder.vip = (VipView) view.findViewById(R.id.vip);
            holder.img_adapter_collect_tuiguang = (ImageView) view.findViewById(R.id.img_adapter_collect_tuiguang);
            holder.img_collect = (ImageView) view.findViewById(R.id.img_collect);

            holder.tv_adapter_collect_title.setText(collects.get(position).getNvc_company_name());
            holder.tv_adapter_collect_address_nr.setText(collects.get(position).getNvc_address());
            holder.tv_adapter_collect_chanpin_nr.setText(collects.get(position).getMain_products());
            holder.tv_adapter_collect_time.setText(collects.get(position).getDt_update_time());

            // The VIP badge shows the member number as text when it is above zero, for example 3
            // gives "3"; zero or a negative value hides it.
            if (collects.get(position).getI_member_number() > 0) {
                holder.vip.setVisibility(View.VISIBLE);
                holder.vip.setTextVip("" + collects.get(position).getI_member_number());
            } else {
                holder.vip.setVisibility(View.GONE);
            }
            // An extension flag of 0 hides the promotion image, and any other value shows it.
            if (collects.get(position).getIs_extension() == 0) {
                holder.img_adapter_collect_tuiguang.setVisibility(View.GONE);
            } else {
                holder.img_adapter_collect_tuiguang.setVisibility(View.VISIBLE);
            }
            holder.img_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is built and is read again at click
                    // time to look up the entry's identifier.
                    RemoveCollect(collects.get(position).getI_ci_identifier(), position);
                }
            });
            return view;
        }

        class MyViewHolder {
            private TextView tv_adapter_collect_title, tv_adapter_collect_address_nr,
                    tv_adapter_collect_chanpin_nr, tv_adapter_collect_time;
            private VipView vip;
            private ImageView img_adapter_collect_tuiguang, img_collect;

        }
    }
}
