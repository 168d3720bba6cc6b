/*
 * Fills each row of a QuickAdapter list from a ServerAddModel.Content. It shows the title and
 * course layouts, hides the enjoy layout and loads the item image with Picasso. It also writes the
 * title, the padded counts and the time. A badge dot shows when EMHelper reports one for the
 * item's id under the OWNER_CLASSROMM type. A status of 1 picks one state icon, and any other
 * status picks the other.
 */
package com.melmelin.xsj_users.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.squareup.picasso.Picasso;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.model.ServerAddModel;
import com.melmelin.xsj_users.unit.TextFormat;

import java.util.List;

public class ServerAddOwnerAdapter extends QuickAdapter<ServerAddModel.Content> {
    public ServerAddOwnerAdapter(Context context, int layoutResId, List<ServerAddModel.Content> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, ServerAddModel.Content item) {

        // Visibility is set on every bind, and the badge is set in both branches below, so a
        // recycled row keeps nothing from an earlier item.
        helper.setVisible(R.id.layout_title, true);
        helper.setVisible(R.id.layout_speek_course, true);
        helper.setVisible(R.id.layout_enjoy, false);

        // img_moren shows while the image is loading.
        Picasso.with(context).load(TextFormat.imgFormatUrl(item.imgPath)).placeholder(R.drawable.img_moren).
                into((ImageView) helper.getView().findViewById(R.id.img_enjoy_apartment));
        helper.setText(R.id.tv_title, TextFormat.loadTextFormat(item.title, "无题"));
        // Each count is padded with one space on each side.
        helper.setText(R.id.tv_comment, " " + item.ratingCount + " ");
        helper.setText(R.id.tv_good, " " + item.zanCount + " ");//有用数
        helper.setText(R.id.tv_look, " " + item.readCount + " ");//阅读数
        //设置红点
        // 给条目上不同的控件设置气泡  有值显示 没值隐藏
        if (EMHelper.getInstance().isShowRadiu(String.valueOf(item.id), new String[]{
                EMHelper.EMType.OWNER_CLASSROMM.toString()}, "")) {
            ((BGABadgeRelativeLayout) helper.getView(R.id.bga_title)).showCirclePointBadge();
        } else {
            ((BGABadgeRelativeLayout) helper.getView(R.id.bga_title)).hiddenBadge();
        }
        //标识是否已经结束
        helper.getView().findViewById(R.id.iv_start_or_end).setBackgroundResource((item.status == 1) ?
                R.mipmap.baomingzhong : R.mipmap.yijieshu);
        helper.setText(R.id.tv_time, TextFormat.cutTime(item.rowAddTime));
    }
}
