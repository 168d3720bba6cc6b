/*
 * Binds LoginActivity's regist TextView. bind looks up the required view by id and casts it into
 * the field, failing with the given field description if the view is absent. unbind clears the
 * field.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class LoginActivity$$ViewBinder<T extends com.melmelin.xsj_users.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_login_regist, "field 'regist'");
    target.regist = finder.castView(view, R.id.activity_login_regist, "field 'regist'");
  }

  @Override public void unbind(T target) {
    target.regist = null;
  }
}
