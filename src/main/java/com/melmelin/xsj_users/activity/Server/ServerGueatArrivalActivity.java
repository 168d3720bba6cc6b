/*
 * Shows a two-tab pager, one tab holding ServerGueatArrivalFragment and one holding
 * ServerGueatArrivalListFragment, under a badge that counts visitor events. Activity results are
 * passed on to the one listener registered through setOnActiviResult. Visitor events from EventBus
 * refresh the badge.
 */
package com.melmelin.xsj_users.activity.Server;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.fragment.ServerGueatArrivalFragment;
import com.melmelin.xsj_users.fragment.ServerGueatArrivalListFragment;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.SliderItem;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class ServerGueatArrivalActivity extends BaseActionBarActivity {

    @Bind(R.id.top_bar_user_shou_quan)
    SmartTabLayout smartTabLayout;
    @Bind(R.id.viewpager_reservation)
    ViewPager viewPager;

    BGABadgeRelativeLayout bga;
    /**
     * Holds at most one listener; each call to setOnActiviResult replaces the previous one.
     */
    setOnResult result;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_tab_layout);
        setMiddleName("访客到访",true);
    }

    @Override
    public void init() {
        String[] strings = new String[]{"新增访客二维码", "访客二维码列表"
        };
        Class[] classes = new Class[]{ServerGueatArrivalFragment.class, ServerGueatArrivalListFragment.class
        };
        // Installs the adapter on viewPager; the getAdapter cast further down depends on this call
        // running first.
        SliderItem.resetSlider(this, strings, classes, getSupportFragmentManager(), smartTabLayout, viewPager);
        bga = (BGABadgeRelativeLayout) findViewById(R.id.top_bga_user_shou_quan);
        // The badge text is the visitor count, such as "2". A count of 0 hides the badge.
        if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.VISITOR.toString()}, null) > 0){
            bga.showTextBadge(String.valueOf(EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.VISITOR.toString()}, null)));
        } else {
            bga.hiddenBadge();
        }


        ServerGueatArrivalFragment serverStewardFragment = ((ServerGueatArrivalFragment) ((FragmentPagerItemAdapter)viewPager.getAdapter())
                .getItem(0));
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

    public void setOnActiviResult(setOnResult resultListener){
        this.result=resultListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first. Without a registered listener, the result is
        // not passed on.
        if(result!=null){
            result.onActivityResult(requestCode, resultCode, data);
        }

    }

    public interface setOnResult{
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }


    /**
     * Updates the visitor badge when a visitor event arrives.
     * @param type
     */
    @Subscribe
    public void onEventMainThread(EMHelper.EMType type){
        // Only VISITOR events refresh the badge; other types are ignored. The same count check as
        // in init decides between showing and hiding it.
        if ( type == EMHelper.EMType.VISITOR ){
            if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.VISITOR.toString()}, null) > 0){
                bga.showTextBadge(String.valueOf(EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.VISITOR.toString()}, null)));
            } else {
                bga.hiddenBadge();
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus after the base teardown, so no events arrive after
        // destruction.
        EventBus.getDefault().unregister(this);
    }
}
