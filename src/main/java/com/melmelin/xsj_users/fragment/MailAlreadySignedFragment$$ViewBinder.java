/*
 * Binds and releases the two views of MailAlreadySignedFragment. bind looks up the required
 * tv_empty text and the listview_refresh_diver_white list and casts each into its field, and
 * unbind sets both back to null; the fragment's network callbacks check listView for exactly that
 * null.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;

public class MailAlreadySignedFragment$$ViewBinder<T extends com.melmelin.xsj_users.fragment.MailAlreadySignedFragment> implements ButterKnife.ViewBinder<T> {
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
