/*
 * Shows a static terms page. onCreate only sets its layout, with no title call unlike the sibling
 * screens, and init, loadData, setData and onClick are empty, so no code here loads data or
 * handles clicks.
 */
package com.melmelin.xsj_users.activity.Server;

import android.os.Bundle;
import android.view.View;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

public class ServerStewardBorrowTermsActivity extends BaseActionBarActivity {

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_steward_borrow_terms);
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
