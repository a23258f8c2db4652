/*
 * Shows a ranked list of companies for the ranking identifier passed in the id extra, and opens a
 * company's page when a row is tapped. onCreate reads the extra, sets up the list and posts the
 * identifier to the recommend-company endpoint, adding the user's identifier and password hash
 * when logged in. The answer supplies the title, a header label and the company list; an empty
 * list closes the screen with a notice. The inner adapter puts one header row before the
 * companies, so list position p shows company p-1 with rank p, and onItemClick uses the same
 * offset.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.master.ceramicsbusinesslisting.base.BaseActivity;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;
import com.solranex.master.ceramicsbusinesslisting.base.BaseConstants;
import com.solranex.master.ceramicsbusinesslisting.beans.GetTypeRecomendCompanyList;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class RankingListActivity extends BaseActivity{
    private ListView lv_ranking_list;
    private RankingListAdapter adapter;
    private List<GetTypeRecomendCompanyList.CompanyListBean> datas = new ArrayList<>();
    /**
     * Ranking identifier from the launching intent, sent as i_trm_identifier.
     */
    private int id;
    /**
     * Header label taken from the answer's dataName and shown in the first row.
     */
    private String dataName;
    /**
     * Label view of the header row, looked up again each time that row is built.
     */
    private TextView tv_adapter_list_head_danwei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        BaseApplication.instance.addActivity(this);
        Bundle mBundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent; the value is read before the request is
        // sent.
        id = mBundle.getInt("id");

        initView();
        GetTypeRecomendCompanyList();
    }



    @Override
    protected void initView() {
        super.initView();
        lv_ranking_list = (ListView) findViewById(R.id.lv_ranking_list);
        // The activity itself handles row taps through onItemClick below.
        lv_ranking_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Position 0 is the header row and opens nothing; a tap on position 3, for example, opens
        // the company at datas index 2.
        if(position!=0){
            Bundle bundle = new Bundle();
            bundle.putInt("id",datas.get(position-1).getI_ui_identifier());
            bundle.putString("title",datas.get(position-1).getNvc_company_name());
            bundle.putString("product",datas.get(position-1).getMain_products());
            openActivity(IssueCompanyActivity.class,bundle);
        }
    }

    class ListViewHolder{
        private TextView tv_adapter_ranking_list_number;
        private TextView tv_adapter_ranking_list_channeng;
        private TextView tv_adapter_ranking_list_name;
    }
    class RankingListAdapter extends BaseAdapter{
        /**
         * Points at the list passed to the constructor; the initial empty list is replaced right
         * away.
         */
        private List<GetTypeRecomendCompanyList.CompanyListBean> datas = new ArrayList<>();

        public RankingListAdapter(List<GetTypeRecomendCompanyList.CompanyListBean> datas){
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // One extra row for the header; a null list shows nothing, not even the header.
            return datas == null ? 0 : datas.size() +1;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Two row layouts: the header at position 0, company rows everywhere else.
         */
        @Override
        public int getItemViewType(int position) {
            if(position == 0){
                return 0;
            }else {
                return 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // getViewTypeCount is fixed at 2, so only the position decides the branch; convertView
            // is not reused and every row is inflated afresh.
            if(getViewTypeCount() != 0 && position != 0){
                if(position != 0) {
                    ListViewHolder listViewHolder = new ListViewHolder();
                    convertView = LayoutInflater.from(RankingListActivity.this).inflate(R.layout.adapter_ranking_list, parent, false);
                    listViewHolder.tv_adapter_ranking_list_number = (TextView) convertView.findViewById(R.id.tv_adapter_ranking_list_number);
                    listViewHolder.tv_adapter_ranking_list_channeng = (TextView) convertView.findViewById(R.id.tv_adapter_ranking_list_channeng);
                    listViewHolder.tv_adapter_ranking_list_name = (TextView) convertView.findViewById(R.id.tv_adapter_ranking_list_name);
                    // Positions 1 to 3, which are ranks 1 to 3, get the hsii background, and later
                    // ranks get hsai.
                    if(position<4){
                        listViewHolder.tv_adapter_ranking_list_number.setBackgroundResource(R.mipmap.hsii);
                    }else{
                        listViewHolder.tv_adapter_ranking_list_number.setBackgroundResource(R.mipmap.hsai);
                    }
                    // The row's position is its displayed rank, because the header takes position
                    // 0.
                    listViewHolder.tv_adapter_ranking_list_number.setText(""+position);
                    listViewHolder.tv_adapter_ranking_list_name.setText(datas.get(position-1).getNvc_company_name());
                    listViewHolder.tv_adapter_ranking_list_channeng.setText(datas.get(position-1).getF_data());
                }
            } else {
                // The header is inflated without a parent, and its label is refreshed from
                // dataName each time it is built.
                convertView = LayoutInflater.from(RankingListActivity.this).inflate(R.layout.adapter_ranking_list_head,null);
                tv_adapter_list_head_danwei = (TextView) convertView.findViewById(R.id.tv_adapter_list_head_danwei);
                if(dataName.equals("")){
                    tv_adapter_list_head_danwei.setText("");
                }else {
                    tv_adapter_list_head_danwei.setText(dataName);
                }
            }
            return convertView;
        }
    }
    private void GetTypeRecomendCompanyList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("i_trm_identifier", id + "");
        // Sends a fixed value of 1 with every request.
        params.addBodyParameter("i_login_resourse", 1 + "");
        // User identifier and password hash are added only when logged in.
        if(BaseApplication.isLogin){
            params.addBodyParameter("i_bu_identifier", BaseApplication.i_bu_identifier+ "");
            params.addBodyParameter("password", BaseApplication.nvc_password_md5+ "");
        }

        // Uses the application's shared HttpUtils instance rather than creating one per call.
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.GetTypeRecomendCompanyList,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("@@@@@@@@@@@@@@@@" + responseInfo.result);
                        if (responseInfo.result != null) {
                            String status = JSON.parseObject(responseInfo.result).getString("status");
                            String Msg = JSON.parseObject(responseInfo.result).getString("Msg");
                            if (status.equals("success")) {
                                String data = JSON.parseObject(responseInfo.result).getString("data");
                                if(data!=null){
                                    // data is itself an object holding CompanyList, dataName and
                                    // nvc_title.
                                    String CompanyList = JSON.parseObject(data).getString("CompanyList");
                                    dataName = JSON.parseObject(data).getString("dataName");
                                    // Replaces the activity's list, and the adapter receives that
                                    // same list, so getView and onItemClick index the same items.
                                    datas = JSONArray.parseArray(CompanyList, GetTypeRecomendCompanyList.CompanyListBean.class);
                                    if(datas.size() == 0){

                                        // With no companies the screen closes, and the notice
                                        // appears over whatever screen lies beneath.
                                        finish();
                                        Toast.makeText(RankingListActivity.this, "暂无数据",Toast.LENGTH_LONG).show();

                                    }else{
                                        // The title is set only when there are companies to show.
                                        txt_title.setText(JSON.parseObject(data).getString("nvc_title"));
                                        adapter = new RankingListAdapter(datas);
                                        lv_ranking_list.setAdapter(adapter);
                                    }
                                }
                            }else{
                                // A non-success status shows the server's Msg text instead of a
                                // list.
                                Toast.makeText(RankingListActivity.this, Msg,Toast.LENGTH_LONG).show();
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Any transport failure shows a fixed cannot-connect notice and leaves the
                        // list as it was.
                        Toast.makeText(RankingListActivity.this, "无法连接服务器", Toast.LENGTH_LONG).show();
                    }
                });
    }

}
