/*
 * Shows the payment-explanation screen from a fixed layout. Unlike the neighbouring screens,
 * onCreate sets no action-bar title, and every base-activity hook is left empty.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

/**
 * 支付说明界面
 */

public class ServerPayInfoHelpActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_pay_info_help);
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
