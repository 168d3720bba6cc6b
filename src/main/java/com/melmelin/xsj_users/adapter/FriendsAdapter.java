/*
 * Binds a mixed feed of neighbourhood posts into list rows. The post's type code picks the label,
 * colour, text field, unread badge and detail screen: 1 is a share post, 2 is a help request, and
 * every other value is a flea-market listing. For each row, convert first applies the
 * type-specific fields, then the fields common to all types, then the image strip and its
 * full-screen viewer, and last a row click handler. Badge counts are read from the EMHelper
 * singleton, keyed by the post id as a string. Clicking a row deletes that post's badge records
 * there and then opens the matching detail activity with the id.
 */
package com.melmelin.xsj_users.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;
import cn.finalteam.toolsfinal.StringUtils;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Friends.FriendsHelpInfoActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsMarkeFeatureInfoActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsShareInfoActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.FriendsIndexModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The context used for loading images and starting activities is inherited from QuickAdapter, not
 * declared here.
 */
public class FriendsAdapter extends QuickAdapter<FriendsIndexModel.ResultEntity.ContentEntity> {

    public FriendsAdapter(Context context, int layoutResId, List<FriendsIndexModel.ResultEntity.ContentEntity> data) {
        super(context, layoutResId, data);
    }

    /**
     * Type codes other than 1 and 2, including 0 and negatives, fall into the flea-market branch.
     * The click handler below uses the same three-way split, so adding a type means changing both
     * places.
     */
    @Override
    protected void convert(final BaseAdapterHelper helper, final FriendsIndexModel.ResultEntity.ContentEntity contentEntity) {
        //分享類型
        if (contentEntity.getType() == 1) {
            helper.setText(R.id.item_friend_all_classify, "爱分享 ");
            helper.setTextColorRes(R.id.item_friend_all_classify, R.color.friend_share);
            // Share posts show their body text, and an empty or missing content becomes an empty
            // string.
            helper.setText(R.id.item_friend_all_content, StringUtils.isEmpty(contentEntity.getContent()) ? "" : contentEntity.getContent());
            helper.setText(R.id.item_friend_all_comment, " " + contentEntity.getRatingCount());
            // Counts are shown with a leading space, so a rating count of 5 becomes " 5".
            helper.setText(R.id.tv_good, " " + contentEntity.getZanCount());

            // A positive count from the share lookup, such as 3, is shown as the badge text "3",
            // and zero or less hides the badge. Both branches set the badge state, so it depends
            // only on the current count.
            if (EMHelper.getInstance().getFriendsShareRadiusCount(String.valueOf(contentEntity.getId())) > 0) {
                ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).showTextBadge(String.valueOf(EMHelper.getInstance().getFriendsShareRadiusCount(String.valueOf(contentEntity.getId()))));
            } else {
                ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
            }
            // The deal-status tag is used only on flea-market rows, so share rows hide it.
            helper.setVisible(R.id.tv_status, false);

        }

        // 邻里帮类型
        else if (contentEntity.getType() == 2) {
            helper.setText(R.id.item_friend_all_classify, "邻里帮 ");
            helper.setTextColorRes(R.id.item_friend_all_classify, R.color.friend_help);
            // Help posts prefer the title and fall back to the body content when the title is
            // empty.
            helper.setText(R.id.item_friend_all_content, StringUtils.isEmpty(contentEntity.getTitle()) ? contentEntity.getContent() : contentEntity.getTitle());
            helper.setText(R.id.item_friend_all_comment, " " + contentEntity.getRatingCount());
            helper.setText(R.id.tv_good, " " + contentEntity.getZanCount());

            // Same badge rule as for shares, but the count comes from the help-specific lookup.
            if (EMHelper.getInstance().getFriendsHelpRadiusCount(String.valueOf(contentEntity.getId())) > 0) {

                ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).showTextBadge(String.valueOf(EMHelper.getInstance().getFriendsHelpRadiusCount(String.valueOf(contentEntity.getId()))));
            } else {
                ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
            }

            helper.setVisible(R.id.tv_status, false);
        }

        //      跳蚤市场
        else {
            helper.setText(R.id.item_friend_all_classify, "跳蚤市场 ");
            helper.setTextColorRes(R.id.item_friend_all_classify, R.color.friend_user_shop);
            // Listings show only their title, with no fallback to the content.
            helper.setText(R.id.item_friend_all_content, StringUtils.isEmpty(contentEntity.getTitle()) ? "" : contentEntity.getTitle());
            helper.setText(R.id.item_friend_all_comment, " " + contentEntity.getRatingCount());
            helper.setText(R.id.tv_good, " " + contentEntity.getZanCount());

            // Listing badges use the fair-specific count, with the same show-or-hide rule.
            if (EMHelper.getInstance().getOwnerFairRadiusCount(String.valueOf(contentEntity.getId())) > 0) {
                ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).showTextBadge(String.valueOf(EMHelper.getInstance().getOwnerFairRadiusCount(String.valueOf(contentEntity.getId()))));
            } else {
                ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
            }
            // A null status hides the tag. Status 1 selects one background and label, and any
            // other number selects the other pair.
            if (contentEntity.getStatus() != null) {
                helper.setVisible(R.id.tv_status, true);
                if (contentEntity.getStatus() == 1) {
                    helper.getView().findViewById(R.id.tv_status).setBackgroundResource(R.mipmap.img_unsolved);
                    helper.setText(R.id.tv_status, "已成交");
                } else {
                    helper.getView().findViewById(R.id.tv_status).setBackgroundResource(R.mipmap.img_resolved);
                    helper.setText(R.id.tv_status, "进行中");
                }
            } else {
                helper.setVisible(R.id.tv_status, false);
            }
        }
        // The fields from here on apply to every type: time, formatted nickname, label (empty when
        // blank), read count wrapped in spaces, and the rounded avatar.
        helper.setText(R.id.tv_time, contentEntity.getRowAddTime());
        helper.setText(R.id.item_friend_all_name, TextFormat.loadTextFormat(contentEntity.getNickname()));
        helper.setText(R.id.tv_right_padding, StringUtils.isEmpty(contentEntity.getLabel()) ? "" : contentEntity.getLabel());
        helper.setText(R.id.item_friend_all_readed, " " + contentEntity.getReadCount() + " ");
        ImageLoadHelper.loadRadiusNew(context, contentEntity.getHeadPortrait(), (ImageView) helper.getView(R.id.item_friend_all_head));
        MultiImageView linearImages = (MultiImageView) helper.getView(R.id.item_friend_all_images);
        // The image strip is shown only for a non-null, non-empty image list; otherwise it is set
        // to GONE so it takes no space.
        if (contentEntity.getImgs() != null && contentEntity.getImgs().size() > 0) {
            linearImages.setVisibility(View.VISIBLE);
            linearImages.setList(contentEntity.getImgs());

            // On a tap, every image of this post becomes an ImageInfo with only its URL set and
            // zero width and height. The viewer then opens at the position reported by
            // MultiImageView.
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
        // The listener is set again on each bind and captures this contentEntity and helper, so it
        // acts on the post currently bound to the row.
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空小红点
                if (contentEntity.getType() == 1) {

                    // Each badge record type for the post is deleted in turn, and every deletion
                    // runs whatever the earlier ones returned. The badge view is hidden whenever a
                    // deletion reports true.
                    if (EMHelper.getInstance().deleteBadge(String.valueOf(contentEntity.getId()), EMHelper.EMType.FRiENDS_SHARE_APLY.toString())) {
                        ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
                    }
                    if (EMHelper.getInstance().deleteBadge(String.valueOf(contentEntity.getId()), EMHelper.EMType.FRiENDS_SHARE_UNAPLY.toString())) {
                        ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
                    }
                    //有新评论
                    if (EMHelper.getInstance().deleteBadge(String.valueOf(contentEntity.getId()), EMHelper.EMType.FRiENDS_SHARE_COMMENT.toString())) {
                        ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
                    }

                } else if (contentEntity.getType() == 2) {
                    // Help posts clear four record types, the last being the accepted
                    // notification.
                    if (EMHelper.getInstance().deleteBadge(String.valueOf(contentEntity.getId()), EMHelper.EMType.FRIENDS_HELP_APLY.toString())) {
                        ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();

                    }
                    if (EMHelper.getInstance().deleteBadge(String.valueOf(contentEntity.getId()), EMHelper.EMType.FRIENDS_HELP_UNAPLY.toString())) {
                        ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
                    }
                    //邻里帮有新评论
                    if (EMHelper.getInstance().deleteBadge(String.valueOf(contentEntity.getId()), EMHelper.EMType.FRIENDS_HELP_COMMENT.toString())) {
                        ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
                    }
                    //邻里帮被接受
                    if (EMHelper.getInstance().deleteBadge(String.valueOf(contentEntity.getId()), EMHelper.EMType.FRIENDS_HELP_ACCEPT.toString())) {
                        ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
                    }

                } else {
                    // Listings likewise clear four record types, the last being the deal
                    // notification.
                    if (EMHelper.getInstance().deleteBadge(String.valueOf(contentEntity.getId()), EMHelper.EMType.OWNER_FAIE_APLY.toString())) {
                        ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
                    }
                    if (EMHelper.getInstance().deleteBadge(String.valueOf(contentEntity.getId()), EMHelper.EMType.OWNER_FAIE_UNAPLY.toString())) {
                        ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
                    }
                    //跳蚤市场有新评论
                    if (EMHelper.getInstance().deleteBadge(String.valueOf(contentEntity.getId()), EMHelper.EMType.OWNER_FAIR_COMMENT.toString())) {
                        ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
                    }
                    if (EMHelper.getInstance().deleteBadge(String.valueOf(contentEntity.getId()), EMHelper.EMType.OWNER_FAIE_DEAL.toString())) {
                        ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
                    }

                }

                Bundle data = new Bundle();
                Log.i("tag", "位置:" + helper.getPosition());
                // The detail screen opens only when the helper reports a non-negative position;
                // for a negative position nothing is started.
                int position = helper.getPosition();
                if (position >= 0) {
                    data.putInt("id", contentEntity.getId());

                    // The activity follows the same split as convert: type 1 opens the share
                    // detail, 2 the help detail, and any other value the flea-market detail.
                    Intent intent = null;
                    if (contentEntity.getType() == 1) {
                        intent = new Intent(context, FriendsShareInfoActivity.class);
                    } else if (contentEntity.getType() == 2) {
                        intent = new Intent(context, FriendsHelpInfoActivity.class);
                    } else {
                        intent = new Intent(context, FriendsMarkeFeatureInfoActivity.class);

                    }
                    // The detail screen receives the post id under the key "id".
                    intent.putExtras(data);
                    context.startActivity(intent);
                }
            }
        });
    }
}
