/*
 * Fetches the latest-events list for the logged-in user and shows it as a list of images, opening
 * an event's URL when its row is tapped. onCreate builds the views and then posts the user id and
 * MD5 password held on BaseApplication to GetLatestActivityList. On a "success" reply the data
 * array is parsed with fastjson into events, and only then is the adapter attached, so events
 * stays null and the list shows nothing until the reply arrives. Any other status toasts the
 * server's Msg; a null result or network failure toasts a connection message.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.master.ceramicsbusinesslisting.base.BaseActivity;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;
import com.solranex.master.ceramicsbusinesslisting.base.BaseConstants;
import com.solranex.master.ceramicsbusinesslisting.beans.NewEvent;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：最新活动（登录用户），点击一条打开它的活动页
 */
public class NewEventActivity extends BaseActivity {

    private ListView lv_new_event;
    private List<NewEvent> events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_new_event);
        initView();
        // Requested after initView so lv_new_event exists when the callback sets its adapter.
        GetLatestActivityList();
    }

    @Override
    protected void initView() {
        super.initView();
        txt_title.setText("最新活动");
        lv_new_event = (ListView) findViewById(R.id.lv_new_event);
        lv_new_event.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Rows only exist once an adapter is set, and that happens only after events is filled, so
        // events is not null when a row is tapped.
        String url = events.get(position).getNvc_activity_url();
        // A row with a null or empty URL does nothing; otherwise ACTION_VIEW lets the system
        // choose an app for the link.
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    private void GetLatestActivityList() {
        RequestParams params = new RequestParams();
        // Concatenating with "" turns the numeric id into the string form the body parameter
        // takes.
        params.addBodyParameter("i_bu_identifier", "" + BaseApplication.i_bu_identifier);
        params.addBodyParameter("password", BaseApplication.nvc_password_md5);
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.GetLatestActivityList,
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
                                    // Each successful reply replaces events and attaches a new
                                    // adapter, so the list always shows the latest parsed array.
                                    events = JSON.parseArray(obj.getString("data"), NewEvent.class);
                                    lv_new_event.setAdapter(new NewEventAdapter());
                                } else {
                                    // Unlike the login and join screens, Msg is toasted here only
                                    // when the status is not success.
                                    Toast.makeText(NewEventActivity.this, Msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(NewEventActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(NewEventActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    class NewEventAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The null check covers the time before the first successful reply and a data value
            // that parses to null.
            return events == null ? 0 : events.size();
        }

        @Override
        public Object getItem(int position) {
            return events.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; passing parent with attachToRoot false gives
            // it list layout params without adding it to the list.
            View view = LayoutInflater.from(NewEventActivity.this)
                    .inflate(R.layout.adapter_new_event, parent, false);
            ImageView img_new_event = (ImageView) view.findViewById(R.id.img_new_event);
            // Only the event image is bound, loaded by URL through the shared image loader with
            // the application's display config.
            BaseApplication.imageUtils.display(img_new_event,
                    events.get(position).getNvc_activity_image(), BaseApplication.config);
            return view;
        }
    }
}
