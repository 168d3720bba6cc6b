/*
 * Connects the fragment's listView field to the pull-to-refresh list in its layout on bind,
 * failing when that required view is absent. Unbind clears the field again so the fragment no
 * longer holds the view.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;

public class FriendsMarkeFeatureAllNewsFragment$$ViewBinder<T extends FriendsMarkeFeatureAllNewsFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_fragment_friends_mark_feature, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_fragment_friends_mark_feature, "field 'listView'");
  }

  @Override
  public void unbind(final T target) {
    target.listView = null;
  }
}
