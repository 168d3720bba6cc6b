/*
 * Looks up the required list view by its id in the source and stores it in the fragment's
 * xListView field; unbind sets that field back to null so the fragment no longer holds the view.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class FriendsHelpAllFragment$$ViewBinder<T extends com.melmelin.xsj_users.fragment.FriendsHelpAllFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_fragment_friends_help, "field 'xListView'");
    target.xListView = finder.castView(view, R.id.lv_fragment_friends_help, "field 'xListView'");
  }

  @Override
  public void unbind(T target) {
    target.xListView = null;
  }
}
