/*
 * Shows the sign-up screen. onCreate sets the layout and a titled action bar, and the init,
 * loadData, setData and onClick hooks required by the base activity are left empty, so the screen
 * adds no behaviour beyond its layout.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

public class ServerAddOwnerZiJanSignUpActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_add_owner_zi_jan_sign_up);
        setMiddleName("我要报名",true);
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
