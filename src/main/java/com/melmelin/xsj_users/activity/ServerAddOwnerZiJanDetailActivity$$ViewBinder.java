/*
 * Binds the eight views of the self-recommendation detail screen by id into
 * ServerAddOwnerZiJanDetailActivity's fields, and clears them all in unbind. Each lookup is
 * required and is cast to the field's declared type. A missing id, or a view of a different type,
 * fails in bind with a message that names the field.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.myView.MultiImageView;

public class ServerAddOwnerZiJanDetailActivity$$ViewBinder<T extends ServerAddOwnerZiJanDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names do not always follow the ids. tvName holds the title view, tvIntroduce holds the
    // people view, and tvContact and tvContactPhone hold the people name and phone views.
    view = finder.findRequiredView(source, R.id.tv_zijian_detail_title, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_zijian_detail_title, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_zijian_detail_content, "field 'tvContetn'");
    target.tvContetn = finder.castView(view, R.id.tv_zijian_detail_content, "field 'tvContetn'");
    view = finder.findRequiredView(source, R.id.tv_zijian_detail_people, "field 'tvIntroduce'");
    target.tvIntroduce = finder.castView(view, R.id.tv_zijian_detail_people, "field 'tvIntroduce'");
    view = finder.findRequiredView(source, R.id.gv_zijian_detail_title, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gv_zijian_detail_title, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.tv_zijian_detail_people_name, "field 'tvContact'");
    target.tvContact = finder.castView(view, R.id.tv_zijian_detail_people_name, "field 'tvContact'");
    view = finder.findRequiredView(source, R.id.tv_zijian_detail_people_phone, "field 'tvContactPhone'");
    target.tvContactPhone = finder.castView(view, R.id.tv_zijian_detail_people_phone, "field 'tvContactPhone'");
    view = finder.findRequiredView(source, R.id.tv_pic, "field 'tvPic'");
    target.tvPic = finder.castView(view, R.id.tv_pic, "field 'tvPic'");
    // tvType is bound to the worker view, and the activity fills it with the record's identity
    // text.
    view = finder.findRequiredView(source, R.id.tv_zijian_detail_people_worker, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_zijian_detail_people_worker, "field 'tvType'");
  }

  /**
   * Every field set in bind is nulled here, so the two lists must be changed together whenever a
   * view is added.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvContetn = null;
    target.tvIntroduce = null;
    target.gridView = null;
    target.tvContact = null;
    target.tvContactPhone = null;
    target.tvPic = null;
    target.tvType = null;
  }
}
