package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

/**
 * Binds the six account detail fields by id and clears them on unbind.
 */
public class UserShouQuanListDetailAcountActivity$$ViewBinder<T extends UserShouQuanListDetailAcountActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.activty_user_tv_phone, "field 'tvPhone'");
        target.tvPhone = (TextView) finder.castView(view, R.id.activty_user_tv_phone, "field 'tvPhone'");
        view = (View) finder.findRequiredView(source, R.id.tv_user, "field 'tvUser'");
        target.tvUser = (TextView) finder.castView(view, R.id.tv_user, "field 'tvUser'");
        view = (View) finder.findRequiredView(source, R.id.tv_location, "field 'tvUnit'");
        target.tvUnit = (TextView) finder.castView(view, R.id.tv_location, "field 'tvUnit'");
        view = (View) finder.findRequiredView(source, R.id.tv_relationship, "field 'tvRelation'");
        target.tvRelation = (TextView) finder.castView(view, R.id.tv_relationship, "field 'tvRelation'");
        view = (View) finder.findRequiredView(source, R.id.item_comments_tv_time, "field 'tvTime'");
        target.tvTime = (TextView) finder.castView(view, R.id.item_comments_tv_time, "field 'tvTime'");
        // tv_cancle is bound as a Button. Any other view type under this id makes castView throw.
        view = (View) finder.findRequiredView(source, R.id.tv_cancle, "field 'btCancle'");
        target.btCancle = (Button) finder.castView(view, R.id.tv_cancle, "field 'btCancle'");
    }

    /**
     * All six fields are null after this, so setData must not run afterwards.
     */
    @Override
    public void unbind(T target) {
        target.tvPhone = null;
        target.tvUser = null;
        target.tvUnit = null;
        target.tvRelation = null;
        target.tvTime = null;
        target.btCancle = null;
    }
}
