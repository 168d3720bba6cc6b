/*
 * Shows the owner lecture screen as two swipeable tabs, one for the latest courses and one for
 * past highlights. A title-bar action opens the self-recommendation screen. The tab titles and
 * fragment classes are paired by index and passed to SliderItem together with the bound tab strip
 * and pager.
 */
package com.melmelin.xsj_users.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.fragment.ServerAddOwnerNewFragment;
import com.melmelin.xsj_users.fragment.ServerAddOwnerOldFragment;
import com.melmelin.xsj_users.helper.SliderItem;

/**
 * 业主讲堂界面
 */
public class ServerAddOwnerActivity extends BaseActionBarActivity {

    @Bind(R.id.viewpager_reservation)
    ViewPager viewPager;
    @Bind(R.id.top_bar_user_shou_quan)
    SmartTabLayout smartTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_tab_layout);
        // The right-side title button starts ServerAddOwnerZiJanActivity.
        setLeftAndRightListener("业主讲堂", "业主自荐", true, new OnClick() {
            @Override
            public void clicked() {
                startActivity(new Intent(ServerAddOwnerActivity.this, ServerAddOwnerZiJanActivity.class));
            }
        });
    }

    @Override
    public void init() {
        String[] title = {"最新课程", "往期精彩"};
        // The order must match the titles above: index 0 is the latest-courses fragment and index
        // 1 is the past-highlights fragment.
        Class[] fragment = {ServerAddOwnerNewFragment.class, ServerAddOwnerOldFragment.class};
        SliderItem.resetSlider(this, title, fragment, getSupportFragmentManager(), smartTabLayout, viewPager);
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
