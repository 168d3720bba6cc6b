/*
 * Settings screen. It registers itself with SysActivity and shows the app version in init. Its
 * three rows open the account, notification and system screens through the click methods the
 * binder wires up.
 */
package com.melmelin.xsj_users.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.app.SysActivity;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.unit.VersionUtil;

/**
 * 设置界面
 */

public class SetActivity extends BaseActionBarActivity {
    @Bind(R.id.tv_version)
    TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Adds this screen to SysActivity's shared instance, as the account and password screens
        // also do.
        SysActivity.getInstance().addActivity(this);
        setMiddleName("设置", true);
    }

    @butterknife.OnClick(R.id.activity_set_tv_acount)
    void nextAcount() {
        // An explicit Intent is built here, while the other two rows pass their target class to
        // the base activity's startActivity(Class) helper.
        startActivity(new Intent(SetActivity.this, SetAcountActivity.class));
    }

    @butterknife.OnClick(R.id.activity_set_tv_news)
    void nextNews() {
        startActivity(SetNewsActivity.class);
    }

    @butterknife.OnClick(R.id.activity_set_tv_system)
    void nextSystem() {
        startActivity(SetSystemActivity.class);
    }

    @Override
    public void init() {
        // The label is the fixed prefix followed by VersionUtil's result. If that result were 1.0,
        // the text would read "当前版本: 1.0".
        tv_version.setText("当前版本: " + VersionUtil.getVersion(SetActivity.this));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {
    }

    @Override
    public void onClick(View v) {

    }
}
