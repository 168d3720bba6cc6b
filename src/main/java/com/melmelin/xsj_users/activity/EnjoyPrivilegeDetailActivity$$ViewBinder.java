/*
 * Looks up the required view lv_privilege in the source and casts it into the activity's listview
 * field, and unbind clears that field again. findRequiredView fails when the id is absent, and
 * castView fails when the view is not a PullToRefreshListView.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;

public class EnjoyPrivilegeDetailActivity$$ViewBinder<T extends EnjoyPrivilegeDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.lv_privilege, "field 'listview'");
        target.listview = (PullToRefreshListView) finder.castView(view, R.id.lv_privilege, "field 'listview'");
    }

    @Override public void unbind(T target) {
        target.listview = null;
    }
}
