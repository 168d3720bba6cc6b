/*
 * ButterKnife binder for HomeFragment. bind looks up the required tv_home_location view in source
 * and stores it, cast to TextView, in tvHomeName. unbind sets that field back to null so the
 * fragment drops the view reference.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_home_location, "field 'tvHomeName'");
    target.tvHomeName = (TextView) finder.castView(view, R.id.tv_home_location, "field 'tvHomeName'");
  }

  @Override public void unbind(T target) {
    target.tvHomeName = null;
  }
}
