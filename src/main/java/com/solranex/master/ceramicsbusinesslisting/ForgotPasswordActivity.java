/*
 * Resets a forgotten password in two server calls. The code link checks the phone number and posts
 * it to request a verification code, and the save button posts the phone number, code and new
 * password to the reset endpoint. Both requests go through BaseApplication.utils and get a JSON
 * reply whose "status" and "Msg" fields drive the screen. An accepted code request starts a
 * TimeCount that keeps the code link disabled while showing the seconds left, then re-enables it.
 * onDestroy cancels that timer, and a successful reset closes the screen.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

/**
 *
 * 功能：忘记密码
 * 
 */
public class ForgotPasswordActivity extends BaseActivity {
    private TextView get_verificationcode;
    private EditText phonenumber;
    private EditText verificationcode;
    private CheckBox is_show_password;
    private Button save;
    private EditText password;
    /**
     * Countdown for the code link. Each code request replaces it with a new instance, and it is
     * started only when the server reports success, so it can be non-null without ever running.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_forgot_password);
        // initView looks up views with findViewById, so it must run after setContentView.
        initView();
    }

   @Override protected void initView() {
        // Runs the base setup first. txt_title, used on the next line, is a field inherited from
        // BaseActivity.
        super.initView();
       txt_title.setText("忘记密码");
        is_show_password = (CheckBox)findViewById(R.id.is_show_password);
        save = (Button)findViewById(R.id.save);
        get_verificationcode = (TextView)findViewById(R.id.get_verificationcode);
        phonenumber = (EditText)findViewById(R.id.phonenumber);
        password = (EditText)findViewById(R.id.password);
        verificationcode = (EditText)findViewById(R.id.verificationcode);

        is_show_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation method can reset the cursor, so it is moved back
                    // to the end of the text. For example, with "abc123" entered it lands at index
                    // 6.
                    password.setSelection(password.getText().toString().length());
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password.setSelection(password.getText().toString().length());
                }
            }
        });

        get_verificationcode.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Checks run in order: an empty number first, then the format via
                // TelNumMatch.isValidPhoneNumber. Only a number that passes both reaches
                // getCheckNum. Input is trimmed, so "  " counts as empty.
                if (TextUtils.isEmpty(phonenumber.getText().toString().trim())) {
                    Toast.makeText(ForgotPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!TelNumMatch.isValidPhoneNumber(phonenumber.getText().toString().trim())) {
                    Toast.makeText(ForgotPasswordActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    getCheckNum();
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only emptiness is checked here, in the order phone, code, new password. The
                // first empty field gets its toast and nothing is sent.
                if (TextUtils.isEmpty(phonenumber.getText().toString().trim())) {
                    Toast.makeText(ForgotPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(verificationcode.getText().toString().trim())) {
                    Toast.makeText(ForgotPasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password.getText().toString().trim())) {
                    Toast.makeText(ForgotPasswordActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else {
                    ForgotPassword();
                }
            }
        });
    }

    /**
     *忘记密码
     *
     */
    private void ForgotPassword() {
        // Sends the trimmed new password, phone number and code as POST body fields named
        // password, nvc_mobile and Vcode to BaseConstants.ResetPassword.
        RequestParams params = new RequestParams();
        params.addBodyParameter("password", password.getText().toString().trim());
        params.addBodyParameter("nvc_mobile", phonenumber.getText().toString().trim());
        params.addBodyParameter("Vcode", verificationcode.getText().toString().trim());
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.ResetPassword, params,
            new RequestCallBack<String>() {
                @Override public void onSuccess(ResponseInfo<String> responseInfo) {
                    // A null body is treated like a network failure and gets the same toast as
                    // onFailure.
                    if (responseInfo.result != null) {
                        try {
                            System.out.println(responseInfo.result);
                            JSONObject obj = new JSONObject(responseInfo.result);
                            // getString throws JSONException when status or Msg is missing. That
                            // lands in the catch, which shows no toast.
                            String status = obj.getString("status");
                            String Msg = obj.getString("Msg");
                            if ("success".equals(status)) {
                                // Any status other than "success" keeps the screen open so the
                                // input can be corrected. The server's Msg is toasted either way,
                                // after finish() on success.
                                finish();
                            }
                            Toast.makeText(ForgotPasswordActivity.this, Msg, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override public void onFailure(HttpException e, String msg) {
                    Toast.makeText(ForgotPasswordActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     *获取验证码
     *
     */
    private void getCheckNum() {
        // 6000 * 10 gives 60000 ms, a 60-second countdown ticking every 1000 ms. It is created
        // here but started only after the server accepts the request.
        time = new TimeCount(6000 * 10, 1000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("nvc_mobile", phonenumber.getText().toString().trim());
        // The phone number is sent together with the fixed type value "2".
        params.addBodyParameter("type", "2");
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.GetPhoneVerificationCode, params,
            new RequestCallBack<String>() {
                @Override public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo.result != null) {
                        try {
                            System.out.println(responseInfo.result);
                            JSONObject obj = new JSONObject(responseInfo.result);
                            String status = obj.getString("status");
                            String Msg = obj.getString("Msg");
                            if ("success".equals(status)) {
                                // Starting the timer here rather than on click leaves the link
                                // clickable after a rejected or failed request. The server's Msg
                                // is shown only on rejection.
                                time.start();
                            } else {
                                Toast.makeText(ForgotPasswordActivity.this, Msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override public void onFailure(HttpException e, String msg) {
                    Toast.makeText(ForgotPasswordActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                }
            });
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no later onTick or onFinish touches the views of a
        // destroyed screen. The timer is null if no code was ever requested.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Drives the code link's disabled countdown look, and restores the link once the time is up.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * Undoes each change onTick makes (label, size, color, clickability) so a new code can be
         * requested.
         */
        @Override public void onFinish() {//计时完毕时触发
            get_verificationcode.setText("获取验证码");
            get_verificationcode.setTextSize(16);
            get_verificationcode.setTextColor(Color.parseColor("#3CA0F6"));
            get_verificationcode.setClickable(true);
        }

        /**
         * Disables the link again on every tick. Integer division truncates, so 42700 ms left
         * shows "42" ahead of the retry text.
         */
        @Override public void onTick(long millisUntilFinished) {//计时过程显示
            get_verificationcode.setClickable(false);
            get_verificationcode.setText(millisUntilFinished / 1000 + "秒后重试");
            get_verificationcode.setTextColor(Color.parseColor("#BDBDBD"));
            get_verificationcode.setTextSize(14);
        }
    }
}
