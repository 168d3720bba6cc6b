/*
 * Butter Knife binder for the password screen. It finds the new, repeated and old password inputs
 * by id and stores them in the activity's three EditText fields. No listeners are attached, and
 * unbind sets all three fields back to null.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class SetAcountPasswordActivity$$ViewBinder<T extends SetAcountPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids start with tv_ but are stored as EditText. castView fails if the view found under an
    // id is not an EditText.
    view = finder.findRequiredView(source, R.id.tv_set_acount_password_new, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.tv_set_acount_password_new, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.tv_set_acount_password_repeat, "field 'etEnsirePassword'");
    target.etEnsirePassword = finder.castView(view, R.id.tv_set_acount_password_repeat, "field 'etEnsirePassword'");
    view = finder.findRequiredView(source, R.id.tv_set_acount_password_old, "field 'etOldPassword'");
    target.etOldPassword = finder.castView(view, R.id.tv_set_acount_password_old, "field 'etOldPassword'");
  }

  @Override public void unbind(T target) {
    target.etPassword = null;
    target.etEnsirePassword = null;
    target.etOldPassword = null;
  }
}
