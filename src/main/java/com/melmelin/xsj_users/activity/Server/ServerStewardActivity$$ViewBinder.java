/*
 * Connects the steward screen's three annotated fields to its layout. bind looks up each id in the
 * source, casts the view to the field's type and assigns it to the target. unbind sets the same
 * three fields back to null, so the activity stops referencing those views.
 */
package com.melmelin.xsj_users.activity.Server;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;
import com.melmelin.xsj_users.R;

public class ServerStewardActivity$$ViewBinder<T extends ServerStewardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView reports the quoted field name when an id is absent, so the layout must
   * include all three ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_activity, "field 'layoutActivity'");
    target.layoutActivity = finder.castView(view, R.id.layout_activity, "field 'layoutActivity'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'adLayout'");
    target.adLayout = finder.castView(view, R.id.ad_layout, "field 'adLayout'");
  }

  @Override public void unbind(T target) {
    target.layoutActivity = null;
    target.ivClose = null;
    target.adLayout = null;
  }
}
