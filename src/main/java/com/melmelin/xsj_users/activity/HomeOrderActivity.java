/*
 * Only sets the activity_home_order layout; its lifecycle hooks and click handler have empty
 * bodies, so it sets no title, data or listener.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

public class HomeOrderActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_order);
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
