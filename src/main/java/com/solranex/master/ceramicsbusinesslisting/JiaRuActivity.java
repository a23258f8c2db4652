/*
 * Validates a company name, contact name and mobile number when save is tapped, then posts them to
 * the AddAskJoin endpoint through the shared HTTP client on BaseApplication. onCreate registers
 * the screen and inflates the layout before initView, because initView looks up the title bar and
 * form fields. The click listener shows only the first validation message that applies, or calls
 * AddAskJoin when all checks pass. The JSON reply decides what happens next: status "success"
 * closes the screen, and the reply's Msg text is toasted either way.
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
import com.solranex.master.ceramicsbusinesslisting.utils.TelNumMatch;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：申请入驻
 */
public class JiaRuActivity extends BaseActivity {

    private EditText company_name, name, phonenumber;
    private Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_jia_ru);
        // initView looks up the title bar and fields through findViewById, so it has to follow
        // setContentView or BaseActivity.initView would get null for img_back and throw.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        txt_title.setText("申请入驻");
        company_name = (EditText) findViewById(R.id.company_name);
        name = (EditText) findViewById(R.id.name);
        phonenumber = (EditText) findViewById(R.id.phonenumber);
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, so one tap gives at most
                // one toast; each value is trimmed, so a field of spaces counts as empty.
                if (TextUtils.isEmpty(company_name.getText().toString().trim())) {
                    Toast.makeText(JiaRuActivity.this, "请输入公司名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(name.getText().toString().trim())) {
                    Toast.makeText(JiaRuActivity.this, "请输入联系人", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phonenumber.getText().toString().trim())) {
                    Toast.makeText(JiaRuActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!TelNumMatch.isValidPhoneNumber(phonenumber.getText().toString().trim())) {
                    Toast.makeText(JiaRuActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    AddAskJoin();
                }
            }
        });
    }

    /**
     * Reads and trims the three fields again, so the values sent are the ones on screen at send
     * time, which the click handler has just validated.
     */
    private void AddAskJoin() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("nvc_company_name", company_name.getText().toString().trim());
        params.addBodyParameter("nvc_name", name.getText().toString().trim());
        params.addBodyParameter("nvc_mobile", phonenumber.getText().toString().trim());
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.AddAskJoin,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null result gets the same connection-failure toast as onFailure.
                        if (responseInfo.result != null) {
                            try {
                                System.out.println(responseInfo.result);
                                JSONObject obj = new JSONObject(responseInfo.result);
                                // getString throws JSONException when a key is absent, so a reply
                                // without status or Msg is only printed and the user sees nothing.
                                String status = obj.getString("status");
                                String Msg = obj.getString("Msg");
                                if ("success".equals(status)) {
                                    // finish() only schedules the close, so the toast below still
                                    // runs and Msg is shown on success as well as on any other
                                    // status.
                                    finish();
                                }
                                Toast.makeText(JiaRuActivity.this, Msg, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(JiaRuActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(JiaRuActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
