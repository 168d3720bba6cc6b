/*
 * Wires the two views of FriendsMarkeFeatureActivity by id: bind looks up each required view in
 * source, casts it and stores it in the target's fields, and unbind sets both fields back to null.
 */
package com.melmelin.xsj_users.activity.Friends;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;

public class FriendsMarkeFeatureActivity$$ViewBinder<T extends FriendsMarkeFeatureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar_user_shou_quan, "field 'smartTabLayout'");
    target.smartTabLayout = finder.castView(view, R.id.top_bar_user_shou_quan, "field 'smartTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager_reservation, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager_reservation, "field 'viewPager'");
  }

  /**
   * Dropping both references means the activity no longer holds the views once unbound.
   */
  @Override public void unbind(T target) {
    target.smartTabLayout = null;
    target.viewPager = null;
  }
}
