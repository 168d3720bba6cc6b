/*
 * Shows community culture as two swipeable tabs in the shared tab-pager layout.
 * SliderItem.resetSlider joins the title array, the fragment class array, the tab strip and the
 * pager.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.fragment.ServerAddCultureEntertainmnetFragment;
import com.melmelin.xsj_users.fragment.ServerAddCultureVolunteerFragment;
import com.melmelin.xsj_users.helper.SliderItem;

/**
 * 社区文化：文体娱乐（活动类型1）、志愿服务（活动类型2）两个标签页。
 */
public class ServerAddCultureActivity extends BaseActionBarActivity {

    SmartTabLayout smartTabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setMiddleName("社区文化", true);
    }

    @Override
    public void init() {
        // These views come from activity_tab_pager, which onCreate sets before them.
        smartTabLayout = (SmartTabLayout) findViewById(R.id.tab_pager_tabs);
        viewPager = (ViewPager) findViewById(R.id.tab_pager_pager);
        // Each title sits at the same index as its fragment: 文体娱乐 opens
        // ServerAddCultureEntertainmnetFragment and 志愿服务 opens ServerAddCultureVolunteerFragment.
        // Change both arrays together.
        String[] texts = {"文体娱乐", "志愿服务"};
        Class[] classes = new Class[]{ServerAddCultureEntertainmnetFragment.class, ServerAddCultureVolunteerFragment.class};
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
