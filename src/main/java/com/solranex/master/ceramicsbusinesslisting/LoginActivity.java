/*
 * Logs a user in with mobile number and password, filling both fields at start from the values
 * last saved in sp_jizhumima. Login and forgot-password taps come through onClick, which passes to
 * BaseActivity first so the back button still closes the screen. Login checks both fields are
 * non-empty and posts them to the Login endpoint. A "success" reply hands its data string to
 * BaseApplication.SetUserInfo, saves the typed values back to sp_jizhumima, may open
 * NewEventActivity, and closes this screen; the reply's Msg is toasted in every parsed case.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 功能：登录
 * 记住的用户名和密码从 sp_jizhumima 读出；带 "Event" 为 true 启动时，登录后打开最新活动。
 */
public class LoginActivity extends BaseActivity {

    private EditText phonenumber, password;
    private Button login;
    private TextView forgot_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        txt_title.setText("登录");
        phonenumber = (EditText) findViewById(R.id.phonenumber);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        forgot_password = (TextView) findViewById(R.id.forgot_password);
        // The "" default means a first run shows empty fields instead of null text.
        phonenumber.setText(BaseApplication.sp_jizhumima.getString("userName", ""));
        password.setText(BaseApplication.sp_jizhumima.getString("passWord", ""));
        // Both views use this activity as listener, so their taps reach the onClick override
        // below.
        login.setOnClickListener(this);
        forgot_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles img_back by finishing; ids matched by neither switch are ignored.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login:
                // Only emptiness after trimming is checked before the request is sent.
                if (TextUtils.isEmpty(phonenumber.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    Login();
                }
                break;
            //忘记密码
            case R.id.forgot_password:
                openActivity(ForgotPasswordActivity.class);
                break;
        }
    }

    /**
     * Sends the trimmed mobile number and password as form body fields; the reply is handled on
     * the callback below.
     */
    private void Login() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("nvc_mobile", phonenumber.getText().toString().trim());
        params.addBodyParameter("password", password.getText().toString().trim());
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.Login,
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
                                    // data is read only on success; if it is missing, getString
                                    // throws, so nothing is saved, the screen stays open and the
                                    // error is only printed.
                                    String data = obj.getString("data");
                                    // Hands the raw data string to the application before any
                                    // follow-on screen is opened.
                                    BaseApplication.instance.SetUserInfo(data);
                                    BaseApplication.editer_jizhumima.putString("userName",
                                            phonenumber.getText().toString().trim());
                                    BaseApplication.editer_jizhumima.putString("passWord",
                                            password.getText().toString().trim());
                                    // commit() writes synchronously, so the saved values are in
                                    // place before the screen closes and are read back the next
                                    // time initView runs.
                                    BaseApplication.editer_jizhumima.commit();
                                    // The Event extra defaults to false, so only a caller that set
                                    // it true is sent on to the latest-events list after login.
                                    if (getIntent().getBooleanExtra("Event", false)) {
                                        openActivity(NewEventActivity.class);
                                    }
                                    finish();
                                }
                                // Runs after finish() too, so Msg is shown for success and for any
                                // other status.
                                Toast.makeText(LoginActivity.this, Msg, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(LoginActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
