/*
 * Lets the signed-in user change their password. The save button's listener checks the three
 * fields in a fixed order and calls ChangePassword only when every check passes. ChangePassword
 * posts the user identifier with the old and new passwords. When the response has a "success"
 * status, its callback stores the returned user data and the new password, then closes the screen.
 * The new password saved on success is read from its field again when the response arrives, not
 * when save was tapped.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solranex.master.ceramicsbusinesslisting.base.BaseActivity;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;
import com.solranex.master.ceramicsbusinesslisting.base.BaseConstants;
import com.solranex.master.ceramicsbusinesslisting.utils.Md5;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

    /**
     * The current password, the new password and its confirmation, read by both the validation and
     * the request.
     */
    private EditText password, new_password, true_password;
    private Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_change_password);
        // Must run after setContentView, because it looks up every widget by id in that layout.
        initView();
    }

    protected void initView() {
        super.initView();
        txt_title.setText("修改密码");
        password = (EditText) findViewById(R.id.password);
        new_password = (EditText) findViewById(R.id.new_password);
        true_password = (EditText) findViewById(R.id.true_password);
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and only the first failing one shows a toast. Every
                // value is trimmed first, so a field holding only spaces counts as empty.
                if (TextUtils.isEmpty(password.getText().toString().trim())) {
                    Toast.makeText(ChangePasswordActivity.this, "请输入原密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(new_password.getText().toString().trim())) {
                    Toast.makeText(ChangePasswordActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(true_password.getText().toString().trim())) {
                    Toast.makeText(ChangePasswordActivity.this, "请确认新密码", Toast.LENGTH_SHORT).show();
                } else if (!true_password.getText().toString().trim().equals(new_password.getText().toString().trim())) {
                    Toast.makeText(ChangePasswordActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                } else {
                    ChangePassword();
                }
            }
        });
    }

    private void ChangePassword() {
        RequestParams params = new RequestParams();
        // The numeric identifier from BaseApplication is turned into a string by prefixing "".
        params.addBodyParameter("i_bu_identifier", "" + BaseApplication.i_bu_identifier);
        // The old password is passed through Md5.md5 before sending, while the new password on the
        // next line is sent as the trimmed text.
        params.addBodyParameter("old_password", Md5.md5(password.getText().toString().trim()));
        params.addBodyParameter("password", new_password.getText().toString().trim());
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.ChangePassword,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null result gets the same "cannot connect" toast as a transport
                        // failure.
                        if (responseInfo.result != null) {
                            try {
                                System.out.println(responseInfo.result);
                                JSONObject obj = new JSONObject(responseInfo.result);
                                String status = obj.getString("status");
                                String Msg = obj.getString("Msg");
                                // Only a "success" status updates stored data and finishes the
                                // screen, but the server's Msg is shown as a toast for any status.
                                // A missing status or Msg key throws JSONException, which is only
                                // printed, so the user then sees nothing.
                                if ("success".equals(status)) {
                                    String data = obj.getString("data");
                                    BaseApplication.instance.SetUserInfo(data);
                                    // The trimmed new password is stored under "passWord" and
                                    // committed before finish is called.
                                    BaseApplication.editer_jizhumima.putString("passWord",
                                            new_password.getText().toString().trim());
                                    BaseApplication.editer_jizhumima.commit();
                                    finish();
                                }
                                Toast.makeText(ChangePasswordActivity.this, Msg, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(ChangePasswordActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(ChangePasswordActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
