/*
 * Gives every titled screen the same setup: initView binds the three title-bar fields and routes
 * img_back taps to onClick, which finishes the screen. Subclasses that override onClick or
 * onItemClick call super first, as LoginActivity and NewEventActivity do, so the back button stays
 * handled. openActivity starts another screen with optional extras and applies the left-slide
 * transition.
 */
package com.solranex.master.ceramicsbusinesslisting.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solranex.master.ceramicsbusinesslisting.R;

/**
 * 带标题栏的界面基类。子类在 setContentView 之后调用 initView()，布局里须 include title_bar
 * (txt_title、img_back、img_share)。返回键关闭本界面，分享键默认隐藏，由子类按需显示。
 */
public class BaseActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    protected TextView txt_title;
    protected ImageView img_back;
    protected ImageView img_share;

    /**
     * 查找标题栏控件，返回键点击走 onClick。
     */
    protected void initView() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_back.setOnClickListener(this);
    }

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * An empty default, so screens without a list need no handler of their own.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * 打开界面，与首页相同的左滑动画。
     */
    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
        // Called right after startActivity so the slide applies to this transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
