/*
 * Connects the domicile selection screen's views to the target activity's fields and wires its
 * call button. bind looks up each required view by resource id in the source, casts it into the
 * matching field, and gives the img_call view a debounced listener that runs callSomeOne. unbind
 * clears the four view fields again.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;

public class RegistSelectDomicile$$ViewBinder<T extends com.melmelin.xsj_users.activity.RegistSelectDomicile> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_regist_selectmode_domicile, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_regist_selectmode_domicile, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_others, "field 'layoutSingle'");
    target.layoutSingle = finder.castView(view, R.id.tv_others, "field 'layoutSingle'");
    view = finder.findRequiredView(source, R.id.tv_owner, "field 'layoutAll'");
    target.layoutAll = finder.castView(view, R.id.tv_owner, "field 'layoutAll'");
    view = finder.findRequiredView(source, R.id.activity_regist_selectmode_domicile_hint, "field 'buildingName'");
    target.buildingName = finder.castView(view, R.id.activity_regist_selectmode_domicile_hint, "field 'buildingName'");
    // img_call is only given a click listener and is not stored in a field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.img_call, "method 'callSomeOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callSomeOne();
      }
    });
  }

  /**
   * Only the field references are dropped here; the click listener set in bind stays attached to
   * its view.
   */
  @Override
  public void unbind(T target) {
    target.listView = null;
    target.layoutSingle = null;
    target.layoutAll = null;
    target.buildingName = null;
  }
}
