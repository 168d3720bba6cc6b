/*
 * ButterKnife binder that looks up the required refresh list view by id, casts it to XListView and
 * assigns it to the activity's listView field, clearing that field again on unbind.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.unitview.refresh.XListView;

public class EnjoyApartmentActivity$$ViewBinder<T extends EnjoyApartmentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.listview_refresh, "field 'listView'");
        target.listView = (XListView) finder.castView(view, R.id.listview_refresh, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
