/*
 * Binds ServerAddOwnerZiJanActivity's view pager and tab strip by id and fails in bind if the
 * layout lacks either view. unbind clears both fields. These are the same two ids that
 * ServerAddOwnerActivity binds from the same layout.
 */
package com.melmelin.xsj_users.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;

public class ServerAddOwnerZiJanActivity$$ViewBinder<T extends ServerAddOwnerZiJanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_reservation, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager_reservation, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.top_bar_user_shou_quan, "field 'smartTabLayout'");
    target.smartTabLayout = finder.castView(view, R.id.top_bar_user_shou_quan, "field 'smartTabLayout'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.smartTabLayout = null;
  }
}
