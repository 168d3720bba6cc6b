/*
 * Hosts two tabs, a form for a new release pass and a list of passes, and shows a badge with the
 * EMHelper count for the PASS_LABLE type. init builds the tabs through SliderItem and sets the
 * badge. onEventMainThread redraws the badge when a PASS_LABLE event arrives, and onDestroy
 * unregisters the activity from the default EventBus.
 */
package com.melmelin.xsj_users.activity.Server;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.fragment.ServerGoodsReleaseAddFragment;
import com.melmelin.xsj_users.fragment.ServerGoodsReleaseAddListFragment;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.SliderItem;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class ServerGoodsReleaseAddActivity extends BaseActionBarActivity {
    @Bind(R.id.top_bar_user_shou_quan)
    SmartTabLayout smartTabLayout;
    @Bind(R.id.viewpager_reservation)
    ViewPager viewPager;
    BGABadgeRelativeLayout bga;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_tab_layout);
        setMiddleName("物品放行", true);
    }

    @Override
    public void init() {
        // titles and classes are matched by index: tab 0 shows "新增放行条" with the add fragment, and
        // tab 1 shows the list fragment.
        String[] titles = new String[]{"新增放行条", "放行条列表"};
        Class[] classes = new Class[]{
                ServerGoodsReleaseAddFragment.class,
                ServerGoodsReleaseAddListFragment.class
        };
        // The badge layout is looked up directly rather than bound, and it must be assigned before
        // the badge is set below.
        bga = (BGABadgeRelativeLayout) findViewById(R.id.top_bga_user_shou_quan);
        SliderItem.resetSlider(this, titles, classes, getSupportFragmentManager(), smartTabLayout, viewPager);
        // The count is queried twice, once to test and once for the text; a count of 3 shows "3",
        // and 0 or less hides the badge.
        if(EMHelper.getInstance().getRadiusCount(null,new String[]{EMHelper.EMType.PASS_LABLE.toString()},null)>0){
            bga.showTextBadge(String.valueOf(EMHelper.getInstance().getRadiusCount(null,new String[]{EMHelper.EMType.PASS_LABLE.toString()},null)));
        }else{
            bga.hiddenBadge();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventMainThread(EMHelper.EMType from) {
        // Events of any other type leave the badge untouched.
        if (from == EMHelper.EMType.PASS_LABLE) {
            if(EMHelper.getInstance().getRadiusCount(null,new String[]{EMHelper.EMType.PASS_LABLE.toString()},null)>0){
                bga.showTextBadge(String.valueOf(EMHelper.getInstance().getRadiusCount(null,new String[]{EMHelper.EMType.PASS_LABLE.toString()},null)));
            }else{
                bga.hiddenBadge();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
