/*
 * Shows a company's home page, at BaseConstants.ComPanyHome plus the id from the Intent, in a
 * WebView. For logged-in users it first stores a login cookie for that URL. MyWebViewClient
 * decides what each link does and, after each page loads, updates the title bar, the share button
 * and Thisurl. On news or recruitment detail pages it also calls GetTit, which stores the article
 * title in zxTitle or zpTitle. The share button passes Thisurl and those titles to showShare. The
 * back arrow and back key both walk the WebView history before closing, and onDestroy clears the
 * WebView cookies.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.solranex.master.ceramicsbusinesslisting.base.BaseActivity;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;
import com.solranex.master.ceramicsbusinesslisting.base.BaseConstants;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueCompanyActivity extends BaseActivity {
    private WebView wb_issue;
    /**
     * Company title from the launching Intent, used to build share titles and site names.
     */
    private String title;
    private LinearLayout linearLayout;
    /**
     * Company id from the Intent, defaulting to 0. It is appended to BaseConstants.ComPanyHome to
     * form both the start URL and the cookie URL.
     */
    private int id;
    /**
     * Product text from the Intent. It is shared as the text and comment for pages other than news
     * or recruitment details.
     */
    private String product;
    /**
     * URL of the last page that finished loading. The share button does nothing while this is
     * still empty.
     */
    private String Thisurl;
    /**
     * Titles fetched by GetTit for news and recruitment detail pages. Each keeps its previous
     * value (null at first) until a reply arrives, so a share tapped earlier uses that older
     * value.
     */
    private String zxTitle;
    private String zpTitle;
    private int topId;
    /**
     * Page loaded in place of any page that fails to load.
     */
    private String errorHtml ="<html><title>请求失败!</title><body><span style='font-size:3em'>请求失败!</span></body></html>";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_company);
        BaseApplication.instance.addActivity(this);
        initView();
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
   @Override protected void initView() {
        super.initView();
        // The share button starts visible because the first page shown is the company home page.
        img_share .setVisibility(View.VISIBLE);
        wb_issue = (WebView)findViewById(R.id.wb_issue);
        linearLayout = (LinearLayout)findViewById(R.id.linearLayout);
        title = getIntent().getStringExtra("title");
        id = getIntent().getIntExtra("id", 0);
        product = getIntent().getStringExtra("product");

        wb_issue.getSettings().setJavaScriptEnabled(true);  //支持js
        wb_issue.getSettings().setSupportZoom(true); //辅助缩放
        wb_issue.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        wb_issue.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        wb_issue.getSettings().setLoadWithOverviewMode(true);
        wb_issue.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Replaces the whole default user agent with this fixed string for every request from this
        // view.
        wb_issue.getSettings().setUserAgentString("tc_Android");
        wb_issue.setWebViewClient(new MyWebViewClient());

        // Only logged-in users get the cookie. It must be stored and synced before the loadUrl
        // below so the first request already carries it.
        if (BaseApplication.isLogin) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            // The value has the form
            // CeramicDirectoryInfo=UserID=<i_bu_identifier>&Pw=<nvc_password_md5>;domain=<BaseConstants.IP>,
            // with both fields read from BaseApplication.
            cookieManager.setCookie(BaseConstants.ComPanyHome + id,
                "CeramicDirectoryInfo=UserID=" + BaseApplication.i_bu_identifier + "&Pw=" + BaseApplication.nvc_password_md5
                    + ";domain=" + BaseConstants.IP);
            CookieSyncManager.getInstance().sync();
        }
        wb_issue.loadUrl(BaseConstants.ComPanyHome + id);
        // The back arrow steps back through WebView history before closing the screen, the same as
        // onKeyDown.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (wb_issue.canGoBack()) {
                    wb_issue.goBack();
                } else {
                    finish();
                }
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Picks the share style from the current URL: news details use zxTitle,
                // recruitment details use zpTitle, and any other page uses the company title.
                // Matching lowercases both sides, so "informationcontent?I_CD_IDENTIFIER=7" still
                // counts as news.
                if (!TextUtils.isEmpty(Thisurl)) {
                    if (Thisurl.toLowerCase().indexOf("InformationContent?i_cd_identifier".toLowerCase()) != -1) {
                        showShare(Thisurl, zxTitle,"ZX");
                    } else if (Thisurl.toLowerCase().indexOf("RecruitInfoContent?i_ri_identifier".toLowerCase()) != -1) {
                        showShare(Thisurl, zpTitle,"ZP");
                    } else {
                        showShare(Thisurl,"","");
                    }
                }
            }
        });
    }

    /**
     * 获取文章的标题
     */
    private void GetTit(String url,final boolean isZP, String id) {
        // The id is posted under i_ri_identifier for recruitment or i_cd_identifier for news, to
        // whichever endpoint the caller passes in.
        RequestParams params = new RequestParams();
        if(isZP){
            params.addBodyParameter("i_ri_identifier", id);
        }else {
            params.addBodyParameter("i_cd_identifier", id);
        }
        System.out.println("@@@@@@@@@@@@@@@@+" +id);
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, url, params,
            new RequestCallBack<String>() {
                @Override public void onSuccess(ResponseInfo<String> responseInfo) {

                    if (responseInfo.result != null) {
                        try {
                            System.out.println(responseInfo.result);
                            JSONObject obj = new JSONObject(responseInfo.result);
                            String status = obj.getString("status");
                            String Msg = obj.getString("Msg");
                            // On success the data field is a JSON string, parsed again with
                            // fastjson to read title. isZP decides which field receives it. Other
                            // statuses leave both titles unchanged and show no toast.
                            if ("success".equals(status)) {
                                String data = obj.getString("data");
                                String title = JSON.parseObject(data).getString("title");
                                if(isZP){
                                    zpTitle=title;
                                }else {
                                    zxTitle = title;
                                }
                            }
                            System.out.println("@@@@@@@@@@@@@@@@+" +zpTitle);
                            System.out.println("@@@@@@@@@@@@@@@@+" +zxTitle);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(IssueCompanyActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override public void onFailure(HttpException e, String s) {
                    Toast.makeText(IssueCompanyActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * 拨打电话的窗口
     *
     * @param tel
     */
    private void showPopWindow(final String tel) {
        // A full-screen, transparent popup anchored below linearLayout that shows the number and
        // offers cancel or dial.
        View view = getLayoutInflater().inflate(R.layout.phone, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(linearLayout);
        popupWindow.setFocusable(false);
        TextView tv_quxiao = (TextView)view.findViewById(R.id.tv_quxiao);
        TextView tv_call = (TextView)view.findViewById(R.id.tv_call);
        TextView textView1 = (TextView)view.findViewById(R.id.textView1);
        // Shows the second colon-separated piece of the URI. For example, "tel:0757123" shows
        // "0757123".
        textView1.setText(tel.split(":")[1]);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the full tel: URI filled in; it does not place
                // the call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * 分享当前页面
     */
    private void showShare(String url,String tit,String laiyuan) {
        // The SDK is initialised on every share, before the OnekeyShare is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        if("ZP".equals(laiyuan)){
            // Recruitment shares join the company title, the fixed word and the fetched title, so
            // "A" and "B" give "A招聘B". News shares use the fetched title alone, and other pages
            // use the company title.
            oks.setTitle(title+"招聘"+tit);
        }else if("ZX".equals(laiyuan)){
            oks.setTitle(tit);

        }else {
            oks.setTitle(title);
        }
        // titleUrl标题跳转链接
        oks.setTitleUrl(url);
        // text是分享文本
        if("ZP".equals(laiyuan)){
            // Both detail kinds share the same fixed invitation text; other pages share the
            // product from the Intent.
            oks.setText("陶瓷同仁快来加入陶瓷名录");
        }else if("ZX".equals(laiyuan)){
            oks.setText("陶瓷同仁快来加入陶瓷名录");
        }else {
            oks.setText("产品："+product);
        }
        // imageUrl是图片的网络路径
        oks.setImageUrl(BaseConstants.LOGO_URL);
        // url是分享链接
        oks.setUrl(url);
        // comment是对这条分享的评论
        if("ZP".equals(laiyuan)){
            oks.setComment("陶瓷同仁快来加入陶瓷名录");
        }else if("ZX".equals(laiyuan)){
            oks.setComment("陶瓷同仁快来加入陶瓷名录");
        }else {
            oks.setComment("产品："+product);
        }
        // site是分享此内容的网站名称
        if("ZP".equals(laiyuan)){
            // The site name follows the same three-way choice as the title.
            oks.setSite(title+"招聘"+tit);
        }else if("ZX".equals(laiyuan)){
            oks.setSite(tit);
        }else {
            oks.setSite(title);
        }
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here. It walks the WebView history first, and returns true
        // in both cases so the system never finishes the activity itself.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (wb_issue.canGoBack()) {
            wb_issue.goBack();

        } else {
            finish();
        }
        return true;
    }

    @Override protected void onDestroy() {
        // Clears every cookie in the WebView store, not only the login cookie set in initView.
        // That cookie is set again on the next launch if the user is still logged in.
        super.onDestroy();
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Routes links, refreshes the title bar and share button after each page, and swaps in
     * errorHtml when a load fails.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never navigates on its own. http and https load
            // in this same view, tel opens the dial popup, mailto goes to a mail app, and any
            // other scheme is ignored.
            if (url.startsWith("tel:")) {
                showPopWindow(url);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Resends POST data when a page is reloaded; the base class declines by default.
            resend.sendToTarget();
        }

        @Override public void onPageFinished(WebView view, String url) {
            // When canGoBack is false this is the start page: the title is blanked and sharing
            // stays on. Deeper pages show the page title. News and recruitment details keep
            // sharing and fetch their title by the text after "=", so
            // "...RecruitInfoContent?i_ri_identifier=35" passes "35". All other pages hide the
            // share button.
            if (view.canGoBack()) {
                txt_title.setText(view.getTitle());
                if (url.toLowerCase().indexOf("InformationContent?i_cd_identifier".toLowerCase()) != -1) {
                    img_share.setVisibility(View.VISIBLE);
                    GetTit(BaseConstants.DynamicTitle,false,url.split("=")[1]);
                } else if (url.toLowerCase().indexOf("RecruitInfoContent?i_ri_identifier".toLowerCase()) != -1) {
                    img_share.setVisibility(View.VISIBLE);
                    GetTit(BaseConstants.RecruitmentTitle,true,url.split("=")[1]);
                }  else {
                    img_share.setVisibility(View.INVISIBLE);
                }
            } else {
                txt_title.setText("");
                img_share.setVisibility(View.VISIBLE);


            }
            // Recorded for every finished page, including the start page, so sharing always uses
            // the page on screen.
            Thisurl = url;
            System.out.println("@@@@@@@@@@@@@@@@+" +url);
            super.onPageFinished(view, url);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page with errorHtml so the WebView's own error page is not
            // shown.
            view.loadDataWithBaseURL("",errorHtml,"text/html","UTF-8","");
            Toast.makeText(IssueCompanyActivity.this,"无法连接服务器",Toast.LENGTH_SHORT).show();
        }
    }
}
