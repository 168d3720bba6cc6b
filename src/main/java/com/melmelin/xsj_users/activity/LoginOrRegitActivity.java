package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.app.SysActivity;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

/**
 * 登录或注册：两个按钮，分别进入登录和注册。
 * LoginActivity is opened without "flag", so a login from here stores the user and opens
 * MainActivity (with "flag" it would only finish, leaving the user on this screen).
 */
public class LoginOrRegitActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_regist);
        // Registered like the login screen, so leaving the app from there closes this one too.
        SysActivity.getInstance().addActivity(this);
    }

    @Override
    public void init() {
        findViewById(R.id.bt_login_or_regist_login).setOnClickListener(this);
        findViewById(R.id.bt_login_or_regist_regist).setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login_or_regist_login:
                startActivity(LoginActivity.class);
                break;
            case R.id.bt_login_or_regist_regist:
                startActivity(RegistSelectmode.class);
                break;
        }
    }
}
