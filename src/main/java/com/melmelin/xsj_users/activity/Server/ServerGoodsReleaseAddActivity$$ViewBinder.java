/*
 * Looks up the activity's tab strip and view pager by id and stores them in its fields, then
 * clears those fields again on unbind.
 */
package com.melmelin.xsj_users.activity.Server;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;

public class ServerGoodsReleaseAddActivity$$ViewBinder<T extends ServerGoodsReleaseAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id, so
    // binding never leaves the field null.
    view = finder.findRequiredView(source, R.id.top_bar_user_shou_quan, "field 'smartTabLayout'");
    target.smartTabLayout = finder.castView(view, R.id.top_bar_user_shou_quan, "field 'smartTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager_reservation, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager_reservation, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the views held by the activity after unbinding.
    target.smartTabLayout = null;
    target.viewPager = null;
  }
}
