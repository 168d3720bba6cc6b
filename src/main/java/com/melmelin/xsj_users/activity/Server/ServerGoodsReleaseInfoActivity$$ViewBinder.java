/*
 * Binds three views of ServerGoodsReleaseInfoActivity by resource id into its fields and clears
 * them again on unbind.
 */
package com.melmelin.xsj_users.activity.Server;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.melmelin.xsj_users.R;

public class ServerGoodsReleaseInfoActivity$$ViewBinder<T extends ServerGoodsReleaseInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up as a required view and cast to the field's type; the quoted field
     * name is the label the Finder is given for error messages if the id is absent or of the wrong
     * type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.serergoodsreleaseinfo_sv, "field 'serergoodsreleaseinfoSv'");
        target.serergoodsreleaseinfoSv = finder.castView(view, R.id.serergoodsreleaseinfo_sv, "field 'serergoodsreleaseinfoSv'");
        view = finder.findRequiredView(source, R.id.tv_room_number, "field 'tvRoomNumber'");
        target.tvRoomNumber = finder.castView(view, R.id.tv_room_number, "field 'tvRoomNumber'");
        view = finder.findRequiredView(source, R.id.activity_server_goods_release_info_twodimension_ysx, "field 'ivYsx'");
        target.ivYsx = finder.castView(view, R.id.activity_server_goods_release_info_twodimension_ysx, "field 'ivYsx'");
    }

    /**
     * Nulls the same three fields bind set, so the activity keeps no view references after
     * unbinding.
     */
    @Override
    public void unbind(T target) {
        target.serergoodsreleaseinfoSv = null;
        target.tvRoomNumber = null;
        target.ivYsx = null;
    }
}
