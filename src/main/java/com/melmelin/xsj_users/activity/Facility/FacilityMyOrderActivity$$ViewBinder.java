/*
 * Wires FacilityMyOrderActivity's four views to its fields: a title and a ScrollListView for valid
 * bookings, and another title and list for invalid ones. Each view is found by id with
 * findRequiredView, which gets a field description for its error message, and is then cast with
 * castView. unbind nulls all four fields in the same order.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.unitview.ScrollListView;

public class FacilityMyOrderActivity$$ViewBinder<T extends com.melmelin.xsj_users.activity.Facility.FacilityMyOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.valid_item_tv, "field 'validItemTv'");
        target.validItemTv = finder.castView(view, R.id.valid_item_tv, "field 'validItemTv'");
        view = finder.findRequiredView(source, R.id.valid_item_list, "field 'validItemList'");
        target.validItemList = finder.castView(view, R.id.valid_item_list, "field 'validItemList'");
        view = finder.findRequiredView(source, R.id.invalid_item_tv, "field 'invalidItemTv'");
        target.invalidItemTv = finder.castView(view, R.id.invalid_item_tv, "field 'invalidItemTv'");
        view = finder.findRequiredView(source, R.id.invalid_item_list, "field 'invalidItemList'");
        target.invalidItemList = finder.castView(view, R.id.invalid_item_list, "field 'invalidItemList'");
    }

    @Override
    public void unbind(T target) {
        target.validItemTv = null;
        target.validItemList = null;
        target.invalidItemTv = null;
        target.invalidItemList = null;
    }
}
