/*
 * Lets the user change the phone number used to log in. Two flows share the phone field. Tapping
 * get_verificationcode validates the number and requests a code, and the 60-second TimeCount
 * countdown starts only when the server reports success. Tapping save validates the password,
 * number and code and posts them to EditPeisonMobile; on success the returned user data and the
 * new number, under "userName", are stored and the screen closes. The time field is created by
 * getCheckNum and cancelled in onDestroy, so no tick touches the views after the screen is gone.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solranex.master.ceramicsbusinesslisting.base.BaseActivity;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;
import com.solranex.master.ceramicsbusinesslisting.base.BaseConstants;
import com.solranex.master.ceramicsbusinesslisting.utils.TelNumMatch;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity {

    /**
     * The account password, the new phone number and the received code; the number field feeds
     * both the code request and the final change.
     */
    private EditText password, phonenumber, verificationcode;
    private TextView get_verificationcode;
    private Button save;
    /**
     * Countdown for the code button. It stays null until the first code request and is replaced by
     * a new instance on each request.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_change_phone);
        initView();
    }

    protected void initView() {
        super.initView();
        txt_title.setText("修改登录手机号");
        password = (EditText) findViewById(R.id.password);
        phonenumber = (EditText) findViewById(R.id.phonenumber);
        verificationcode = (EditText) findViewById(R.id.verificationcode);
        get_verificationcode = (TextView) findViewById(R.id.get_verificationcode);
        save = (Button) findViewById(R.id.save);
        get_verificationcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number must be non-empty and then pass TelNumMatch.isValidPhoneNumber before
                // any request is sent.
                if (TextUtils.isEmpty(phonenumber.getText().toString().trim())) {
                    Toast.makeText(ChangePhoneActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!TelNumMatch.isValidPhoneNumber(phonenumber.getText().toString().trim())) {
                    Toast.makeText(ChangePhoneActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    getCheckNum();
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is checked for all three fields before the number's format is checked,
                // so an empty form reports the missing password first.
                if (TextUtils.isEmpty(password.getText().toString().trim())) {
                    Toast.makeText(ChangePhoneActivity.this, "请输入原密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phonenumber.getText().toString().trim())) {
                    Toast.makeText(ChangePhoneActivity.this, "请输入新手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(verificationcode.getText().toString().trim())) {
                    Toast.makeText(ChangePhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (!TelNumMatch.isValidPhoneNumber(phonenumber.getText().toString().trim())) {
                    Toast.makeText(ChangePhoneActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    ChangePhone();
                }
            }
        });
    }

    private void ChangePhone() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("i_bu_identifier", "" + BaseApplication.i_bu_identifier);
        // The password goes out as trimmed plain text here, whereas ChangePasswordActivity passes
        // the old password through Md5.md5.
        params.addBodyParameter("password", password.getText().toString().trim());
        params.addBodyParameter("nvc_mobile", phonenumber.getText().toString().trim());
        params.addBodyParameter("Vcode", verificationcode.getText().toString().trim());
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.EditPeisonMobile,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo.result != null) {
                            try {
                                System.out.println(responseInfo.result);
                                JSONObject obj = new JSONObject(responseInfo.result);
                                String status = obj.getString("status");
                                String Msg = obj.getString("Msg");
                                // Only a "success" status stores data and finishes the screen, but
                                // the server's Msg is toasted for any status. A JSONException from
                                // a missing key is only printed.
                                if ("success".equals(status)) {
                                    String data = obj.getString("data");
                                    BaseApplication.instance.SetUserInfo(data);
                                    // The new trimmed number replaces the value stored under
                                    // "userName" and is committed before the screen closes.
                                    BaseApplication.editer_jizhumima.putString("userName",
                                            phonenumber.getText().toString().trim());
                                    BaseApplication.editer_jizhumima.commit();
                                    finish();
                                }
                                Toast.makeText(ChangePhoneActivity.this, Msg, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(ChangePhoneActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(ChangePhoneActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getCheckNum() {
        // The timer is built before the request but started only on success, so a failed or
        // rejected request leaves the button clickable with its label unchanged.
        time = new TimeCount(60000, 1000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("nvc_mobile", phonenumber.getText().toString().trim());
        params.addBodyParameter("type", "1");
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.GetPhoneVerificationCode,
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
                                    time.start();
                                } else {
                                    // A rejected code request shows the server's message and
                                    // starts no countdown.
                                    Toast.makeText(ChangePhoneActivity.this, Msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(ChangePhoneActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(ChangePhoneActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // time is null when no code was ever requested. Cancelling stops pending ticks, so onTick
        // and onFinish cannot run against views of a destroyed screen.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * An inner class rather than a static one, so the callbacks can reach get_verificationcode in
     * the enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get_verificationcode.setClickable(false);
            get_verificationcode.setText(millisUntilFinished / 1000 + "秒后重试");
            get_verificationcode.setTextColor(Color.parseColor("#BDBDBD"));
            get_verificationcode.setTextSize(14);
        }

        @Override
        public void onFinish() {
            get_verificationcode.setText("获取验证码");
            get_verificationcode.setTextSize(16);
            get_verificationcode.setTextColor(Color.parseColor("#3CA0F6"));
            get_verificationcode.setClickable(true);
        }
    }
}
