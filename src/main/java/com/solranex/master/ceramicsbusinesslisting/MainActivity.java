/*
 * Home screen of a ceramics company directory. It shows a pull-to-refresh list whose first row is
 * a fixed block (category buttons, up to three ranking titles and a grid of production areas),
 * followed by one row per recommended company, plus a side drawer of account and app actions.
 * onCreate wires the views and starts three independent POST requests; each callback clears and
 * refills one of three lists that the activity shares with MainAdapter by reference, then redraws
 * and ends the refresh indicator. onResume rebuilds the drawer header from the login state held in
 * BaseApplication and, when logged in, fetches the collection count. Drawer entries, top-block
 * buttons and company rows all lead to openActivity.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;
import com.solranex.master.ceramicsbusinesslisting.base.BaseConstants;
import com.solranex.master.ceramicsbusinesslisting.beans.CeramicsAddBean;
import com.solranex.master.ceramicsbusinesslisting.beans.GetTypeRecommendDataList;
import com.solranex.master.ceramicsbusinesslisting.beans.GetUserInfoList;
import com.solranex.master.ceramicsbusinesslisting.interfaces.BackAddaress;
import com.solranex.master.ceramicsbusinesslisting.widget.MyGridView;
import com.solranex.master.ceramicsbusinesslisting.widget.MyTextView;
import com.solranex.master.ceramicsbusinesslisting.widget.RoundImageView;
import com.solranex.master.ceramicsbusinesslisting.widget.VipView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the drawer views, item-click listener for the company list,
 * and listener for navigation menu selections.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static, so they are shared by every instance of this activity and can be read from other
     * classes. Both stay null until initView assigns them from the "MainEvent" preferences file.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editer;
    private PullToRefreshListView lv_com;
    private TextView tv_sousuo;
    private LinearLayout ll_title;
    private MainAdapter adapter;

    /**
     * Recommended companies. The same list object is handed to MainAdapter, so GetUserInfoList
     * refills it in place instead of replacing it, and list row p shows element p-1.
     */
    private List<GetUserInfoList.DataBean> datas = new ArrayList<>();
    /**
     * Ceramic production areas for the top block's grid. Shared by reference with MainAdapter and
     * with each MyGridViewAdapter it builds.
     */
    private List<CeramicsAddBean> gridViews = new ArrayList<>();
    /**
     * Ranking lists. Only the first three entries are ever shown, as the three ranking titles in
     * the top block.
     */
    private List<GetTypeRecommendDataList.DataBean> dataLists = new ArrayList<>();
    private RelativeLayout rl_jiaru;
    //我的收藏
    private RelativeLayout rl_collect;
    /**
     * Badge holding the collection count. It is hidden while logged out and shown only after
     * GetCollectCount receives a non-empty count.
     */
    private LinearLayout num_layout;
    private TextView num;
    //最新活动
    private RelativeLayout rl_news;
    //留言反馈
    private RelativeLayout rl_feekback;
    //联系电话
    private RelativeLayout rl_tele;
    //关于我们
    private RelativeLayout rl_women;
    //分享好友
    private RelativeLayout rl_fenxiang;
    //给我好评
    private RelativeLayout rl_haoping;
    //版本记录
    private RelativeLayout rl_banben;
    private DrawerLayout drawer;
    private ImageView img_my;
    private RoundImageView img_login;
    private TextView tv_com_name;
    private RelativeLayout rl_main_head;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 makes
     * the first press always show the hint instead of exiting.
     */
    private long exitTime = 0;

    /**
     * Produces yyyy/MM/dd. With the slashes removed this becomes an eight-digit number whose
     * numeric order matches date order, which the event check in initView relies on.
     */
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers this activity with the application object, whose exit() is called on a
        // confirmed double back press.
        BaseApplication.instance.addActivity(this);
        initView();

        // The three requests run asynchronously and independently. Their callbacks may arrive in
        // any order, and each one fills only its own list before notifying the shared adapter.
        GetCeramicProductArea();
        GetTypeRecommendDataList();
        GetUserInfoList();

        //可以重置刷新模式
        lv_com.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //下拉刷新事件
        lv_com.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reruns the same three requests. Whichever callback finishes first
                // calls onRefreshComplete and ends the indicator, while the later ones still
                // update the list as they arrive.
                GetCeramicProductArea();
                GetTypeRecommendDataList();
                GetUserInfoList();
            }

            // With the mode set to PULL_FROM_START the pull-up gesture is not enabled, so this
            // handler is left empty.
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the drawer header on every return to this screen, so a login or logout done in
        // another activity shows up here.
        if(BaseApplication.isLogin){
           // userType 1 shows the person's name and a fixed avatar. userType 2 shows the company
           // name and loads the logo only when its URL is non-empty; otherwise the image view
           // keeps whatever it last showed. Any other value leaves the name and image untouched.
           if(BaseApplication.userType==1){
               tv_com_name.setText(BaseApplication.name);
               img_login.setImageResource(R.mipmap.gerendenglu);
           }else if(BaseApplication.userType==2){
               tv_com_name.setText(BaseApplication.compName);


               if (!TextUtils.isEmpty(BaseApplication.nvc_company_logo)){
                   BaseApplication.imageUtils.display(img_login,BaseApplication.nvc_company_logo, BaseApplication.config);
               }

           }
            // Called on every resume while logged in, so the badge is refetched after coming back
            // from other screens.
            GetCollectCount();
        }else{
            // Logged out: placeholder text, the badge hidden, and the not-logged-in avatar.
            tv_com_name.setText("请登录");
            num_layout.setVisibility(View.GONE);
            img_login.setImageResource(R.mipmap.weidenglu);
        }

    }

    /**
     * Must run before any request is sent, because the request callbacks use lv_com, adapter and
     * num_layout, which are assigned here.
     */
    private void initView() {
        // Assigns the static preferences and editor shared through this class; the isShowMainEvent
        // flag is read from them below.
        sharedPreferences = getSharedPreferences("MainEvent", Context.MODE_PRIVATE);
        editer = sharedPreferences.edit();
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        img_login = (RoundImageView) findViewById(R.id.img_login);
        tv_com_name = (TextView) findViewById(R.id.tv_com_name);

        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        num_layout = (LinearLayout) findViewById(R.id.num_layout);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        lv_com = (PullToRefreshListView) findViewById(R.id.lv_com);
        img_my = (ImageView)findViewById(R.id.img_my);
        tv_sousuo = (TextView) findViewById(R.id.tv_sousuo);
        tv_com_name = (TextView) findViewById(R.id.tv_com_name);
        rl_jiaru = (RelativeLayout) findViewById(R.id.rl_jiaru);
        rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
        rl_news = (RelativeLayout) findViewById(R.id.rl_news);
        rl_feekback = (RelativeLayout) findViewById(R.id.rl_feekback);
        rl_tele = (RelativeLayout) findViewById(R.id.rl_tele);
        rl_women = (RelativeLayout) findViewById(R.id.rl_women);
        rl_fenxiang = (RelativeLayout) findViewById(R.id.rl_fenxiang);
        rl_haoping = (RelativeLayout) findViewById(R.id.rl_haoping);
        rl_banben = (RelativeLayout) findViewById(R.id.rl_banben);
        rl_main_head = (RelativeLayout) findViewById(R.id.rl_main_head);
        num = (TextView) findViewById(R.id.num);


        // Every drawer view routes to the single onClick switch below, which dispatches on the
        // view id.
        img_my.setOnClickListener(this);
        img_login.setOnClickListener(this);
        rl_jiaru.setOnClickListener(this);
        rl_collect.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        rl_feekback.setOnClickListener(this);
        rl_tele.setOnClickListener(this);
        rl_women.setOnClickListener(this);
        rl_fenxiang.setOnClickListener(this);
        rl_haoping.setOnClickListener(this);
        rl_banben.setOnClickListener(this);
        rl_main_head.setOnClickListener(this);
        tv_com_name.setOnClickListener(this);

        // The adapter receives the three field lists themselves, not copies. The callbacks' clear
        // and addAll calls therefore change what the adapter draws once notifyDataSetChanged is
        // called.
        adapter = new MainAdapter(datas, dataLists, gridViews);
        lv_com.setAdapter(adapter);
        // Row clicks go to onItemClick, which skips the first two positions.
        lv_com.setOnItemClickListener(this);

        // getDate returns yyyy/MM/dd. Stripping the slashes gives yyyyMMdd as a long, which grows
        // with the date, so comparing it to a fixed eight-digit cutoff opens the event screen only
        // before that day. It also opens only while isShowMainEvent is false. If the string were
        // empty or had no slash, intDate would stay 0 and pass the cutoff test.
        long intDate = 0;
        String dateStr = getDate();
        if (!TextUtils.isEmpty(dateStr)&&dateStr.indexOf("/")!=-1){
            intDate = Long.parseLong(dateStr.replaceAll("/",""));
        }
        if (intDate<20170120) {
            if (!sharedPreferences.getBoolean("isShowMainEvent", false)) {
                showEvent();
            }
        }

    }
    /**
     * Formats the current moment with the activity's shared formatter; called only from initView
     * on the UI thread.
     */
    private String getDate(){
        return  sDateFormat.format(new Date());
    }
    /*
        获取推荐排行榜列表
     */
    private void GetTypeRecommendDataList() {
        // Sends a POST with no body parameters. The response is expected to be a JSON object with
        // status, Msg and data. On success, data is parsed as an array of ranking beans that
        // replaces dataLists. Every path, including failure, ends the refresh indicator.
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.GetTypeRecommendDataList, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (responseInfo.result!=null){
                    // The body is parsed once per field. Only the status "success" counts as
                    // success; any other status shows the server's Msg text in a toast and leaves
                    // the old rankings in place.
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    String Msg = JSON.parseObject(responseInfo.result).getString("Msg");
                    if(status.equals("success")){
                        String data =  JSON.parseObject(responseInfo.result).getString("data");
                        List<GetTypeRecommendDataList.DataBean> lists = JSONArray.parseArray(data,GetTypeRecommendDataList.DataBean.class);


                        // Clearing and refilling, rather than assigning a new list, keeps the
                        // object that MainAdapter holds, so the redraw sees the new rankings.
                        if (dataLists != null) {
                            dataLists.clear();
                        }
                        dataLists.addAll(lists);
                        adapter.notifyDataSetChanged();
                        lv_com.onRefreshComplete();
                        //刷新完成
                    }else {
                        Toast.makeText(MainActivity.this, Msg, Toast.LENGTH_LONG).show();
                        lv_com.onRefreshComplete();
                    }
                }else{
                    // A null body is handled like a network failure: a cannot-reach-server toast,
                    // with the indicator still stopped so the list does not stay in the refreshing
                    // state.
                    Toast.makeText(MainActivity.this,"无法连接服务器",Toast.LENGTH_LONG).show();
                    lv_com.onRefreshComplete();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure leaves the previous rankings on screen and only reports the
                // error.
                Toast.makeText(MainActivity.this,"无法连接服务器",Toast.LENGTH_LONG).show();
                lv_com.onRefreshComplete();
                System.out.println("@@@@@@@@请求失败" + error);
            }
        });
    }

    /*
        获取推荐企业列表
     */
    private void GetUserInfoList() {
        // Same pattern as GetTypeRecommendDataList, but fills the company list that drives every
        // row after the top block.
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.GetRecomendCompanyList, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if(responseInfo.result!=null){
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    String Msg = JSON.parseObject(responseInfo.result).getString("Msg");
                    if(status.equals("success")){
                        String data =  JSON.parseObject(responseInfo.result).getString("data");
                        List<GetUserInfoList.DataBean> lists = JSONArray.parseArray(data,GetUserInfoList.DataBean.class);

                        if (datas != null) {
                            datas.clear();
                        }
                        // For example, five companies returned here give MainAdapter a count of
                        // six: the top block plus rows 1 to 5 showing datas[0] to datas[4].
                        datas.addAll(lists);
                        adapter.notifyDataSetChanged();
                        lv_com.onRefreshComplete();
                        //刷新完成
                    }else {
                        lv_com.onRefreshComplete();
                        Toast.makeText(MainActivity.this, Msg, Toast.LENGTH_LONG).show();
                    }
                }else {
                    lv_com.onRefreshComplete();
                    Toast.makeText(MainActivity.this,"无法连接服务器",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(MainActivity.this,"无法连接服务器",Toast.LENGTH_LONG).show();
                lv_com.onRefreshComplete();
                System.out.println("@@@@@@@@请求失败" + error);
            }
        });
    }

    /*
        获取陶瓷产地
     */
    private void GetCeramicProductArea() {
        // Same request pattern, filling the production areas. The grid only picks them up when the
        // adapter redraws its top row and builds a new grid adapter over the shared list.
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.GetCeramicProductArea, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(responseInfo.result!=null){
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    String Msg = JSON.parseObject(responseInfo.result).getString("Msg");
                    if(status.equals("success")){
                        String data =  JSON.parseObject(responseInfo.result).getString("data");
                        List<CeramicsAddBean> list = JSONArray.parseArray(data,CeramicsAddBean.class);

                        if (gridViews != null) {
                            gridViews.clear();
                        }
                        gridViews.addAll(list);
                        // Redrawing the whole list is what rebuilds the top row's grid with the
                        // new areas.
                        adapter.notifyDataSetChanged();
                        lv_com.onRefreshComplete();
                        //刷新完成
                    }else {
                        lv_com.onRefreshComplete();
                        Toast.makeText(MainActivity.this, Msg, Toast.LENGTH_LONG).show();
                    }
                }else {
                    lv_com.onRefreshComplete();
                    Toast.makeText(MainActivity.this,"无法连接服务器",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                lv_com.onRefreshComplete();
                Toast.makeText(MainActivity.this,"无法连接服务器",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches how many items the logged-in user has collected and shows it on the drawer badge. It
     * is only called from onResume when isLogin is true, and it identifies the user by the
     * identifier and password value stored in BaseApplication.
     */
    private void GetCollectCount() {
        RequestParams params = new RequestParams();
        // The numeric identifier is turned into a string by concatenating an empty string; the
        // password field sends the value held in nvc_password_md5.
        params.addBodyParameter("i_bu_identifier",BaseApplication.i_bu_identifier +"");
        params.addBodyParameter("password",BaseApplication.nvc_password_md5);

        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.GetCollectCount, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if(responseInfo.result!=null){

                    try{
                        System.out.println(responseInfo.result);
                        // Uses org.json here. getString throws JSONException when a key is absent,
                        // so a reply without status or Msg goes to the catch below and leaves the
                        // badge as it was.
                        JSONObject obj = new JSONObject(responseInfo.result);

                        String status = obj.getString("status");
                        /**
                         * Msg 为服务器那边返回的返回参数
                         */
                        String Msg = obj.getString("Msg");
                        // Comparing from the literal side means a missing status cannot cause a
                        // null dereference.
                        if("success".equals(status)){
                            String data = obj.getString("data");
                            // An empty count leaves the badge in its previous state; a non-empty
                            // count is shown exactly as the server sent it.
                            if(!TextUtils.isEmpty(data)){
                                num_layout.setVisibility(View.VISIBLE);
                                num.setText(data);
                            }

                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }
            }
            // Failures are ignored: no toast, and the badge keeps its previous visibility and
            // text.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Only closes the drawer; returning true marks the menu item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //显示活动页
    private void showEvent() {
        // Opens the event screen. It is called from initView only when the date check and the
        // isShowMainEvent flag allow it.
        Intent intent = new Intent(this, ShowEventActivity.class);
        startActivity(intent);
    }

    //popuwindow的弹窗
    private void showPopWindow() {
        // Builds a full-size popup from the phone layout. Passing true as the last constructor
        // argument makes it focusable when shown.
        View view = getLayoutInflater().inflate(R.layout.phone, null, false);
        //参数1是要展开的view，参数2参数3是宽高，最后一个是否获取焦点
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored below ll_title, so the full-size window opens under the title bar instead of
        // covering it.
        popupWindow.showAsDropDown(ll_title);
        popupWindow.setFocusable(false);
        //设置控件点击
        TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        TextView tv_call = (TextView) view.findViewById(R.id.tv_call);
        // Cancel only closes the popup.
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user, so no call permission is involved. The popup is dismissed
                // after the dialer starts.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                        "tel:" + "4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                popupWindow.dismiss();

            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        // Each case is keyed on a view id registered in initView. The profile, collection, news
        // and feedback entries go to the login screen instead while isLogin is false.
        switch (view.getId()) {
            //用户名称
            case R.id.tv_com_name:
                // Tapping the name and tapping the avatar behave the same: the profile screen when
                // logged in, otherwise the login screen.
                if(BaseApplication.isLogin){
                    openActivity(BasisInformationActivity.class);
                }else {
                    openActivity(LoginActivity.class);
                }
                break;
            //用户头像
            case R.id.img_login:
                if(BaseApplication.isLogin){
                    openActivity(BasisInformationActivity.class);
                }else {
                    openActivity(LoginActivity.class);
                }
                break;
            // Joining is open without login, unlike the entries gated below.
            case R.id.rl_jiaru:
                openActivity(JiaRuActivity.class);
                break;
            //我的收藏
            case R.id.rl_collect:
                if (BaseApplication.isLogin){
                    openActivity(CollectActivity.class);
                }else {
                    openActivity(LoginActivity.class);
                }

                break;
            //最新活动
            case R.id.rl_news:
                if (BaseApplication.isLogin) {
                    openActivity(NewEventActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            //留言反馈
            case R.id.rl_feekback:
                if (BaseApplication.isLogin) {
                    openActivity(FeedBackActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            //联系电话
            case R.id.rl_tele:
                showPopWindow();
                break;
            //关于我们
            case R.id.rl_women:
                openActivity(AboutUsActivity.class);
                break;
            //分享好友
            case R.id.rl_fenxiang:
                showShare();
                break;
            //给我好评
            case R.id.rl_haoping:
                // 跳转到应用市场
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                // Opens the app's store page via a market: URI built from this package name; the
                // new-task flag starts it in its own task.
                Intent intentComment = new Intent(Intent.ACTION_VIEW, uri);
                intentComment.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentComment);
                break;
            //版本记录
            case R.id.rl_banben:
                openActivity(BanBenJiLuActivity.class);
                break;
            case R.id.img_my:
                // The menu icon opens the drawer. It is closed again by onNavigationItemSelected
                // or by onKeyDown.
                drawer.openDrawer(GravityCompat.START);
                break;
            //分类列表
            case R.id.rl_main_head:
                // The header row opens the company list with a fixed "name" extra, the same key
                // the category buttons in MainAdapter use.
                Bundle bundle = new Bundle();
                bundle.putString("name","类型");
                openActivity(CompanyListActivity.class,bundle);
                break;
        }
    }

    //我的分享
    private void showShare() {
        // The same download URL is used as the title link, the main URL and the site URL of the
        // shared content.
        String url = BaseConstants.Main_Share_Download_URL;
        // ShareSDK is initialized on each call before OnekeyShare is configured and shown.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle("随时随地，查询陶瓷企业");
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("全面掌握陶瓷企业相关信息");
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setImageUrl(BaseConstants.LOGO_URL);
        // OnekeyShare.show opens the share menu; the texts set here are what each target platform
        // receives.
        oks.setUrl(url);


        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("全面掌握陶瓷企业相关信息");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("随时随地，查询陶瓷企业");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(this);

    }

    public void setOnBackAddaress(BackAddaress backAddaress) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The code treats positions 0 and 1 as non-company rows and maps position p to datas[p-2].
        // For example, a tap at position 2 opens datas[0] and one at position 4 opens datas[2].
        // The id, company name and main products are passed to the company detail screen.
        if(position>1){
            Bundle bundle = new Bundle();
            bundle.putInt("id",datas.get(position-2).getI_ui_identifier());
            bundle.putString("title",datas.get(position-2).getNvc_company_name());
            bundle.putString("product",datas.get(position-2).getMain_products());
            openActivity(IssueCompanyActivity.class,bundle);
        }
    }
    /**
     * Shortcut for screens that need no extras.
     */
    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * Single exit point for screen changes. Extras are attached only when a bundle is given, and
     * each start uses the push-left animation pair.
     */
    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
        // Must come right after startActivity for the custom transition to replace the default
        // one.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key while the drawer is open only closes the drawer and reports the event as
        // handled. Otherwise a back press needs a second press within 2000 ms to exit; other keys
        // get the default handling.
        boolean isBack = true;
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            isBack = false;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
                // Example: a first press at time t finds t - exitTime over 2000, shows the hint
                // and stores t. A second press at t+1500 finds 1500, which is not over 2000, and
                // exits. A press at t+2500 instead shows the hint again and restarts the window.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次返回键退出", Toast.LENGTH_LONG).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    // Exits through the application object, which is expected to finish the
                    // activities registered with it, this one included.
                    BaseApplication.instance.exit();
                }
            } else {
               // Non-back keys fall through to the default handling and its return value.
               isBack = super.onKeyDown(keyCode,event);
            }
        }
        return isBack;
    }

    /**
     * Grid adapter for production areas; each cell shows one area name. Its list is the activity's
     * shared gridViews, so it reflects the latest refill whenever the top row is redrawn.
     */
    class MyGridViewAdapter extends BaseAdapter {
        private List<CeramicsAddBean> gridViews = new ArrayList<>();

        public MyGridViewAdapter(List<CeramicsAddBean> gridViews) {
            this.gridViews = gridViews;
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of throwing.
            return gridViews == null ? 0 : gridViews.size();
        }

        @Override
        public Object getItem(int i) {
            return gridViews.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new cell is inflated on every call and convertView is not reused. The cell text is
            // the area name at index i.
            view = LayoutInflater.from(MainActivity.this).inflate(R.layout.adapter_gridview, viewGroup, false);
            TextView tv_gridview = (TextView) view.findViewById(R.id.tv_gridview);
            tv_gridview.setText(gridViews.get(i).getNvc_ceramic_product_area());
            return view;
        }
    }

    /**
     * Draws the home list: position 0 is the top block and every later position p is the company
     * datas[p-1]. It also handles clicks on the top block's buttons. Its three lists are the
     * activity's own objects, so refills done there show up after notifyDataSetChanged.
     */
    class MainAdapter extends BaseAdapter implements View.OnClickListener {
        private List<GetUserInfoList.DataBean> datas = new ArrayList<>();
        private List<GetTypeRecommendDataList.DataBean> dataLists = new ArrayList<>();
        private List<CeramicsAddBean> gridViews = new ArrayList<>();

        public MainAdapter(List<GetUserInfoList.DataBean> datas,
                           List<GetTypeRecommendDataList.DataBean> dataLists,
                           List<CeramicsAddBean> gridViews) {
            this.datas = datas;
            this.dataLists = dataLists;
            this.gridViews = gridViews;

        }

        @Override
        public int getCount() {
            // One extra row for the top block. An empty company list still gives a count of 1, so
            // the top block is always drawn.
            return datas == null ? 0 : datas.size() + 1;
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
        public int getItemViewType(int position) {
            // Two view types, top block and company row, matching getViewTypeCount so the list
            // keeps separate recycle pools for the two layouts.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View itemView;
            // The layout is chosen by position, and a fresh view is inflated on every call;
            // convertView is not reused.
            if (position == 0 || getViewTypeCount() == 0) {
                itemView = LayoutInflater.from(MainActivity.this).inflate(R.layout.adapter_main_top, parent, false);

            } else {
                itemView = LayoutInflater.from(MainActivity.this).inflate(R.layout.adapter_main_com, parent, false);

            }
            if (position == 0 || getViewTypeCount() == 0) {
                TopViewHolder topViewHolder = new TopViewHolder();
                topViewHolder.ll_jianzhu = (LinearLayout) itemView.findViewById(R.id.ll_jianzhu);
                topViewHolder.ll_weisheng = (LinearLayout) itemView.findViewById(R.id.ll_weisheng);
                topViewHolder.ll_riyong = (LinearLayout) itemView.findViewById(R.id.ll_riyong);
                topViewHolder.ll_yishu = (LinearLayout) itemView.findViewById(R.id.ll_yishu);
                topViewHolder.ll_gongye = (LinearLayout) itemView.findViewById(R.id.ll_gongye);
                topViewHolder.ll_yuanliao = (LinearLayout) itemView.findViewById(R.id.ll_yuanliao);
                topViewHolder.ll_fuliao = (LinearLayout) itemView.findViewById(R.id.ll_fuliao);
                topViewHolder.ll_shebei = (LinearLayout) itemView.findViewById(R.id.ll_shebei);
                topViewHolder.ll_lucai = (LinearLayout) itemView.findViewById(R.id.ll_lucai);
                topViewHolder.ll_qita = (LinearLayout) itemView.findViewById(R.id.ll_qita);
                topViewHolder.tv_paihang_one = (TextView) itemView.findViewById(R.id.tv_paihang_one);
                topViewHolder.tv_paihang_two = (TextView) itemView.findViewById(R.id.tv_paihang_two);
                topViewHolder.tv_paihang_three = (TextView) itemView.findViewById(R.id.tv_paihang_three);
                topViewHolder.gv_main = (MyGridView) itemView.findViewById(R.id.gv_main);
                // A new grid adapter is built over the shared production-area list each time the
                // top row is drawn, which is how newly loaded areas reach the grid.
                MyGridViewAdapter adapter = new MyGridViewAdapter(gridViews);
                topViewHolder.gv_main.setAdapter(adapter);
                topViewHolder.ll_jianzhu.setOnClickListener(this);
                topViewHolder.ll_weisheng.setOnClickListener(this);
                topViewHolder.ll_riyong.setOnClickListener(this);
                topViewHolder.ll_yishu.setOnClickListener(this);
                topViewHolder.ll_gongye.setOnClickListener(this);
                topViewHolder.ll_yuanliao.setOnClickListener(this);
                topViewHolder.ll_fuliao.setOnClickListener(this);
                topViewHolder.ll_shebei.setOnClickListener(this);
                topViewHolder.ll_lucai.setOnClickListener(this);
                topViewHolder.ll_qita.setOnClickListener(this);
                topViewHolder.tv_paihang_one.setOnClickListener(this);
                topViewHolder.tv_paihang_two.setOnClickListener(this);
                topViewHolder.tv_paihang_three.setOnClickListener(this);
                topViewHolder.gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Bundle bundle = new Bundle();
                        // Copies the selected area's four fields into a new bean and passes it as
                        // the serializable "outaddress" extra to the company list screen.
                        bundle.putSerializable("outaddress", new CeramicsAddBean(gridViews.get(i).getI_p_identifier(), gridViews.get(i).getI_c_identifier(), gridViews.get(i).getI_co_identifier(), gridViews.get(i).getNvc_ceramic_product_area()));
                        openActivity(CompanyListActivity.class, bundle);
                    }
                });

                // Up to three ranking titles are filled, one per available entry. With fewer
                // entries the remaining views keep the text from the layout; for example, two
                // entries fill one and two and leave three unchanged.
                if (dataLists.size() > 0) {
                    topViewHolder.tv_paihang_one.setText(dataLists.get(0).getNvc_title());
                }
                if (dataLists.size() > 1) {
                    topViewHolder.tv_paihang_two.setText(dataLists.get(1).getNvc_title());
                }
                if (dataLists.size() > 2) {
                    topViewHolder.tv_paihang_three.setText(dataLists.get(2).getNvc_title());
                }

            } else if (position != 0) {
                // Company row: the holder only groups the found views for the binding below.
                ComViewHolder comViewHolder = new ComViewHolder();
                comViewHolder.tv_adapter_main_title = (MyTextView) itemView.findViewById(R.id.tv_adapter_main_title);
                comViewHolder.tv_adapter_main_address_nr = (MyTextView) itemView.findViewById(R.id.tv_adapter_main_address_nr);
                comViewHolder.tv_adapter_main_chanpin_nr = (MyTextView) itemView.findViewById(R.id.tv_adapter_main_chanpin_nr);
                comViewHolder.vip = (VipView) itemView.findViewById(R.id.vip);
                comViewHolder.img_adapter_main_tuiguang = (ImageView) itemView.findViewById(R.id.img_adapter_main_tuiguang);
                comViewHolder.tv_adapter_main_time = (TextView) itemView.findViewById(R.id.tv_adapter_main_time);
                comViewHolder.chanpinLayout = (LinearLayout) itemView.findViewById(R.id.chanpinLayout);
                // Row position p binds datas[p-1]; for example, position 1 shows datas[0].
                if (datas.size() > 0) {
                    // The main-products line and its container are hidden together when the text
                    // is empty, so no empty label is left behind.
                    if(TextUtils.isEmpty(datas.get(position - 1).getMain_products())){
                        comViewHolder.tv_adapter_main_chanpin_nr.setVisibility(View.GONE);
                        comViewHolder.chanpinLayout.setVisibility(View.GONE);
                    }else{
                        comViewHolder.tv_adapter_main_chanpin_nr.setVisibility(View.VISIBLE);
                        comViewHolder.chanpinLayout.setVisibility(View.VISIBLE);
                        comViewHolder.tv_adapter_main_chanpin_nr.setText(datas.get(position - 1).getMain_products());
                    }
                    comViewHolder.tv_adapter_main_title.setText(datas.get(position - 1).getNvc_company_name());
                    comViewHolder.tv_adapter_main_address_nr.setText(datas.get(position - 1).getNvc_address());
                    comViewHolder.tv_adapter_main_time.setText(datas.get(position - 1).getDt_update_time());
                    // A positive member number shows the VIP badge carrying that number as text;
                    // zero or less hides it.
                    if (datas.get(position - 1).getI_member_number() > 0) {
                        comViewHolder.vip.setVisibility(View.VISIBLE);
                        comViewHolder.vip.setTextVip(datas.get(position - 1).getI_member_number() + "");
                    } else {
                        comViewHolder.vip.setVisibility(View.GONE);
                    }
                    // An is_extension value of 0 hides the promotion marker; any other value shows
                    // it.
                    if (datas.get(position - 1).getIs_extension() == 0) {
                        comViewHolder.img_adapter_main_tuiguang.setVisibility(View.GONE);
                    } else {
                        comViewHolder.img_adapter_main_tuiguang.setVisibility(View.VISIBLE);
                    }
                }
            }
            return itemView;
        }

        @Override
        public void onClick(View view) {
            // Category buttons pass their category label under "name" to the company list. Ranking
            // titles pass the matching ranking entry's id to the ranking screen.
            Bundle bundle = new Bundle();
            switch (view.getId()) {
                //建筑陶瓷
                case R.id.ll_jianzhu:
                    bundle.putString("name", "建筑陶瓷");
                    openActivity(CompanyListActivity.class, bundle);
                    break;
                //卫生陶瓷
                case R.id.ll_weisheng:
                    bundle.putString("name", "卫生陶瓷");
                    openActivity(CompanyListActivity.class, bundle);
                    break;
                //日用陶瓷
                case R.id.ll_riyong:
                    bundle.putString("name", "日用陶瓷");
                    openActivity(CompanyListActivity.class, bundle);
                    break;
                //艺术陶瓷
                case R.id.ll_yishu:
                    bundle.putString("name", "艺术陶瓷");
                    openActivity(CompanyListActivity.class, bundle);
                    break;
                //工业陶瓷
                case R.id.ll_gongye:
                    bundle.putString("name", "工业陶瓷");
                    openActivity(CompanyListActivity.class, bundle);
                    break;
                //陶瓷原料
                case R.id.ll_yuanliao:
                    bundle.putString("name", "陶瓷原料");
                    openActivity(CompanyListActivity.class, bundle);
                    break;
                //陶瓷辅料
                case R.id.ll_fuliao:
                    bundle.putString("name", "陶瓷辅料");
                    openActivity(CompanyListActivity.class, bundle);
                    break;
                //陶瓷设备
                case R.id.ll_shebei:
                    bundle.putString("name", "陶瓷设备");
                    openActivity(CompanyListActivity.class, bundle);
                    break;
                //陶瓷炉材
                case R.id.ll_lucai:
                    bundle.putString("name", "陶瓷炉材");
                    openActivity(CompanyListActivity.class, bundle);
                    break;
                //其他
                case R.id.ll_qita:
                    bundle.putString("name", "其他");
                    openActivity(CompanyListActivity.class, bundle);
                    break;
                case R.id.tv_paihang_one:

                    // Each ranking title opens its screen only when that ranking has loaded, so a
                    // tap before data arrives does nothing.
                    if (dataLists.size() > 0) {
                        bundle.putInt("id", dataLists.get(0).getI_trm_identifier());
                        openActivity(RankingListActivity.class, bundle);
                    }
                    break;
                case R.id.tv_paihang_two:

                    if (dataLists.size() > 1) {
                        bundle.putInt("id", dataLists.get(1).getI_trm_identifier());
                        openActivity(RankingListActivity.class, bundle);
                    }

                    break;
                case R.id.tv_paihang_three:

                    if (dataLists.size() > 2) {
                        bundle.putInt("id", dataLists.get(2).getI_trm_identifier());
                        openActivity(RankingListActivity.class, bundle);
                    }

                    break;
            }

        }

        /**
         * Groups the top block's views while getView binds them; it is not stored on the row view,
         * so each draw looks the views up again.
         */
        class TopViewHolder {
            private LinearLayout ll_jianzhu;
            private LinearLayout ll_weisheng;
            private LinearLayout ll_riyong;
            private LinearLayout ll_yishu;
            private LinearLayout ll_gongye;
            private LinearLayout ll_yuanliao;
            private LinearLayout ll_fuliao;
            private LinearLayout ll_shebei;
            private LinearLayout ll_lucai;
            private LinearLayout ll_qita;
            private TextView tv_paihang_one;
            private TextView tv_paihang_two;
            private TextView tv_paihang_three;
            private MyGridView gv_main;
        }

        /**
         * Groups the company row's views for a single getView call; like TopViewHolder, it is not
         * kept between calls.
         */
        class ComViewHolder {
            private MyTextView tv_adapter_main_title;
            private MyTextView tv_adapter_main_address_nr;
            private MyTextView tv_adapter_main_chanpin_nr;
            private VipView vip;
            private ImageView img_adapter_main_tuiguang;
            private TextView tv_adapter_main_time;
            private LinearLayout chanpinLayout;
        }
    }

}
