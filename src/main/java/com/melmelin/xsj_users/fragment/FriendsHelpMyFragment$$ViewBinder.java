/*
 * Butter Knife binder that finds the pull-to-refresh list by id in the source view, stores it in
 * the fragment's xListView field, and clears that field on unbind.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;

public class FriendsHelpMyFragment$$ViewBinder<T extends FriendsHelpMyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the quoted field name goes into that error
    // message.
    view = finder.findRequiredView(source, R.id.lv_fragment_friends_help, "field 'xListView'");
    target.xListView = finder.castView(view, R.id.lv_fragment_friends_help, "field 'xListView'");
  }

  @Override public void unbind(T target) {
    target.xListView = null;
  }
}
