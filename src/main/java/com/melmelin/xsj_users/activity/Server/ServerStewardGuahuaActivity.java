/*
 * Presents 挂画服务 as two swipeable tabs in the shared tab-pager layout. SliderItem.resetSlider
 * builds them from paired title and fragment class arrays.
 */
package com.melmelin.xsj_users.activity.Server;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.fragment.ServerStewardGuahuaIWantFragment;
import com.melmelin.xsj_users.fragment.ServerStewardGuahuaListFragment;
import com.melmelin.xsj_users.helper.SliderItem;

/**
 * 挂画服务：我要挂画、订单列表两个标签页。
 */
public class ServerStewardGuahuaActivity extends BaseActionBarActivity {

    SmartTabLayout smartTabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setMiddleName("挂画服务", true);
    }

    @Override
    public void init() {
        // Found in activity_tab_pager, which onCreate sets.
        smartTabLayout = (SmartTabLayout) findViewById(R.id.tab_pager_tabs);
        viewPager = (ViewPager) findViewById(R.id.tab_pager_pager);
        // Title and class pair by index: 我要挂画 opens ServerStewardGuahuaIWantFragment and 订单列表
        // opens ServerStewardGuahuaListFragment, so reorder both arrays together.
        String[] texts = {"我要挂画", "订单列表"};
        Class[] classes = new Class[]{ServerStewardGuahuaIWantFragment.class, ServerStewardGuahuaListFragment.class};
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
