/*
 * Binds and releases the list view of FriendsShareMyFragment. bind looks up the required view
 * lv_fragment_friends_share and casts it into the target's listView field, and unbind sets that
 * field back to null.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;

public class FriendsShareMyFragment$$ViewBinder<T extends com.melmelin.xsj_users.fragment.FriendsShareMyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_fragment_friends_share, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_fragment_friends_share, "field 'listView'");

  }

  @Override
  public void unbind(T target) {
    target.listView = null;

  }
}
