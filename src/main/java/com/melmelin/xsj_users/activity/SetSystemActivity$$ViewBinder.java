/*
 * Finds the three views SetSystemActivity needs in the bound source, casts each to its field's
 * type and assigns it, then attaches a debouncing click listener to the update button that calls
 * updateSystem. bind must run before the activity reads any of these fields, and unbind sets the
 * same three fields back to null.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;

public class SetSystemActivity$$ViewBinder<T extends SetSystemActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version_current, "field 'tvVersionCurrent'");
    target.tvVersionCurrent = finder.castView(view, R.id.tv_version_current, "field 'tvVersionCurrent'");
    view = finder.findRequiredView(source, R.id.tv_version_new, "field 'tvVersionNew'");
    target.tvVersionNew = finder.castView(view, R.id.tv_version_new, "field 'tvVersionNew'");
    // This one lookup serves both the button field and the updateSystem click handler, so its
    // description names both; findRequiredView stops the bind if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.bt_system_update, "field 'btSystemUpdate' and method 'updateSystem'");
    target.btSystemUpdate = finder.castView(view, R.id.bt_system_update, "field 'btSystemUpdate'");
    // The debouncing listener collapses rapid repeat taps, so one burst of taps does not open the
    // download link several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.updateSystem();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvVersionCurrent = null;
    target.tvVersionNew = null;
    target.btSystemUpdate = null;
  }
}
