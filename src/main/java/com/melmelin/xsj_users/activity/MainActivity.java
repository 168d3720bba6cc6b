/*
 * Holds the app's four main pages in a ViewPager and keeps it in step with a RadioGroup tab bar.
 * Selecting a page checks the button at the same index, and checking a button jumps to that page
 * without animation. Three of the buttons carry red-dot badges computed from EMHelper message
 * counts. The badges are recomputed on the "reflashradius" event and hidden one by one through the
 * callback methods this activity implements.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.bingoogolapple.badgeview.BGABadgeRadioButton;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.fragment.FriendsFragment;
import com.melmelin.xsj_users.fragment.HomeFragmentWithWebView;
import com.melmelin.xsj_users.fragment.ServerAddFragment;
import com.melmelin.xsj_users.fragment.UserFragment;
import com.melmelin.xsj_users.helper.EMHelper;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import de.greenrobot.event.Subscribe;

/**
 * 主界面：首页、服务+、邻里、我的 四个标签页，底部按钮切换。
 * The friends tab must stay at index 2: HomeFragmentWithWebView and MyWebViewClient switch to it
 * with viewPager.setCurrentItem(2).
 */
public class MainActivity extends BaseActionBarActivity implements HomeFragmentWithWebView.MerchantOnlineCallback,
        FriendsFragment.FriendsRadiuCallBack, ServerAddFragment.ServerRadiusCallBack, UserFragment.UserRadiuCallBack {

    public ViewPager viewPager;
    private RadioGroup tabGroup;
    private BGABadgeRadioButton tabServer, tabFriends, tabUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
    }

    @Override
    public void init() {
        viewPager = (ViewPager) findViewById(R.id.main_pager);
        tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        tabServer = (BGABadgeRadioButton) findViewById(R.id.main_tab_server);
        tabFriends = (BGABadgeRadioButton) findViewById(R.id.main_tab_friends);
        tabUser = (BGABadgeRadioButton) findViewById(R.id.main_tab_user);

        // Page order follows the tab buttons: 0 home, 1 service, 2 friends, 3 user.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add("首页", HomeFragmentWithWebView.class)
                        .add("服务+", ServerAddFragment.class)
                        .add("邻里", FriendsFragment.class)
                        .add("我的", UserFragment.class)
                        .create());
        // All four pages stay alive, so each tab is created and loads at start.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id becomes the button's index in the group, and that index is used
                // as the page index; false switches without the scroll animation.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false);
            }
        });
        // Sets the first badges once the tab buttons have been looked up.
        reflashTabRadius();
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
     * Shows a dot on a tab while its messages are unread, by the same counts its fragment uses.
     */
    private void reflashTabRadius() {
        EMHelper em = EMHelper.getInstance();
        // The service badge shows when the count over the COMMUNITI_CULTURE and OWNER_CLASSROMM
        // types is above zero.
        showRadius(tabServer, em.getRadiusCount(null, new String[]{EMHelper.EMType.COMMUNITI_CULTURE.toString(),
                EMHelper.EMType.OWNER_CLASSROMM.toString()}, null) > 0);
        // The friends badge shows if any one of the three counts is above zero.
        showRadius(tabFriends, em.getFriendsHelpRadiusCount(null) > 0 || em.getOwnerFairRadiusCount(null) > 0
                || em.getFriendsShareRadiusCount(null) > 0);
        // The user badge depends on the AUTHORIZATION type alone.
        showRadius(tabUser, em.getRadiusCount(null, new String[]{EMHelper.EMType.AUTHORIZATION.toString()}, null) > 0);
    }

    /**
     * Handles both states, so a badge shown earlier is removed once its counts reach zero.
     */
    private void showRadius(BGABadgeRadioButton tab, boolean show) {
        if (show) {
            tab.showCirclePointBadge();
        } else {
            tab.hiddenBadge();
        }
    }

    //环信消息刷新小红点；网页 ihome://friends_tab 在别的界面时发 "setcurrentItem" 回到邻里
    @Subscribe
    public void onEventMainThread(String event) {
        if ("reflashradius".equals(event)) {
            // EventBus can deliver to this subscriber on the posting thread, so the badge update
            // is moved to the UI thread before it touches views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reflashTabRadius();
                }
            });
        } else if ("setcurrentItem".equals(event)) {
            // Index 2 is the 邻里 page, the third one added in init.
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void setMerchantOnlineStatus(boolean onlineStatus) {
        // The tab bar has no merchant entry, so there is nothing to switch on or off here.
    }

    @Override
    public void setFriendCicleRadius() {
        // Only hides the dot; the next reflashTabRadius shows it again if the counts are still
        // above zero.
        tabFriends.hiddenBadge();
    }

    @Override
    public void setServerAddRadius() {
        // As with the friends tab, the dot is hidden now and shown again by reflashTabRadius while
        // its count stays above zero.
        tabServer.hiddenBadge();
    }

    @Override
    public void setUserRadius() {
        // Hidden until reflashTabRadius finds an AUTHORIZATION count above zero again.
        tabUser.hiddenBadge();
    }
}
