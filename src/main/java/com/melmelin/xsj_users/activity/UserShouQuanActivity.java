/*
 * Shows two tabs for granting access: one for the authorization code and one for the list of
 * authorized accounts, each a fragment. onCreate sets the shared tab-pager layout and the title.
 * init finds the tab strip and pager there and passes them, with the titles and fragment classes,
 * to SliderItem.resetSlider.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.fragment.UserShouQuanAcountListFragment;
import com.melmelin.xsj_users.fragment.UserShouQuanCodeFragment;
import com.melmelin.xsj_users.helper.SliderItem;

/**
 * 授权：生成授权码、已授权账号两个标签页。
 */
public class UserShouQuanActivity extends BaseActionBarActivity {

    SmartTabLayout smartTabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setMiddleName("授权", true);
    }

    @Override
    public void init() {
        smartTabLayout = (SmartTabLayout) findViewById(R.id.tab_pager_tabs);
        viewPager = (ViewPager) findViewById(R.id.tab_pager_pager);
        // The first title goes with UserShouQuanCodeFragment and the second with
        // UserShouQuanAcountListFragment, so reorder both arrays together.
        String[] texts = {"授权码", "授权账号"};
        Class[] classes = new Class[]{UserShouQuanCodeFragment.class, UserShouQuanAcountListFragment.class};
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
