/*
 * Binds the required grid_home_add_function view to the activity's gridView field as a GridView,
 * and unbind clears that field. A missing id or a different view type makes binding fail.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class HomeAddFunctionActivity$$ViewBinder<T extends HomeAddFunctionActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.grid_home_add_function, "field 'gridView'");
        target.gridView = (GridView) finder.castView(view, R.id.grid_home_add_function, "field 'gridView'");
    }

    @Override public void unbind(T target) {
        target.gridView = null;
    }
}
