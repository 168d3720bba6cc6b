/*
 * Binds the fragment's pull-to-refresh list: bind finds the required view by its id in source,
 * casts it and stores it in xlistView.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;

public class ServerStewardBorrowWantListFragment$$ViewBinder<T extends ServerStewardBorrowWantListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activty_server_steward_borrow_list, "field 'xlistView'");
    target.xlistView = finder.castView(view, R.id.activty_server_steward_borrow_list, "field 'xlistView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the field drops the fragment's hold on the view.
    target.xlistView = null;
  }
}
