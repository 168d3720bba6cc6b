/*
 * Binds seven view fields of ServerGuardActivity to views found in a source by resource id, and
 * clears them again. bind looks up each id with findRequiredView and casts the view to the field's
 * declared type, passing a description string that ButterKnife puts in its error if the view is
 * missing or of the wrong type. unbind sets the same seven fields to null.
 */
package com.melmelin.xsj_users.activity.Server;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;
import com.melmelin.xsj_users.R;

public class ServerGuardActivity$$ViewBinder<T extends ServerGuardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_tip, "field 'rlTip'");
    target.rlTip = finder.castView(view, R.id.rl_tip, "field 'rlTip'");
    view = finder.findRequiredView(source, R.id.tv_mail_tip_1, "field 'tvMailTip1'");
    target.tvMailTip1 = finder.castView(view, R.id.tv_mail_tip_1, "field 'tvMailTip1'");
    view = finder.findRequiredView(source, R.id.tv_mail_tip_2, "field 'tvMailTip2'");
    target.tvMailTip2 = finder.castView(view, R.id.tv_mail_tip_2, "field 'tvMailTip2'");
    view = finder.findRequiredView(source, R.id.tv_mail_tip_3, "field 'tvMailTip3'");
    target.tvMailTip3 = finder.castView(view, R.id.tv_mail_tip_3, "field 'tvMailTip3'");
    view = finder.findRequiredView(source, R.id.layout_activity, "field 'layoutActivity'");
    target.layoutActivity = finder.castView(view, R.id.layout_activity, "field 'layoutActivity'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'adLayout'");
    target.adLayout = finder.castView(view, R.id.ad_layout, "field 'adLayout'");
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds references to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.rlTip = null;
    target.tvMailTip1 = null;
    target.tvMailTip2 = null;
    target.tvMailTip3 = null;
    target.layoutActivity = null;
    target.ivClose = null;
    target.adLayout = null;
  }
}
