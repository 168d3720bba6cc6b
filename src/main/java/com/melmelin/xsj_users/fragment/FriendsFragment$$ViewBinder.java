/*
 * Binds the fragment's layoutStatus field to the view with id layout_status through ButterKnife's
 * Finder, which fails if that view is absent, and clears the field again on unbind.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class FriendsFragment$$ViewBinder<T extends FriendsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_status, "field 'layoutStatus'");
    target.layoutStatus = finder.castView(view, R.id.layout_status, "field 'layoutStatus'");
  }

  @Override public void unbind(T target) {
    target.layoutStatus = null;
  }
}
