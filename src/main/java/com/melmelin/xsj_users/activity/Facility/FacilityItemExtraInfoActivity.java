/*
 * Shows a screen that inflates activity_facility_extra_item, binds its views with ButterKnife and
 * titles itself 私人教练. It loads no data and reacts to no clicks, since loadData, setData and
 * onClick are empty.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

/**
 * 私人教练
 */
public class FacilityItemExtraInfoActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_extra_item);
        ButterKnife.bind(this);
    }

    @Override
    public void init() {
        setMiddleName("私人教练", true);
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
