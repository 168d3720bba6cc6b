/*
 * Connects the six view fields of UserLocationActivity to the views in its layout. bind finds each
 * required view by id in the source and casts it to the field's type. unbind sets the same six
 * fields back to null. bind has to run after the layout is inflated, because every lookup expects
 * the view to be present already.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.unitview.ScrollListView;

public class UserLocationActivity$$ViewBinder<T extends com.melmelin.xsj_users.activity.UserLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the description ButterKnife puts in the error it raises when the id
    // is missing or the cast fails.
    view = (View) finder.findRequiredView(source, R.id.tv_owner_text, "field 'tvOwnerText'");
    target.tvOwnerText = (TextView) finder.castView(view, R.id.tv_owner_text, "field 'tvOwnerText'");
    view = (View) finder.findRequiredView(source, R.id.tv_owner, "field 'tvOwnerName'");
    target.tvOwnerName = (TextView) finder.castView(view, R.id.tv_owner, "field 'tvOwnerName'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_location_name_text, "field 'tvNameType'");
    target.tvNameType = (TextView) finder.castView(view, R.id.tv_user_location_name_text, "field 'tvNameType'");
    view = (View) finder.findRequiredView(source, R.id.lv_room, "field 'listView'");
    target.listView = (ScrollListView) finder.castView(view, R.id.lv_room, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.lv_room_people, "field 'lvPeolple'");
    target.lvPeolple = (ScrollListView) finder.castView(view, R.id.lv_room_people, "field 'lvPeolple'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_location_text, "field 'tvLocation'");
    target.tvLocation = (TextView) finder.castView(view, R.id.tv_user_location_text, "field 'tvLocation'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the activity's view references after unbinding; the order
    // matches bind.
    target.tvOwnerText = null;
    target.tvOwnerName = null;
    target.tvNameType = null;
    target.listView = null;
    target.lvPeolple = null;
    target.tvLocation = null;
  }
}
