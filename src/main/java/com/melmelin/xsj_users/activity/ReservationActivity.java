/*
 * Shows the repair screen as two swipeable tabs in the shared tab-pager layout.
 * SliderItem.resetSlider builds them from the title array and the fragment class array.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.fragment.ReservationFixFragment;
import com.melmelin.xsj_users.fragment.ReservationOrderListFragment;
import com.melmelin.xsj_users.helper.SliderItem;

/**
 * 在线报修：我要报修、报修订单两个标签页。
 */
public class ReservationActivity extends BaseActionBarActivity {

    SmartTabLayout smartTabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setMiddleName("在线报修", true);
    }

    @Override
    public void init() {
        // Both views exist only once onCreate has set activity_tab_pager.
        smartTabLayout = (SmartTabLayout) findViewById(R.id.tab_pager_tabs);
        viewPager = (ViewPager) findViewById(R.id.tab_pager_pager);
        // Titles and classes match by index: 我要报修 opens ReservationFixFragment and 报修订单 opens
        // ReservationOrderListFragment, so both arrays must change together.
        String[] texts = {"我要报修", "报修订单"};
        Class[] classes = new Class[]{ReservationFixFragment.class, ReservationOrderListFragment.class};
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
