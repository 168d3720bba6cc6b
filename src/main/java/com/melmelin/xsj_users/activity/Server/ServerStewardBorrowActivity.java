/*
 * Hosts the borrow feature as two tabs, one for making a request and one listing orders, in a
 * ViewPager driven by a SmartTabLayout. onCreate only sets the layout and title. init hands the
 * titles, fragment classes and both views to SliderItem.resetSlider, and the remaining callbacks
 * do nothing.
 */
package com.melmelin.xsj_users.activity.Server;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.fragment.ServerStewardBorrowWantFragment;
import com.melmelin.xsj_users.fragment.ServerStewardBorrowWantListFragment;
import com.melmelin.xsj_users.helper.SliderItem;

public class ServerStewardBorrowActivity extends BaseActionBarActivity {

    @Bind(R.id.top_bar_user_shou_quan)
    SmartTabLayout smartTabLayout;
    @Bind(R.id.viewpager_reservation)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_tab_layout);
        setMiddleName("我要借用", true);
    }

    @Override
    public void init() {
        String[] texts = {"我要借用", "订单列表"};
        // The two arrays are passed side by side, with the titles in the same order as the
        // fragment classes, so adding a tab means extending both.
        Class[] classes = new Class[]{ServerStewardBorrowWantFragment.class, ServerStewardBorrowWantListFragment.class};
        SliderItem.resetSlider(this, texts, classes, getSupportFragmentManager(), smartTabLayout, viewPager);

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
