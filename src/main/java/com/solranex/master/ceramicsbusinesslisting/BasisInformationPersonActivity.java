/*
 * Edits a person's profile. initView fills a name field and a company-name field from the cached
 * BaseApplication values and hides the company row when is_bind is 1. The save button posts both
 * fields with the user ID and nvc_password_md5 to EditPersonInfo. On a success response it hands
 * the returned data to BaseApplication.instance.SetUserInfo and finishes. Every parsed response
 * shows the server message, and a null body or a failed request shows a connection-failure toast.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public class BasisInformationPersonActivity extends BaseActivity {

    private EditText et_person_name;
    private EditText et_com_person_name;
    private RelativeLayout et_com_person_name_layout;
    private Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_basis_information_person);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        txt_title.setText("基本信息");
        et_person_name = (EditText) findViewById(R.id.et_person_name);
        et_com_person_name = (EditText) findViewById(R.id.et_com_person_name);
        et_com_person_name_layout = (RelativeLayout) findViewById(R.id.et_com_person_name_layout);
        save = (Button) findViewById(R.id.save);
        et_person_name.setText(BaseApplication.name);
        et_com_person_name.setText(BaseApplication.compName);
        // Only the row's visibility changes; its EditText still holds compName and is still sent
        // on save.
        if (BaseApplication.is_bind==1){
            et_com_person_name_layout.setVisibility(View.GONE);
        }else {
            et_com_person_name_layout.setVisibility(View.VISIBLE);
        }
        // An anonymous listener is used here rather than the activity's own onClick, so this
        // button does not go through BaseActivity's click handler.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeBasisInformationPerson();
            }
        });
    }
    /**
     * Both names are trimmed, so input that is only whitespace is sent as an empty string.
     */
    private void ChangeBasisInformationPerson() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("i_bu_identifier", BaseApplication.i_bu_identifier+"");//用户ID
        params.addBodyParameter("password", BaseApplication.nvc_password_md5);
        params.addBodyParameter("nvc_name", et_person_name.getText().toString().trim());
        params.addBodyParameter("nvc_belong_company", et_com_person_name.getText().toString().trim());//厂商名称
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.EditPersonInfo, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null body is treated like a connection failure.
                if (responseInfo.result != null) {
                    try {
                        System.out.println(responseInfo.result);
                        JSONObject obj = new JSONObject(responseInfo.result);
                        String status = obj.getString("status");
                        String Msg = obj.getString("Msg");
                        // Only a success status refreshes the cached profile and finishes; the Msg
                        // toast follows in either case, so the user sees the server's reply.
                        if ("success".equals(status)) {
                            String data = obj.getString("data");
                            BaseApplication.instance.SetUserInfo(data);
                            finish();
                        }
                        Toast.makeText(BasisInformationPersonActivity.this, Msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(BasisInformationPersonActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(BasisInformationPersonActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
