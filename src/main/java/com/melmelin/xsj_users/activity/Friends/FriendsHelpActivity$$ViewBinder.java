/*
 * Wires the tab strip and pager views onto the help screen's fields: bind finds each by resource
 * ID in the source and casts it to the field type, while unbind nulls both fields so the views are
 * released.
 */
package com.melmelin.xsj_users.activity.Friends;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;

public class FriendsHelpActivity$$ViewBinder<T extends FriendsHelpActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing ID makes findRequiredView fail, naming the field from the quoted string.
        view = finder.findRequiredView(source, R.id.top_bar_user_shou_quan, "field 'smartTabLayout'");
        target.smartTabLayout = finder.castView(view, R.id.top_bar_user_shou_quan, "field 'smartTabLayout'");
        view = finder.findRequiredView(source, R.id.viewpager_reservation, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager_reservation, "field 'viewPager'");
    }

    @Override public void unbind(T target) {
        target.smartTabLayout = null;
        target.viewPager = null;
    }
}
