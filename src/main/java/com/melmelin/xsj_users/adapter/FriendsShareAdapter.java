/*
 * Binds share posts into list rows: the author's avatar and nickname from buser, the post body, a
 * fixed share label, and the rating and read counts. An optional image strip opens a full-screen
 * viewer, and a row click opens the share detail screen with the post id.
 */
package com.melmelin.xsj_users.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Friends.FriendsShareInfoActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.FriendsShareModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description    邻里分享
 */
public class FriendsShareAdapter extends QuickAdapter<FriendsShareModel.ResultEntity.ContentEntity> {
    public FriendsShareAdapter(Context context, int layoutResId, List<FriendsShareModel.ResultEntity.ContentEntity> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final FriendsShareModel.ResultEntity.ContentEntity contentEntity) {
        // The portrait path is passed on without a null check, and getBuser() must be non-null
        // here and on the nickname line below.
        ImageLoadHelper.loadRadius(context, contentEntity.getBuser().getHeadPortrait(), (ImageView) helper.getView(R.id.item_friend_all_head));
        helper.setText(R.id.item_friend_all_content, contentEntity.getContent());
        helper.setText(R.id.item_friend_all_classify, "爱分享");
        // Counts carry a trailing space, so a rating count of 4 shows as "4 ".
        helper.setText(R.id.item_friend_all_comment, contentEntity.getRatingCount()  + " ");
        helper.setText(R.id.item_friend_all_readed, contentEntity.getReadCount()  + " ");
        helper.setText(R.id.item_friend_all_name, contentEntity.getBuser().getNickname());
        MultiImageView linearImages = (MultiImageView) helper.getView(R.id.item_friend_all_images);
        // The image strip is shown only for a non-null, non-empty list and is set to GONE
        // otherwise.
        if (contentEntity.getImgs() != null && contentEntity.getImgs().size() > 0) {
            linearImages.setVisibility(View.VISIBLE);
            linearImages.setList(contentEntity.getImgs());

            // Each image becomes an ImageInfo with only its URL set, and the viewer opens at the
            // tapped position.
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
                    ImageZoomHelper.statZoomPhoto(position, infos, context);

                }
            });
        } else {
            linearImages.setVisibility(View.GONE);
        }
        // Tapping the row puts the post id under "id" and opens FriendsShareInfoActivity.
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("id", contentEntity.getId());
                context.startActivity(new Intent(context, FriendsShareInfoActivity.class).putExtras(data));
            }
        });
    }
}
