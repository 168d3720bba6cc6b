/*
 * Binds the tv_user_jifen label into UserJifenActivity.tvIntegral, throwing at bind time if the
 * view is missing or cannot be cast, and clears the field again on unbind.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class UserJifenActivity$$ViewBinder<T extends com.melmelin.xsj_users.activity.UserJifenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_jifen, "field 'tvIntegral'");
    target.tvIntegral = finder.castView(view, R.id.tv_user_jifen, "field 'tvIntegral'");
  }

  @Override public void unbind(T target) {
    target.tvIntegral = null;
  }
}
