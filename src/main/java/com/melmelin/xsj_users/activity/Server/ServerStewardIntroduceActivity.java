/*
 * Shows a static explanation screen: onCreate inflates a fixed layout and sets the action-bar
 * title, and the overridden init, loadData, setData and onClick hooks do nothing.
 */
package com.melmelin.xsj_users.activity.Server;

import android.os.Bundle;
import android.view.View;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

public class ServerStewardIntroduceActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_steward_introduce);
        setMiddleName("物业缴费说明",true);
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
