/*
 * Generated ButterKnife binder for the authorization-code fragment. bind finds the two image views
 * and the scroll list and assigns them to the target's fields. It also sends clicks on the copy
 * text to getCode through a debouncing listener, which drops rapid repeat clicks. unbind clears
 * only the three fields; the click listener stays on its view.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.unitview.ScrollListView;

public class UserShouQuanCodeFragment$$ViewBinder<T extends UserShouQuanCodeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_tenants, "field 'ivTenants'");
    target.ivTenants = finder.castView(view, R.id.iv_tenants, "field 'ivTenants'");
    view = finder.findRequiredView(source, R.id.iv_relation, "field 'ivRerlation'");
    target.ivRerlation = finder.castView(view, R.id.iv_relation, "field 'ivRerlation'");
    view = finder.findRequiredView(source, R.id.lv_home_type, "field 'scrollListView'");
    target.scrollListView = finder.castView(view, R.id.lv_home_type, "field 'scrollListView'");
    // This view is bound to a method, so no field holds it.
    view = finder.findRequiredView(source, R.id.tv_user_shou_quan_copy, "method 'getCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivTenants = null;
    target.ivRerlation = null;
    target.scrollListView = null;
  }
}
