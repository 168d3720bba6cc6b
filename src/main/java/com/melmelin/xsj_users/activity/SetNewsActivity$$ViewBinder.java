/*
 * Butter Knife binder for the notification screen. It stores the sound, vibration and push
 * switches in the activity's SwitchButton fields. No listeners are attached here because the
 * activity registers its own in init. unbind nulls all three fields.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.unit.myswitchbutton.SwitchButton;

public class SetNewsActivity$$ViewBinder<T extends SetNewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView fails if the view under any of these ids is not a SwitchButton.
    view = finder.findRequiredView(source, R.id.sb_disable_sound, "field 'sbSound'");
    target.sbSound = finder.castView(view, R.id.sb_disable_sound, "field 'sbSound'");
    view = finder.findRequiredView(source, R.id.sb_disable_active, "field 'sbActive'");
    target.sbActive = finder.castView(view, R.id.sb_disable_active, "field 'sbActive'");
    view = finder.findRequiredView(source, R.id.sb_disable_news, "field 'sbNews'");
    target.sbNews = finder.castView(view, R.id.sb_disable_news, "field 'sbNews'");
  }

  @Override public void unbind(T target) {
    target.sbSound = null;
    target.sbActive = null;
    target.sbNews = null;
  }
}
