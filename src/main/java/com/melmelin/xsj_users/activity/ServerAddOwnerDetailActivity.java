/*
 * Shows an activity detail page by inflating its layout and setting the title bar text. Its init,
 * loadData, setData and click hooks are empty.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

/**
 * 活动详情页
 */
public class ServerAddOwnerDetailActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_add_owner_detail);
        setMiddleName("活动详情",true);
    }

    @Override
    public void init() {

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
