/*
 * Shows a searchable, filterable list of companies loaded from the server ten rows at a time,
 * starting from the category named in the launching intent. One map of request parameters holds
 * the login flag, keyword, page fields and every filter picked so far (region, type, model,
 * product, brand). search() sends that map to restart at page 1, and Research() sends it again for
 * the next page when the user pulls up. Picker screens report back through onActivityResult or
 * through the EventBus subscriber methods; each one updates a label and the map, then calls
 * search(). Up to three recent keywords are kept in ACache under "hoisty" and listed whenever
 * onLayoutChange detects that the soft keyboard has opened.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.master.ceramicsbusinesslisting.base.BaseActivity;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;
import com.solranex.master.ceramicsbusinesslisting.base.BaseConstants;
import com.solranex.master.ceramicsbusinesslisting.beans.BrandBeans;
import com.solranex.master.ceramicsbusinesslisting.beans.CeramicsAddBean;
import com.solranex.master.ceramicsbusinesslisting.beans.CommpanyBean;
import com.solranex.master.ceramicsbusinesslisting.beans.ProdectBeas;
import com.solranex.master.ceramicsbusinesslisting.beans.TypeData;
import com.solranex.master.ceramicsbusinesslisting.utils.ACache;
import com.solranex.master.ceramicsbusinesslisting.widget.MyTextView;
import com.solranex.master.ceramicsbusinesslisting.widget.VipView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnLayoutChangeListener so that layout changes of rl_com can be used to detect the
 * soft keyboard opening and closing.
 */
public class CompanyListActivity extends BaseActivity implements View.OnLayoutChangeListener {

    /**
     * Disk cache that stores the search-history list under the key "hoisty". The Enter-key,
     * search-icon and history-click paths read it and write it back.
     */
    private ACache aCache;
    /**
     * Shows the search history; it is made visible only while the keyboard is judged open.
     */
    private ListView lv_hoisty;

    /**
     * Binds each CommpanyBean.DataBean to one adapter_main_com row and passes the current search
     * text, with Color.RED, to three of the row's text views.
     */
    class MyAdapter extends BaseAdapter {

        private List<CommpanyBean.DataBean> datas = new ArrayList<>();
        private MyViewHolder holder = null;

        /**
         * Keeps the list it is given rather than a copy. search() passes the server's page list
         * and Research() passes the activity's accumulated datas.
         */
        public MyAdapter(List<CommpanyBean.DataBean> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list view shows nothing instead of failing.
            return datas == null ? 0 : datas.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(CompanyListActivity.this).inflate(R.layout.adapter_main_com, parent, false);
            if (view != null) {
                // Child views are looked up once for each inflated row and kept in a holder that
                // is stored as the view's tag.
                holder = new MyViewHolder();
                holder.img_adapter_main_tuiguang = (ImageView) view.findViewById(R.id.img_adapter_main_tuiguang);
                holder.tv_adapter_main_title = (MyTextView) view.findViewById(R.id.tv_adapter_main_title);
                holder.tv_adapter_main_address_nr = (MyTextView) view.findViewById(R.id.tv_adapter_main_address_nr);
                holder.tv_adapter_main_chanpin_nr = (MyTextView) view.findViewById(R.id.tv_adapter_main_chanpin_nr);
                holder.tv_adapter_main_time = (TextView) view.findViewById(R.id.tv_adapter_main_time);
                holder.vip = (VipView) view.findViewById(R.id.vip);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) view.getTag();
            }
            //变色
            holder.tv_adapter_main_title.setSpecifiedTextsColor(datas.get(position).getNvc_company_name(), et_shuru.getText().toString().trim(), Color.RED);
            // The text is read from et_shuru again for each field at bind time, so the highlight
            // follows what is typed now, not the keyword of the last request.
            holder.tv_adapter_main_chanpin_nr.setSpecifiedTextsColor(datas.get(position).getMain_products(), et_shuru.getText().toString().trim(), Color.RED);
            holder.tv_adapter_main_address_nr.setSpecifiedTextsColor(datas.get(position).getNvc_address(), et_shuru.getText().toString().trim(), Color.RED);
            holder.tv_adapter_main_time.setText(datas.get(position).getDt_update_time());
            // img_adapter_main_tuiguang is shown only when is_extension is above zero; GONE also
            // removes the space it would take.
            if (datas.get(position).getIs_extension() > 0) {
                holder.img_adapter_main_tuiguang.setVisibility(View.VISIBLE);
            } else {
                holder.img_adapter_main_tuiguang.setVisibility(View.GONE);

            }
            // A null or empty member number hides the VipView. Any other value is shown through
            // setTextVip.
            if (TextUtils.isEmpty(datas.get(position).getI_member_number())) {
                holder.vip.setVisibility(View.GONE);
            } else {
                holder.vip.setVisibility(View.VISIBLE);
                holder.vip.setTextVip(datas.get(position).getI_member_number());
            }
            return view;
        }

    }

    /**
     * Holds the child views of one company row so that getView fills them without searching the
     * layout again.
     */
    class MyViewHolder {
        private ImageView img_adapter_main_tuiguang;
        private MyTextView tv_adapter_main_title;
        private MyTextView tv_adapter_main_address_nr;
        private MyTextView tv_adapter_main_chanpin_nr;
        private TextView tv_adapter_main_time;
        private VipView vip;
    }

    private MyAdapter adapter;
    /**
     * Rows shown for the current search. search() clears and refills it, Research() appends each
     * new page, and item clicks read from it.
     */
    private List<CommpanyBean.DataBean> datas = new ArrayList<>();
    /**
     * Set from aCache.getAsList each time the keyboard opens and read by the history click
     * handler. SearchResultAdapter treats a null value as zero rows.
     */
    private List<String> histories  =new ArrayList();
    private PullToRefreshListView lv_com_list;
    private Button btn_fanhui;
    private ImageView img_sousuo;
    private RelativeLayout rela_lvnull;
    private RelativeLayout rl_diqu;
    private RelativeLayout rl_leixing;
    private RelativeLayout rl_moshi;
    private RelativeLayout rl_pinpai;
    private RelativeLayout rl_chanpin;
    private RelativeLayout rl_com;
    private RelativeLayout rela_hoisty;
    private EditText et_shuru;
    private TextView tv_leixing;//类型
    private TextView tv_moshi;//模式
    private TextView tv_pinpai;//品牌
    private TextView tv_chanpian;//产品
    private TextView tv_diqu;//区域
    private String address;
    private String type;
    /**
     * Region ids from the region picker's result. They are passed to back(), which writes them
     * into map as strings.
     */
    private int ProvinceId;
    private int CityId;
    private int CountyId;
    /**
     * Type and model picks from onActivityResult. Their ids go into map as i_cti_identifier and
     * i_mm_identifier.
     */
    private int type_id;
    private String type_name;
    private String model_name;
    private int model_id;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    /**
     * Static, so the values outlive this activity; onDestroy sets both back to zero.
     */
    public static int typeid;
    public static int moshiid;
    /**
     * Made focusable in touch mode in initView.
     */
    private LinearLayout bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_company_list);
        EventBus.getDefault().register(this);
        // Nothing removes this entry from map, so every request from this screen sends
        // i_login_resourse "1".
        map.put("i_login_resourse", "1");
        // The intent's "name" extra is matched against TypeData.TYPE_NAME, and the match's index
        // plus one becomes i_cti_identifier; a match at index 2 sends "3". With no match the key
        // stays unset. The loop has no break, so a later duplicate name would win.
        type = getIntent().getExtras().getString("name");
        for (int i = 0; i < TypeData.TYPE_NAME.length; i++) {
            if (TypeData.TYPE_NAME[i].equals(type)) {
                map.put("i_cti_identifier", (i + 1) + "");
            }
        }
        // initView must run before initData and back(), because both write to the TextViews that
        // it looks up.
        initView();
        initData();
        // An optional "outaddress" region fills the region label and the three region keys before
        // the first search.
        CeramicsAddBean ads = (CeramicsAddBean) getIntent().getExtras().getSerializable("outaddress");
        if (ads != null) {
            back(ads);
        }
        // Only pulling from the end is enabled. The pull-down callback is empty, so loading always
        // goes forward one page.
        lv_com_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_com_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator closes at once, and Research() closes it again when its
                // response arrives.
                lv_com_list.onRefreshComplete();
                Research();

            }
        });
        lv_com_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reaching the top hides btn_fanhui, and showing the last item makes it visible.
                // For example, firstVisibleItem 4 plus visibleItemCount 6 equals a totalItemCount
                // of 10. Positions in between leave its visibility unchanged.
                if (firstVisibleItem == 0) {
                    Log.d("ListView", "##### 滚动到顶部 #####");
                    btn_fanhui.setVisibility(View.GONE);
                } else if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
                    Log.d("ListView", "##### 滚动到底部 ######");
                    btn_fanhui.setVisibility(View.VISIBLE);
                }
            }
        });
        lv_com_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // Position i is mapped to datas index i - 1, which matches the header row that
                // PullToRefreshListView places above the items. The company's id, name and
                // products are passed to IssueCompanyActivity.
                bundle.putInt("id", datas.get(i - 1).getI_ui_identifier());
                bundle.putString("title", datas.get(i - 1).getNvc_company_name());
                bundle.putString("product", datas.get(i - 1).getMain_products());
                openActivity(IssueCompanyActivity.class, bundle);
            }
        });

        // The first request runs only after all listeners are attached, using whatever onCreate
        // and back() have already put into map.
        search();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        super.initView();
        //获取屏幕高度
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3;
        aCache = ACache.get(this);
        rela_lvnull = (RelativeLayout) findViewById(R.id.relativeLayout2);
        rl_diqu = (RelativeLayout) findViewById(R.id.rl_diqu);
        rl_leixing = (RelativeLayout) findViewById(R.id.rl_leixing);
        rl_moshi = (RelativeLayout) findViewById(R.id.rl_moshi);
        rl_pinpai = (RelativeLayout) findViewById(R.id.rl_pinpai);
        rl_chanpin = (RelativeLayout) findViewById(R.id.rl_chanpin);
        rela_hoisty = (RelativeLayout) findViewById(R.id.rela_hoisty);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        tv_leixing = (TextView) findViewById(R.id.tv_leixing);
        tv_moshi = (TextView) findViewById(R.id.tv_moshi);
        tv_pinpai = (TextView) findViewById(R.id.tv_pinpai);
        tv_chanpian = (TextView) findViewById(R.id.tv_chanpian);
        lv_com_list = (PullToRefreshListView) findViewById(R.id.lv_com_list);
        lv_hoisty = (ListView) findViewById(R.id.lv_hoisty);
        btn_fanhui = (Button) findViewById(R.id.btn_fanhui);
        et_shuru = (EditText) findViewById(R.id.et_shuru);
        img_sousuo = (ImageView) findViewById(R.id.img_sousuo);
        rl_com = (RelativeLayout) findViewById(R.id.rl_com);
        bar = (LinearLayout) findViewById(R.id.bar);
        bar.setFocusableInTouchMode(true);
        // Layout changes of rl_com call onLayoutChange, which shows or hides the history list.
        rl_com.addOnLayoutChangeListener(this);
        // Clicks on these views are routed to onClick, which switches on the view id.
        img_sousuo.setOnClickListener(this);
        rl_diqu.setOnClickListener(this);
        rl_leixing.setOnClickListener(this);
        rl_moshi.setOnClickListener(this);
        rl_pinpai.setOnClickListener(this);
        rl_chanpin.setOnClickListener(this);
        btn_fanhui.setOnClickListener(this);
        et_shuru.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the ENTER key-down event acts, so the key-up of the same press does not
                // start a second search. Returning false lets the EditText still receive the
                // event.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(CompanyListActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Blank input is not saved to history, but a search still runs with an empty
                    // KeyWord.
                    if (et_shuru.getText().toString().trim().length() > 0) {
                        List<String> ll = aCache.getAsList("hoisty");
                        if (ll == null) {
                            ll = new ArrayList<>();
                        }
                        // History holds at most three terms, newest first. A new term goes to the
                        // front and the fourth is dropped: [a,b,c] plus d gives [d,a,b]. A term
                        // already present moves to the front: b turns [a,b,c] into [b,a,c].
                        if (ll.size() > 0) {
                            if (ll.indexOf(et_shuru.getText().toString().trim()) < 0) {
                                ll.add(0, et_shuru.getText().toString().trim());
                                if (ll.size() > 3) {
                                    ll.remove(3);
                                }
                            } else {
                                ll.remove(ll.indexOf(et_shuru.getText().toString().trim()));
                                ll.add(0, et_shuru.getText().toString().trim());
                            }
                        } else {
                            ll.add(et_shuru.getText().toString().trim());
                        }
                        aCache.putList("hoisty", ll);
                    }
                    // search() reads KeyWord from et_shuru again itself, so this entry is
                    // overwritten with the same text.
                    map.put("KeyWord", et_shuru.getText().toString().trim());
                    search();
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        HttpUtils utils = new HttpUtils();
        RequestParams parameter = new RequestParams();
        // Posts the category name from the intent as i_gf_identifier. The response is only printed
        // and its status compared.
        parameter.addBodyParameter("i_gf_identifier", ""+type);
        utils.send(HttpRequest.HttpMethod.POST, BaseConstants.GetGoodsSecond_URL, parameter, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                if (stringResponseInfo.result != null) {
                    System.out.println(stringResponseInfo.result);
                    String status = JSON.parseObject(stringResponseInfo.result).getString("status");
                    String msg = JSON.parseObject(stringResponseInfo.result).getString("Msg");
                    if (status.equals("success")) {
                        String data = JSON.parseObject(stringResponseInfo.result).getString("data");
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
        // HttpUtils.send returns before the response arrives, so this label is set straight away
        // from the intent's type and does not wait for the request.
        if (type != null) {
            tv_leixing.setText(type);
        }

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Requiring both bottoms to be nonzero skips the first layout pass. A drop of more than
        // keyHeight counts as the keyboard opening: a 1920 px screen gives keyHeight 640, so
        // bottom moving from 1800 to 1000 (a drop of 800) shows the history list. A rise of the
        // same size hides it again.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            histories = aCache.getAsList("hoisty");
            //软键盘弹起
            rela_hoisty.setVisibility(View.VISIBLE);
            lv_hoisty.setVisibility(View.VISIBLE);
            // The click listener below is replaced on every keyboard opening. Clicked positions
            // index into histories as loaded here.
            SearchResultAdapter r = new SearchResultAdapter(histories);
            lv_hoisty.setAdapter(r);
            lv_hoisty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    System.out.println("@@@@@@@@@@@@@@@@@@点击了");
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(CompanyListActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Putting the chosen entry into et_shuru is what search() picks up as KeyWord,
                    // because search() reads the field. The history is then reordered with the
                    // same three-entry rule as in the Enter-key path.
                    et_shuru.setText(histories.get(i));
                    et_shuru.setText(histories.get(i));
                    List<String> ll = aCache.getAsList("hoisty");
                    if (ll == null) {
                        ll = new ArrayList<>();
                    }
                    if (ll.size() > 0) {
                        if (ll.indexOf(et_shuru.getText().toString().trim()) < 0) {
                            ll.add(0, et_shuru.getText().toString().trim());
                            if (ll.size() > 3) {
                                ll.remove(3);
                            }
                        } else {
                            ll.remove(ll.indexOf(et_shuru.getText().toString().trim()));
                            ll.add(0, et_shuru.getText().toString().trim());
                        }
                    } else {
                        ll.add(et_shuru.getText().toString().trim());
                    }
                    aCache.putList("hoisty", ll);
                    map.put("KeyWord", ll.get(i));
                    search();
                }
            });
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            //软件盘关闭
            rela_hoisty.setVisibility(View.GONE);
            // Both the container and the list are hidden so no history remains on screen after the
            // keyboard closes.
            lv_hoisty.setVisibility(View.GONE);
        }
    }
    /**
     * Lists history strings. Each row is inflated from item_searchresult and shows one entry in
     * txt_name.
     */
    class SearchResultAdapter extends BaseAdapter {

        private List<String> arrayList;

        public SearchResultAdapter(List<String> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            // A null history counts as zero rows, so the list is empty until a term has been
            // saved.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(CompanyListActivity.this).inflate(R.layout.item_searchresult, null);
            TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_name.setText(arrayList.get(position));
            return view;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Request codes 1 to 3 match the branches in onActivityResult. Codes 4 and 5 open
        // BrandActivity and ProductActivity with a slide-in animation and have no branch there.
        switch (view.getId()) {
            case R.id.btn_fanhui:
                // Jumps the inner ListView back to its first position.
                lv_com_list.getRefreshableView().setSelection(0);
                break;
            case R.id.rl_diqu:
                startActivityForResult(new Intent(this, SelectCeramicsAddressActivity.class), 1);
                break;
            case R.id.rl_leixing:
                startActivityForResult(new Intent(this, SelectTypeActivity.class), 2);
                break;
            case R.id.rl_moshi:
                startActivityForResult(new Intent(this, SelectModelActivity.class), 3);
                break;
            case R.id.rl_pinpai:
                startActivityForResult(new Intent(this, BrandActivity.class), 4);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.rl_chanpin:
                startActivityForResult(new Intent(this, ProductActivity.class), 5);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.img_sousuo:
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(CompanyListActivity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Runs the same history update and search as the Enter-key path in initView.
                if (et_shuru.getText().toString().trim().length() > 0) {
                    List<String> ll = aCache.getAsList("hoisty");
                    if (ll == null) {
                        ll = new ArrayList<>();
                    }
                    if (ll.size() > 0) {
                        if (ll.indexOf(et_shuru.getText().toString().trim()) < 0) {
                            ll.add(0, et_shuru.getText().toString().trim());
                            if (ll.size() > 3) {
                                ll.remove(3);
                            }
                        } else {
                            ll.remove(ll.indexOf(et_shuru.getText().toString().trim()));
                            ll.add(0, et_shuru.getText().toString().trim());
                        }
                    } else {
                        ll.add(et_shuru.getText().toString().trim());
                    }
                    aCache.putList("hoisty", ll);
                }
                map.put("KeyWord", et_shuru.getText().toString().trim());
                search();
                break;
        }
    }
    /**
     * Request parameters shared by search() and Research(). Each key stays until it is replaced,
     * so filters from different pickers combine. Field initializers run before onCreate, so the
     * map already exists when onCreate writes to it.
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * 列表搜索
     */
    public void search() {
        // Restarts paging. With page at 1, the next Research() asks for page 2.
        page = 1;
        map.put("CurrentPage", "1");
        map.put("PageSize", "10");
        // KeyWord is always taken from et_shuru at call time, replacing any value a caller put
        // into map.
        map.put("KeyWord", et_shuru.getText().toString().trim());
        RequestParams params = new RequestParams();
        // Every entry in map becomes a POST body parameter, including filters from earlier picks.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
            Log.d("参数" + entry.getKey(), entry.getValue());
        }
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.GetUserInfoList, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final CommpanyBean showCommpanyListBeans = JSON.parseObject(responseInfo.result, CommpanyBean.class);
                Log.d("json", responseInfo.result);
                // The literal comes first, so a null status goes to the else branch instead of
                // failing.
                if ("success".equals(showCommpanyListBeans.getStatus())) {
                    //清空之前的信息集合
                    datas.clear();
                    //添加本页集合
                    if (showCommpanyListBeans.getData() == null) {
                        // With no data, the adapter is bound to the now-empty datas and
                        // rela_lvnull is set as the empty view.
                        adapter = new MyAdapter(datas);
                        lv_com_list.setAdapter(adapter);
                        lv_com_list.setEmptyView(rela_lvnull);//空View
                    } else {
                        // datas receives the rows so that item clicks and later Research() calls
                        // can use them. The adapter is given the server's list itself.
                        datas.addAll(showCommpanyListBeans.getData());
                        adapter = new MyAdapter(showCommpanyListBeans.getData());
                        lv_com_list.setAdapter(adapter);
                    }
                    // Pull-up is on again for each new search; fewer than 10 rows on the first page
                    // means there is nothing further to pull, so it is turned off and the back-to-top
                    // button is hidden.
                    lv_com_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    if ((showCommpanyListBeans.getData() != null) && showCommpanyListBeans.getData().size() < 10) {
                        // 最后一页 禁用上拉模式
                        lv_com_list.setMode(PullToRefreshBase.Mode.DISABLED);
                        btn_fanhui.setVisibility(View.GONE);
                    }
                    // An empty or null page sets rela_lvnull as the empty view.
                    if ((showCommpanyListBeans.getData() != null) && showCommpanyListBeans.getData().size() > 0) {

                    } else {
                        lv_com_list.setEmptyView(rela_lvnull);//空View
                    }
                } else {
                    // A non-success status shows the server's Msg and sets the empty view.
                    Toast.makeText(CompanyListActivity.this, showCommpanyListBeans.getMsg(), Toast.LENGTH_SHORT).show();
                    lv_com_list.setEmptyView(rela_lvnull);//空View
                }

                lv_com_list.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On connection failure, a fixed message is shown, the refresh indicator is
                // closed, and the empty view is set.
                Toast.makeText(CompanyListActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                lv_com_list.onRefreshComplete();
                lv_com_list.setEmptyView(rela_lvnull);//空View
            }
        });
    }

    /**
     * Number of the last page loaded. search() sets it to 1, and Research() adds one after each
     * page that returns data.
     */
    private int page = 1;

    /**
     * 上拉获取
     */
    public void Research() {
        RequestParams params = new RequestParams();
        // Requests page + 1; after the first search page is 1, so CurrentPage is "2". page grows
        // only when data arrives, so a failed or empty reply makes the next pull ask for the same
        // page. KeyWord is not reread here, so the last search's keyword is reused even if the
        // text has changed.
        map.put("CurrentPage", (page + 1) + "");
        map.put("PageSize", "10");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
            Log.d("输出", entry.getKey() + ":" + entry.getValue());
        }
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.GetUserInfoList, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final CommpanyBean showCommpanyListBeans = JSON.parseObject(responseInfo.result, CommpanyBean.class);
                Log.d("json", responseInfo.result);
                if ("success".equals(showCommpanyListBeans.getStatus())) {
                    if (showCommpanyListBeans.getData() != null) {
                        datas.addAll(showCommpanyListBeans.getData());
                        page++;
                    }
                    // The adapter is rebuilt over the whole of datas. The selection (page - 1) *
                    // 10 puts the first row of the newest page at the top, for example position 20
                    // after page 3.
                    adapter = new MyAdapter(datas);
                    lv_com_list.setAdapter(adapter);
                    lv_com_list.getRefreshableView().setSelection((page - 1) * 10);
                    lv_com_list.onRefreshComplete();
                    // Fewer than ten rows marks the last page, which turns pull-up off and hides
                    // btn_fanhui. A full page or a null list shows the button instead.
                    if ((showCommpanyListBeans.getData() != null) && showCommpanyListBeans.getData().size() < 10) {
                        // 最后一页 禁用上拉模式
                        lv_com_list.setMode(PullToRefreshBase.Mode.DISABLED);
                        btn_fanhui.setVisibility(View.GONE);
                    } else {
                        btn_fanhui.setVisibility(View.VISIBLE);
                    }
                    if (showCommpanyListBeans.getData() != null) {

                    }
                } else {
                    // A non-success status shows the server's Msg and leaves the rows already
                    // loaded unchanged.
                    Toast.makeText(CompanyListActivity.this, showCommpanyListBeans.getMsg(), Toast.LENGTH_SHORT).show();
                }

                lv_com_list.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(CompanyListActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                lv_com_list.onRefreshComplete();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // Missing id extras default to 0, and that value is what gets sent for the level.
                address = data.getStringExtra("ADDRESS");
                ProvinceId = data.getIntExtra("ProvinceId", 0);
                CityId = data.getIntExtra("CityId", 0);
                CountyId = data.getIntExtra("CountyId", 0);
                // back() writes all three region keys, so no level of an earlier pick stays.
                back(new CeramicsAddBean(ProvinceId, CityId, CountyId, address));
                search();
            }
        }
        // A type pick replaces the i_cti_identifier that onCreate derived from the intent's name.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                type_name = data.getStringExtra("type_name");
                type_id = data.getIntExtra("type_id", 0);
                tv_leixing.setText(type_name);
                System.out.println("@@@@@@@@@@@@type_name" + type_name);
                System.out.println("@@@@@@@@@@@@type_name" + tv_leixing.getText());
                map.put("i_cti_identifier", type_id + "");
                search();
            }
        }
        //模式
        if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                model_name = data.getStringExtra("model_name");
                model_id = data.getIntExtra("model_id", 0);
                tv_moshi.setText(model_name);
                // Stores the model id as i_mm_identifier; it is 0 if the extra is missing.
                map.put("i_mm_identifier", model_id + "");
                search();
            }
        }
        // The parent handler runs after this screen's own branches.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate. The static ids are reset because they outlive the
        // activity.
        EventBus.getDefault().unregister(this);
        typeid = 0;
        moshiid = 0;
    }

    /**
     * 产品
     *
     * @param prodectBeas
     */
    @Subscribe
    public void productEventBus(ProdectBeas prodectBeas) {
        // A null second-level name puts the default label "产品" back on the product view.
        if (prodectBeas.getNvc_goods_second_name() == null) {
            tv_chanpian.setText("产品");
        } else {
            tv_chanpian.setText(prodectBeas.getNvc_goods_second_name());
        }
        // Writes three product keys into map and starts a new search from page 1.
        map.put("i_gs_identifier", prodectBeas.getI_gs_identifier() + "");
        map.put("i_gf_identifier", prodectBeas.getI_gf_identifier() + "");
        map.put("main_products", prodectBeas.getNvc_goods_second_name() + "");
        search();
    }

    /**
     * 品牌
     *
     * @param prodectBeas
     */
    @Subscribe
    public void barndEventBus(BrandBeans prodectBeas) {
        // Shows the brand name, stores its id as i_bi_identifier, and searches again from page 1.
        tv_pinpai.setText(prodectBeas.getNvc_brand_name());
        map.put("i_bi_identifier", prodectBeas.getI_bi_identifier() + "");
        search();
    }

    /**
     * 产地数据回传
     *
     * @param ceramicsAddBean
     */
    public void back(CeramicsAddBean ceramicsAddBean) {
        // Updates only the label and map and sends no request. onActivityResult calls search()
        // afterwards, and onCreate relies on its own later search().
        tv_diqu.setText(ceramicsAddBean.getNvc_ceramic_product_area());
        map.put("i_co_identifier", ceramicsAddBean.getI_co_identifier() + "");
        map.put("i_c_identifier", ceramicsAddBean.getI_c_identifier() + "");
        map.put("i_p_identifier", ceramicsAddBean.getI_p_identifier() + "");
    }

}
