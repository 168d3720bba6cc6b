/*
 * Connects the borrow detail screen's pull-to-refresh scroll view and state image to their ids.
 * bind finds, casts and assigns each required view to the target, and unbind sets both fields to
 * null again.
 */
package com.melmelin.xsj_users.activity.Server;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.melmelin.xsj_users.R;

public class ServerStewardBorrowInfoActivity$$ViewBinder<T extends ServerStewardBorrowInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // serverstewardborrowinfo_sv has to be bound before init runs, because init attaches the
    // refresh listener to it.
    view = finder.findRequiredView(source, R.id.serverstewardborrowinfo_sv, "field 'serverstewardborrowinfo_sv'");
    target.serverstewardborrowinfo_sv = finder.castView(view, R.id.serverstewardborrowinfo_sv, "field 'serverstewardborrowinfo_sv'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'ivState'");
    target.ivState = finder.castView(view, R.id.iv_state, "field 'ivState'");
  }

  @Override public void unbind(T target) {
    target.serverstewardborrowinfo_sv = null;
    target.ivState = null;
  }
}
