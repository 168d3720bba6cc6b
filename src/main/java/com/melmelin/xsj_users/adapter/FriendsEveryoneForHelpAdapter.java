/*
 * Binds help-request posts into list rows. The author's avatar and nickname come from the post's
 * buser object, counts are wrapped in brackets after a label, and the image strip opens a
 * full-screen viewer. Tapping a row opens the help detail screen with the post id.
 */
package com.melmelin.xsj_users.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Friends.FriendsHelpInfoActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.model.NeighborHelpModel;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description    邻里帮
 */
public class FriendsEveryoneForHelpAdapter extends QuickAdapter<NeighborHelpModel.ResultEntity.ContentEntity> {
    public FriendsEveryoneForHelpAdapter(Context context, int layoutResId, List<NeighborHelpModel.ResultEntity.ContentEntity> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final NeighborHelpModel.ResultEntity.ContentEntity contentEntity) {
        // getBuser() is dereferenced without a check, so it must be non-null. The avatar is loaded
        // only when a portrait path is set; otherwise the image view is left untouched.
        if (contentEntity.getBuser().getHeadPortrait() != null) {
            ImageLoadHelper.loadRadius(context, contentEntity.getBuser().getHeadPortrait(), (ImageView) helper.getView(R.id.item_friend_all_head));
        }
        helper.setText(R.id.item_friend_all_name, contentEntity.getBuser().getNickname());
        // Counts are wrapped after a label, so a read count of 12 shows as 阅读(12). The comment
        // line uses the help count rather than a rating count.
        helper.setText(R.id.item_friend_all_readed, "阅读(" + contentEntity.getReadCount() + ")");
        helper.setText(R.id.item_friend_all_content, TextFormat.loadTextFormat(contentEntity.getTitle()));
        helper.setText(R.id.item_friend_all_classify, "邻里帮");
        helper.setText(R.id.tv_time, contentEntity.getRowAddTime());
        helper.setText(R.id.item_friend_all_comment, "评论(" + contentEntity.getHelpCount() + ")");
        MultiImageView linearImages = (MultiImageView) helper.getView(R.id.item_friend_all_images);
        // The image strip is shown only for a non-null, non-empty list and is set to GONE
        // otherwise.
        if (contentEntity.getImgs() != null && contentEntity.getImgs().size() > 0) {
            linearImages.setVisibility(View.VISIBLE);
            linearImages.setList(contentEntity.getImgs());

            // Each image becomes an ImageInfo with only the URL set and zero size, and the tapped
            // position is passed to the viewer.
            linearImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 这里启动大图展示

                    ArrayList<ImageInfo> infos = new ArrayList<>();
                    for (ImageModel item_ : contentEntity.getImgs()) {
                        ImageInfo info = new ImageInfo();
                        info.url = item_.getImgPath();
                        info.width = 0;
                        info.height = 0;
                        infos.add(info);
                    }
                    ImageZoomHelper.statZoomPhoto( position, infos, context);

                }
            });
        } else {
            linearImages.setVisibility(View.GONE);
        }
        // Tapping the row puts the post id under "id" and opens FriendsHelpInfoActivity.
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("id", contentEntity.getId());
                context.startActivity(new Intent(context, FriendsHelpInfoActivity.class).putExtras(data));

            }
        });
    }
}
