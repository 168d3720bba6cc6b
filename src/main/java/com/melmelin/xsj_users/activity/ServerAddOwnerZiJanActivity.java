/*
 * Shows the self-recommendation screen as three tabs: explanation, submit and record. SliderItem
 * builds the tabs from paired title and fragment arrays, and the screen opens on the submit tab.
 * The class also implements the button selector callback, which moves the pager to the chosen
 * position.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.fragment.ServerAddOwnerZiJanIntroduceFragment;
import com.melmelin.xsj_users.fragment.ServerAddOwnerZiJanMineFragment;
import com.melmelin.xsj_users.fragment.ServerAddOwnerZiJanRecordFragment;
import com.melmelin.xsj_users.helper.SliderItem;
import com.melmelin.xsj_users.unitview.ManyButtonSelector;

/**
 * 业主自荐
 */
public class ServerAddOwnerZiJanActivity extends BaseActionBarActivity implements ManyButtonSelector.setOnButtonsClickListener {

    @Bind(R.id.viewpager_reservation)
    ViewPager viewPager;
    @Bind(R.id.top_bar_user_shou_quan)
    SmartTabLayout smartTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_tab_layout);
        setMiddleName("业主自荐", true);
    }


    @Override
    public void init() {
        String[] title = {"自荐说明", "我要自荐", "自荐记录"};
        // Indices must line up with the titles: 0 is the explanation, 1 is submit and 2 is the
        // record.
        Class[] fragments = {ServerAddOwnerZiJanIntroduceFragment.class, ServerAddOwnerZiJanMineFragment.class, ServerAddOwnerZiJanRecordFragment.class};
        SliderItem.resetSlider(this, title, fragments, getSupportFragmentManager(), smartTabLayout, viewPager);
        // Selecting index 1 after the pager is set up opens the screen on the submit tab instead
        // of the first tab.
        viewPager.setCurrentItem(1);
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

    /**
     * The position goes straight to the pager, so positions 0 to 2 map to the three tabs in the
     * order set in init.
     */
    @Override
    public void buttonsCLick(int position) {
        viewPager.setCurrentItem(position);
    }
}
