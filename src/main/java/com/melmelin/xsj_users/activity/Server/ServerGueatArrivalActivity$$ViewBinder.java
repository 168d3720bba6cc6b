/*
 * Binds the tab strip and view pager of ServerGueatArrivalActivity by resource id, failing with
 * the given description if either view is missing or of the wrong type. unbind nulls both fields.
 */
package com.melmelin.xsj_users.activity.Server;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;

public class ServerGueatArrivalActivity$$ViewBinder<T extends ServerGueatArrivalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
