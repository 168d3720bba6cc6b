/*
 * Binds the view with id lv_fragment from the given source into the fragment's listView field. If
 * the view is missing, the error names that field.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;

public class ServerAddOwnerNewFragment$$ViewBinder<T extends com.melmelin.xsj_users.fragment.ServerAddOwnerNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_fragment, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_fragment, "field 'listView'");
  }

  @Override public void unbind(T target) {
    // Clearing the field on unbind drops the fragment's reference to the destroyed list.
    target.listView = null;
  }
}
