/*
 * Binds MailToBeSignedFragment's empty-state text and pull-to-refresh list to their layout views,
 * and clears them again. bind finds each view by id as a required view and casts it to the field's
 * type. unbind sets both fields back to null.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;

public class MailToBeSignedFragment$$ViewBinder<T extends MailToBeSignedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.listview_refresh_diver_white, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview_refresh_diver_white, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.tvEmpty = null;
    target.listView = null;
  }
}
