/*
 * Butter Knife binder for the account screen. bind looks up two text views and stores them in the
 * activity's fields, then attaches click listeners that call nextPassword and exitMyAcount. unbind
 * clears only the two fields, and the listeners stay on their views.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;

public class SetAcountActivity$$ViewBinder<T extends SetAcountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // each of these ids must exist in the account layout.
    view = finder.findRequiredView(source, R.id.tv_set_acount, "field 'tvAcount'");
    target.tvAcount = finder.castView(view, R.id.tv_set_acount, "field 'tvAcount'");
    view = finder.findRequiredView(source, R.id.tv_set_acount_role, "field 'tvRole'");
    target.tvRole = finder.castView(view, R.id.tv_set_acount_role, "field 'tvRole'");
    view = finder.findRequiredView(source, R.id.tv_set_acount_password, "method 'nextPassword'");
    // The debouncing listener drops a second click that arrives while the first is still being
    // dispatched, so a quick double tap calls nextPassword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_set_acount_exit, "method 'exitMyAcount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitMyAcount();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvAcount = null;
    target.tvRole = null;
  }
}
