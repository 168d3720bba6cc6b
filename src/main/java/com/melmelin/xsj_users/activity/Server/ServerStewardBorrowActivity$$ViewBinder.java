/*
 * Connects ServerStewardBorrowActivity's tab strip and pager fields to their layout ids. bind
 * finds each required view, casts it and assigns it to the target, and unbind nulls both fields
 * again.
 */
package com.melmelin.xsj_users.activity.Server;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;

public class ServerStewardBorrowActivity$$ViewBinder<T extends ServerStewardBorrowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar_user_shou_quan, "field 'smartTabLayout'");
    target.smartTabLayout = finder.castView(view, R.id.top_bar_user_shou_quan, "field 'smartTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager_reservation, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager_reservation, "field 'viewPager'");
  }

  /**
   * Clearing both fields drops the activity's references to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.smartTabLayout = null;
    target.viewPager = null;
  }
}
