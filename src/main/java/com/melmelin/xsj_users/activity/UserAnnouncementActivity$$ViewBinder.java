/*
 * On bind, finds the required lv_listView view, casts it to the activity's listView field and
 * assigns it; unbind sets that field back to null.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class UserAnnouncementActivity$$ViewBinder<T extends UserAnnouncementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
