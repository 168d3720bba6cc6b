/*
 * Binds ServerAnnouncementActivity's listView field to the view with id lv_friends_home, failing
 * with an error naming the field if that view is absent, and clears the field on unbind.
 */
package com.melmelin.xsj_users.activity.Server;

import android.view.View;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class ServerAnnouncementActivity$$ViewBinder<T extends com.melmelin.xsj_users.activity.Server.ServerAnnouncementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_friends_home, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_friends_home, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
