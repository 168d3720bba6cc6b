/*
 * Binds the target fragment's listView field to the view with id
 * listview_refresh_diver_whit_order, failing if that view is absent, and sets the field back to
 * null on unbind.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;

public class ReservationSubOrderFragment$$ViewBinder<T extends ReservationSubOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_refresh_diver_whit_order, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview_refresh_diver_whit_order, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
