/*
 * Binds UserFragment's three annotated views by id through ButterKnife's finder, which reports the
 * quoted field name if a required view is missing, and clears the same three fields to null on
 * unbind.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_status, "field 'layoutStatus'");
    target.layoutStatus = finder.castView(view, R.id.layout_status, "field 'layoutStatus'");
    view = finder.findRequiredView(source, R.id.tv_user_name_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_user_name_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_user_location_set, "field 'tvUserLocation'");
    target.tvUserLocation = finder.castView(view, R.id.tv_user_location_set, "field 'tvUserLocation'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView, so the fragment stops holding views from
   * a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.layoutStatus = null;
    target.tvType = null;
    target.tvUserLocation = null;
  }
}
