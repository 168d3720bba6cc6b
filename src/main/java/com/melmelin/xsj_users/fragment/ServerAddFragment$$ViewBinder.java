/*
 * Binds the view with id layout_status from the given source into the fragment's layoutStatus
 * field. If the view is missing, the error names that field.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class ServerAddFragment$$ViewBinder<T extends com.melmelin.xsj_users.fragment.ServerAddFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_status, "field 'layoutStatus'");
    target.layoutStatus = finder.castView(view, R.id.layout_status, "field 'layoutStatus'");
  }

  @Override public void unbind(T target) {
    // Clearing the field on unbind keeps the fragment from holding a view that has been torn down.
    target.layoutStatus = null;
  }
}
