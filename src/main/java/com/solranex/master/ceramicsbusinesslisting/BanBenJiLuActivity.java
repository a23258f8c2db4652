/*
 * Shows a static screen: it registers with the shared application instance, inflates its layout
 * and sets the title text, and handles no input of its own.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.os.Bundle;

import com.solranex.master.ceramicsbusinesslisting.base.BaseActivity;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;

public class BanBenJiLuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before setContentView, the same order every screen here uses in onCreate.
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_ban_ben_ji_lu);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        txt_title.setText("版本记录");
    }
}
