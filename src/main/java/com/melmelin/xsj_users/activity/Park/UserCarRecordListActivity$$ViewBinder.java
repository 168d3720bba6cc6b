/*
 * Binds the activity's frame layout and pinned-header list view into its fields by resource id,
 * and sets both fields back to null on unbind.
 */
package com.melmelin.xsj_users.activity.Park;

import android.view.View;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class UserCarRecordListActivity$$ViewBinder<T extends com.melmelin.xsj_users.activity.Park.UserCarRecordListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.fragment_layout, "field 'fragmenLayout'");
    target.fragmenLayout = finder.castView(view, R.id.fragment_layout, "field 'fragmenLayout'");
    view = finder.findRequiredView(source, R.id.pinnedListView, "field 'listView'");
    target.listView = finder.castView(view, R.id.pinnedListView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.fragmenLayout = null;
    target.listView = null;
  }
}
