/*
 * Butter Knife binder for the settings screen. bind stores the version text view in tv_version and
 * attaches click listeners to three rows that call nextAcount, nextNews and nextSystem. unbind
 * nulls only tv_version, so the row listeners remain attached.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    // nextAcount, nextNews and nextSystem have no access modifier, so they are package-private.
    // This binder can call them only because it sits in the activity's package.
    view = finder.findRequiredView(source, R.id.activity_set_tv_acount, "method 'nextAcount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextAcount();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_set_tv_news, "method 'nextNews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextNews();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_set_tv_system, "method 'nextSystem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextSystem();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_version = null;
  }
}
