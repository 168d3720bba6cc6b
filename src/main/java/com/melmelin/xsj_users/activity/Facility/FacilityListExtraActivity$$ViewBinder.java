/*
 * Wires FacilityListExtraActivity's RecyclerView and position-counter text to its fields by id.
 * Each view goes through findRequiredView and castView. unbind nulls both fields again.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class FacilityListExtraActivity$$ViewBinder<T extends com.melmelin.xsj_users.activity.Facility.FacilityListExtraActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tv_order, "field 'tvOrder'");
        target.tvOrder = finder.castView(view, R.id.tv_order, "field 'tvOrder'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.tvOrder = null;
    }
}
