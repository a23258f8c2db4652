/*
 * Acts as a hub for account settings. initView binds three clickable rows and a logout button to
 * this activity's onClick, and hides the aaa block when BaseApplication.userType is 2. onClick
 * sends each row to another screen, choosing the person or company detail form by userType. Logout
 * goes through a confirmation dialog before BaseApplication.instance.logout(false) runs and this
 * screen finishes.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solranex.master.ceramicsbusinesslisting.base.BaseActivity;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;

public class BasisInformationActivity extends BaseActivity {

    private RelativeLayout rl_basic_jibenxinxi,rl_basic_changephonenum,rl_person_mima;
    private Button logout;
    private LinearLayout aaa;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_basis_information);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        txt_title.setText("基本资料");
        aaa = (LinearLayout) findViewById(R.id.aaa);
        rl_basic_jibenxinxi = (RelativeLayout) findViewById(R.id.rl_basic_jibenxinxi);
        rl_basic_changephonenum = (RelativeLayout) findViewById(R.id.rl_basic_changephonenum);
        rl_person_mima = (RelativeLayout) findViewById(R.id.rl_person_mima);
        logout = (Button) findViewById(R.id.logout);
        rl_basic_jibenxinxi.setOnClickListener(this);
        rl_basic_changephonenum.setOnClickListener(this);
        rl_person_mima.setOnClickListener(this);
        logout.setOnClickListener(this);
        // Only userType 2 hides aaa; any other value, including 1 or an unset 0, leaves it
        // visible.
        if (BaseApplication.userType==2){
            aaa.setVisibility(View.GONE);
        }else {
            aaa.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before the switch, so any shared click handling in BaseActivity,
        // such as the title bar, still applies.
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_basic_jibenxinxi:
                // Type 1 opens the person form; every other value, 2 included, falls through to
                // the company form.
                if (BaseApplication.userType==1){
                    openActivity(BasisInformationPersonActivity.class);
                }else {
                    openActivity(BasisInformationCompanyActivity.class);
                }
                break;
            case R.id.rl_basic_changephonenum:
                openActivity(ChangePhoneActivity.class);
                break;
            case R.id.rl_person_mima:
                openActivity(ChangePasswordActivity.class);
                break;
            case R.id.logout:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BasisInformationActivity.this);
        builder.setTitle("提示");
        builder.setMessage("确定要退出登录吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only for the positive button; the negative button has a null listener, so
                // cancelling just dismisses the dialog and stays logged in.
                BaseApplication.instance.logout(false);
                // Finishing after logout keeps this settings screen from staying on the back
                // stack.
                BasisInformationActivity.this.finish();
            }
        }).setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
