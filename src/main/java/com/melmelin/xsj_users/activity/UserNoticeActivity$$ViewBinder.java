/*
 * Links UserNoticeActivity's listView field to the lv_listView view found in source on bind, and
 * sets the field back to null on unbind.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.melmelin.xsj_users.R;

public class UserNoticeActivity$$ViewBinder<T extends UserNoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when lv_listView is absent, and the quoted field name labels that
    // error.
    view = finder.findRequiredView(source, R.id.lv_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
