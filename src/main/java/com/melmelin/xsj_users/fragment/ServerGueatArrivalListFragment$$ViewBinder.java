/*
 * Binds the arrival-list fragment's listView field to the pull-to-refresh list in its layout when
 * bound, and sets the field back to null when unbound.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;

public class ServerGueatArrivalListFragment$$ViewBinder<T extends ServerGueatArrivalListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the layout has no view with this id,
    // and the quoted field name goes into that error.
    view = (View) finder.findRequiredView(source, R.id.activity_guest_arrival_check_listview, "field 'listView'");
    target.listView = (PullToRefreshListView) finder.castView(view, R.id.activity_guest_arrival_check_listview, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
