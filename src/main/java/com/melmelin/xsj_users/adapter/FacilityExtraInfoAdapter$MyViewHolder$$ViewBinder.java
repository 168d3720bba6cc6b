/*
 * Binds the views of a FacilityExtraInfoAdapter row into its holder for Butter Knife, which finds
 * this class by name when the holder calls ButterKnife.bind. bind looks up each field's id inside
 * source and casts the view to the field's type. unbind sets the same thirteen fields back to
 * null. The ids and field names here correspond to the @Bind annotations on MyViewHolder.
 */
package com.melmelin.xsj_users.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class FacilityExtraInfoAdapter$MyViewHolder$$ViewBinder<T extends FacilityExtraInfoAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is absent from the row
        // layout, so a layout missing any of these ids cannot be bound.
        view = finder.findRequiredView(source, R.id.item_icon_img, "field 'itemIconImg'");
        // castView checks the found view against the field type and reports the same field name if
        // it does not match.
        target.itemIconImg = (ImageView) finder.castView(view, R.id.item_icon_img, "field 'itemIconImg'");
        view = finder.findRequiredView(source, R.id.item_name_tv, "field 'itemNameTv'");
        target.itemNameTv = (TextView) finder.castView(view, R.id.item_name_tv, "field 'itemNameTv'");
        view = finder.findRequiredView(source, R.id.like_num_tv, "field 'likeNumTv'");
        target.likeNumTv = (TextView) finder.castView(view, R.id.like_num_tv, "field 'likeNumTv'");
        view = finder.findRequiredView(source, R.id.item_year_tv, "field 'itemYearTv'");
        target.itemYearTv = (TextView) finder.castView(view, R.id.item_year_tv, "field 'itemYearTv'");
        view = finder.findRequiredView(source, R.id.item_short_desc_tv, "field 'itemShortDescTv'");
        target.itemShortDescTv = (TextView) finder.castView(view, R.id.item_short_desc_tv, "field 'itemShortDescTv'");
        view = finder.findRequiredView(source, R.id.item_tag_tv, "field 'itemTagTv'");
        target.itemTagTv = (TextView) finder.castView(view, R.id.item_tag_tv, "field 'itemTagTv'");
        view = finder.findRequiredView(source, R.id.line_view_1, "field 'lineView1'");
        // The divider fields are plain View, so the found view is stored without a cast.
        target.lineView1 = view;
        view = finder.findRequiredView(source, R.id.item_photos_tv, "field 'itemPhotosTv'");
        target.itemPhotosTv = (TextView) finder.castView(view, R.id.item_photos_tv, "field 'itemPhotosTv'");
        view = finder.findRequiredView(source, R.id.photo_list, "field 'photoGridView'");
        target.photoGridView = (GridView) finder.castView(view, R.id.photo_list, "field 'photoGridView'");
        view = finder.findRequiredView(source, R.id.line_view_2, "field 'lineView2'");
        target.lineView2 = view;
        view = finder.findRequiredView(source, R.id.item_introduce_tv, "field 'itemIntroduceTv'");
        target.itemIntroduceTv = (TextView) finder.castView(view, R.id.item_introduce_tv, "field 'itemIntroduceTv'");
        view = finder.findRequiredView(source, R.id.item_introduce_detail_tv, "field 'itemIntroduceDetailTv'");
        target.itemIntroduceDetailTv = (TextView) finder.castView(view, R.id.item_introduce_detail_tv, "field 'itemIntroduceDetailTv'");
        view = finder.findRequiredView(source, R.id.contact_btn, "field 'contactBtn'");
        target.contactBtn = (Button) finder.castView(view, R.id.contact_btn, "field 'contactBtn'");
    }

    @Override
    public void unbind(T target) {
        // Clears every view reference set in bind, in the same order, so the holder no longer
        // points at the row's views.
        target.itemIconImg = null;
        target.itemNameTv = null;
        target.likeNumTv = null;
        target.itemYearTv = null;
        target.itemShortDescTv = null;
        target.itemTagTv = null;
        target.lineView1 = null;
        target.itemPhotosTv = null;
        target.photoGridView = null;
        target.lineView2 = null;
        target.itemIntroduceTv = null;
        target.itemIntroduceDetailTv = null;
        target.contactBtn = null;
    }
}
