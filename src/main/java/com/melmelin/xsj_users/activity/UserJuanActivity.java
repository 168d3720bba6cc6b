/*
 * Shows the user's coupons on two swipeable tabs, unused and used, each backed by its own
 * fragment. onCreate sets the shared tab-pager layout and the title. init then finds the tab strip
 * and pager in that layout and hands them, with the tab titles and fragment classes, to
 * SliderItem.resetSlider.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.fragment.UserJuanNoUseFragment;
import com.melmelin.xsj_users.fragment.UserJuanUsedFragment;
import com.melmelin.xsj_users.helper.SliderItem;

/**
 * 我的优惠券：未使用、已使用两个标签页。
 */
public class UserJuanActivity extends BaseActionBarActivity {

    SmartTabLayout smartTabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setMiddleName("我的优惠券", true);
    }

    @Override
    public void init() {
        smartTabLayout = (SmartTabLayout) findViewById(R.id.tab_pager_tabs);
        viewPager = (ViewPager) findViewById(R.id.tab_pager_pager);
        // Titles and fragment classes are paired by position, so keep both arrays the same length
        // and in the same order.
        String[] texts = {"未使用", "已使用"};
        Class[] classes = new Class[]{UserJuanNoUseFragment.class, UserJuanUsedFragment.class};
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
