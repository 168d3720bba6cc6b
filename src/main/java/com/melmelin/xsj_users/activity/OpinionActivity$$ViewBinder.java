/*
 * Copies the three views that OpinionActivity marks with @Bind into its fields, each found by id
 * and cast to the field's type, and clears those fields again on unbind.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.hhl.library.FlowTagLayout;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.unitview.ScrollGridView;

public class OpinionActivity$$ViewBinder<T extends com.melmelin.xsj_users.activity.OpinionActivity> implements ButterKnife.ViewBinder<T> {
  /** Finds and binds the views in the source onto the fields in the target. */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // Reused for each lookup; the quoted text names the field in the error ButterKnife raises when
    // a required view is absent from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.gv_image_opinion, "field 'scrollGridView'");
    target.scrollGridView = (ScrollGridView) finder.castView(view, R.id.gv_image_opinion, "field 'scrollGridView'");
    view = finder.findRequiredView(source, R.id.tag_group, "field 'mTagGroup'");
    target.mTagGroup = (FlowTagLayout) finder.castView(view, R.id.tag_group, "field 'mTagGroup'");
  }

  /**
   * Drops the view references so the target no longer holds them once it is unbound.
   */
  @Override public void unbind(T target) {
    target.etContent = null;
    target.scrollGridView = null;
    target.mTagGroup = null;
  }
}
