/*
 * Shows a static screen: it registers with the shared application instance, inflates its layout
 * and sets the title text, and handles no input of its own.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.os.Bundle;

import com.solranex.master.ceramicsbusinesslisting.base.BaseActivity;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set, the same order every screen here uses in onCreate.
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_about_us);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        txt_title.setText("关于我们");
    }
}
