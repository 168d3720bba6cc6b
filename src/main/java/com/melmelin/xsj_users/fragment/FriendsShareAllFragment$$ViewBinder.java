/*
 * Wires FriendsShareAllFragment's listView field to the lv_fragment_friends_share view for
 * ButterKnife: bind finds the required view in source and casts it into the field, and unbind sets
 * the field back to null.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;

import com.melmelin.xsj_users.R;

public class FriendsShareAllFragment$$ViewBinder<T extends com.melmelin.xsj_users.fragment.FriendsShareAllFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_fragment_friends_share, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_fragment_friends_share, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
