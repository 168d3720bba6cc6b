/*
 * Displays an authorization code handed over by the starting screen, with the identity it grants
 * and the room. The values come from the intent extras "code", "type" and "roomHouse", which init
 * reads after onCreate has set the layout.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

/**
 * 授权码：显示生成的授权码、授权身份（"type" 1 家属，2 租客）和所授权的房间。
 */
public class UserShouQuanTypeActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_shou_quan_code);
        setMiddleName("授权码", true);
    }

    /**
     * Only a "type" of exactly "1" shows 家属; any other value, or no extra at all, shows 租客.
     */
    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_shou_quan_code)).setText(getIntent().getStringExtra("code"));
        ((TextView) findViewById(R.id.tv_shou_quan_type)).setText("1".equals(getIntent().getStringExtra("type")) ? "家属" : "租客");
        ((TextView) findViewById(R.id.tv_shou_quan_room)).setText(getIntent().getStringExtra("roomHouse"));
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
