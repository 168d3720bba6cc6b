/*
 * Links the activity's tab strip and pager fields to their layout views. bind looks up each
 * required id, casts the view to the field's type and assigns it; unbind sets both fields back to
 * null.
 */
package com.melmelin.xsj_users.activity.Friends;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;

public class FriendsShareActivity$$ViewBinder<T extends FriendsShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field in the error raised when the id is missing or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.top_bar_user_shou_quan, "field 'smartTabLayout'");
    target.smartTabLayout = (SmartTabLayout) finder.castView(view, R.id.top_bar_user_shou_quan, "field 'smartTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager_reservation, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewpager_reservation, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.smartTabLayout = null;
    target.viewPager = null;
  }
}
