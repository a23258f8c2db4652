/*
 * Edits a company profile in two phases. initView fills the form from the cached BaseApplication
 * fields and maps the stored type, model and region IDs to display names by scanning the TypeData,
 * ModelData and AddressData tables. The type, model and region rows open picker screens;
 * onActivityResult stores what they return and sets the leixing, moshi and diqu flags. On save,
 * ChangeBasisInformationPerson posts each field from the picker when its flag is set and from the
 * cache otherwise. A success response refreshes the cache and closes the screen.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.content.Intent;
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
import com.solranex.master.ceramicsbusinesslisting.beans.AddressData;
import com.solranex.master.ceramicsbusinesslisting.beans.ModelData;
import com.solranex.master.ceramicsbusinesslisting.beans.TypeData;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BasisInformationCompanyActivity extends BaseActivity {

    private TextView tv_bas_com_name_nr,tv_das_com_type,tv_das_com_model,tv_das_com_diqu;
    private EditText et_das_com_youbian,et_das_com_address;
    private Button save;
    /**
     * Picker results, valid only when the matching flag below is true; they stay 0 or null until a
     * picker returns.
     */
    private int type_id,model_id,ProvinceId, CityId,CountyId;
    private String type_name,model_name,address;
    /**
     * Each flag turns true once its picker returns RESULT_OK and never resets, so the picked value
     * is sent on every later save.
     */
    private  boolean leixing,moshi,diqu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_basis_information_company);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        txt_title.setText("基本信息");
        tv_bas_com_name_nr = (TextView) findViewById(R.id.tv_bas_com_name_nr);
        tv_das_com_type = (TextView) findViewById(R.id.tv_das_com_type);
        tv_das_com_model = (TextView) findViewById(R.id.tv_das_com_model);
        tv_das_com_diqu = (TextView) findViewById(R.id.tv_das_com_diqu);

        et_das_com_youbian = (EditText) findViewById(R.id.et_das_com_youbian);
        et_das_com_address = (EditText) findViewById(R.id.et_das_com_address);

        save = (Button) findViewById(R.id.save);
        tv_das_com_type.setOnClickListener(this);
        tv_das_com_model.setOnClickListener(this);
        tv_das_com_diqu.setOnClickListener(this);
        save.setOnClickListener(this);

        tv_bas_com_name_nr.setText(BaseApplication.compName);
        et_das_com_youbian.setText(BaseApplication.nvc_postcode);
        et_das_com_address.setText(BaseApplication.nvc_address);

        // Linear scan mapping the stored type ID to its name; with no match the TextView keeps its
        // layout text, and with duplicate IDs the last match wins.
        for (int i = 0; i <TypeData.TYPE_ID.length; i++) {
            if (BaseApplication.i_cti_identifier==TypeData.TYPE_ID[i]){
                tv_das_com_type.setText(TypeData.TYPE_NAME[i]);
            }
        }
        for (int i = 0; i < ModelData.MODEL_ID.length; i++) {
            if (BaseApplication.i_mm_identifier==ModelData.MODEL_ID[i]){
                tv_das_com_model.setText(ModelData.MODEL_NAME[i]);
            }
        }
        // The indices default to 0, so an unmatched province falls back to row 0 for the city
        // lookup, and an unmatched city falls back to row 0 for the county lookup.
        String p = null;
        String c = null;
        String cc = null;
        int p_id = 0;
        int c_id = 0;
        int cc_id = 0;
        // Records both the name and the row index; the index picks the nested city and county
        // arrays below.
        for (int i = 0; i<AddressData.P_ID.length; i++) {
            if (BaseApplication.i_p_identifier==AddressData.P_ID[i]){
                p =  AddressData.PROVINCES[i];
                p_id = i;
            }
        }
        // Scans only the matched province's cities; for example, if the province matched at index
        // 3, C_ID[3] is searched and CITIES[3][i] gives the name.
        for (int i = 0; i<AddressData.C_ID[p_id].length; i++) {
            if (BaseApplication.i_c_identifier==AddressData.C_ID[p_id][i]){
                c = AddressData.CITIES[p_id][i];
                c_id = i;
            }
        }
        // Indexed by both parents, so COUNTIES[p_id][c_id] is searched only after both indices are
        // settled.
        for (int i = 0; i< AddressData.C_C_ID[p_id][c_id].length; i++) {
            if (BaseApplication.i_co_identifier==AddressData.C_C_ID[p_id][c_id][i]){
                cc =  AddressData.COUNTIES[p_id][c_id][i];
                cc_id = i;
            }
        }

        // A missing or "不限" province is shown as "不限", while such a city or county becomes an
        // empty string, so a province with no matched city shows just its own name.
        if ("不限".equals(p)||TextUtils.isEmpty(p)){
            p="不限";
        }
        if ("不限".equals(c)||TextUtils.isEmpty(c)){
            c="";
        }
        if ("不限".equals(cc)||TextUtils.isEmpty(cc)){
            cc="";
        }

        System.out.println("@@@@@@@@@@@@@@@@+"+ p_id+"_"+c_id+"_"+cc_id);
        System.out.println("@@@@@@@@@@@@@@@@+"+p+"_"+c+"_"+cc);
        // Joined with no separator, for example province, city and county names run together as
        // one string.
        tv_das_com_diqu.setText(p+c+cc);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_das_com_type:
                // The request codes 11, 22 and 33 must match the checks in onActivityResult, or
                // the picked value is ignored.
                startActivityForResult(new Intent(BasisInformationCompanyActivity.this,SelectTypeActivity.class), 11);
                break;
            case R.id.tv_das_com_model:
                startActivityForResult(new Intent(BasisInformationCompanyActivity.this,SelectModelActivity.class), 22);
                break;
            case R.id.tv_das_com_diqu:
                startActivityForResult(new Intent(BasisInformationCompanyActivity.this,SelectCeramicsAddressActivity.class), 33);
                break;
            case R.id.save:
                // The company form saves through this method, despite its name.
                ChangeBasisInformationPerson();
                break;
        }
    }
    private void ChangeBasisInformationPerson() {
        // Every request carries the user ID and nvc_password_md5 along with the profile fields.
        RequestParams params = new RequestParams();
        params.addBodyParameter("i_bu_identifier", BaseApplication.i_bu_identifier+"");//用户ID
        params.addBodyParameter("password", BaseApplication.nvc_password_md5);
        // 未重新选择时沿用已保存的值
        if (leixing){
            params.addBodyParameter("i_cti_identifier", type_id+"");
        }else {
            params.addBodyParameter("i_cti_identifier", BaseApplication.i_cti_identifier+"");
        }
        if (moshi){
            params.addBodyParameter("i_mm_identifier", model_id+"");
        }else {
            params.addBodyParameter("i_mm_identifier", BaseApplication.i_mm_identifier+"");
        }
        // The three region IDs move as one group, all from the picker or all from the cache, so a
        // saved region never mixes the two sources.
        if (diqu){
            params.addBodyParameter("i_p_identifier", ProvinceId+"");
            params.addBodyParameter("i_c_identifier", CityId+"");
            params.addBodyParameter("i_co_identifier", CountyId+"");
        }else {
            params.addBodyParameter("i_p_identifier", BaseApplication.i_p_identifier+"");
            params.addBodyParameter("i_c_identifier", BaseApplication.i_c_identifier+"");
            params.addBodyParameter("i_co_identifier", BaseApplication.i_co_identifier+"");
        }
        // Postcode and address always come from the edit texts, trimmed, so a cleared field is
        // sent as an empty string.
        params.addBodyParameter("nvc_postcode", et_das_com_youbian.getText().toString().trim());
        params.addBodyParameter("nvc_address", et_das_com_address.getText().toString().trim());//详细地址
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.EditEnterpriseInfo, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null body gets the same connection-failure toast as onFailure.
                if (responseInfo.result != null) {
                    try {
                        System.out.println(responseInfo.result);
                        JSONObject obj = new JSONObject(responseInfo.result);
                        String status = obj.getString("status");
                        String Msg = obj.getString("Msg");
                        // Only on success is the returned data handed to SetUserInfo and the
                        // screen finished; the server's Msg toast is shown for any parsed status.
                        if ("success".equals(status)) {
                            String data = obj.getString("data");
                            BaseApplication.instance.SetUserInfo(data);
                            finish();
                        }
                        Toast.makeText(BasisInformationCompanyActivity.this, Msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(BasisInformationCompanyActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(BasisInformationCompanyActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //  ===============  地址
        if (requestCode == 33 && resultCode == RESULT_OK && data != null) {
            address = data.getStringExtra("ADDRESS");
            // Missing ID extras default to 0.
            ProvinceId = data.getIntExtra("ProvinceId", 0);
            CityId = data.getIntExtra("CityId", 0);
            CountyId = data.getIntExtra("CountyId", 0);
            tv_das_com_diqu.setText(address);
            diqu =true;
        }
        //  ===============  类型
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            type_name = data.getStringExtra("type_name");
            type_id = data.getIntExtra("type_id", 0);
            tv_das_com_type.setText(type_name);
            System.out.println("@@@@@@@@@@@@type_name"+type_name);
            leixing=true;
        }
        //  ================ 模式
        if (requestCode == 22 && resultCode == RESULT_OK && data != null) {
            model_name = data.getStringExtra("model_name");
            model_id = data.getIntExtra("model_id", 0);
            tv_das_com_model.setText(model_name);
            moshi = true;
        }
        // Called after the local handling, so a result is processed here first whether or not
        // BaseActivity also acts on it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
