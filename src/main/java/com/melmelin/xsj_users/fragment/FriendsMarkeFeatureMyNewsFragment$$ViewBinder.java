/*
 * ButterKnife binder for FriendsMarkeFeatureMyNewsFragment. bind finds the required
 * pull-to-refresh list by its id in the source and casts it into the fragment's listView field.
 * unbind clears that field so the fragment stops holding the view.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;

public class FriendsMarkeFeatureMyNewsFragment$$ViewBinder<T extends FriendsMarkeFeatureMyNewsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.lv_fragment_friends_mark_feature, "field 'listView'");
        target.listView = (PullToRefreshListView) finder.castView(view, R.id.lv_fragment_friends_mark_feature, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
