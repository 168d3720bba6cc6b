/*
 * Shows the current user's own shared posts in a pull-to-refresh list, loaded 10 rows per page
 * with isGetCurrentUser "Y". getAll fetches the page held in the shared page field and hands
 * non-empty results to addDataToAdapter. addDataToAdapter either rebuilds the adapter through
 * creatListView or appends to it. page is reset to 1 when the fragment becomes visible, on a pull
 * from the start and on the "friendsShare" event, and it only advances after a non-empty page
 * arrives. A SecondEvent patches the counts of posts already shown. Tapping a row clears its
 * badges and opens the detail screen, and a long press offers deletion.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;
import cn.finalteam.toolsfinal.StringUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Friends.FriendsShareInfoActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.FriendsShareModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.model.SecondEvent;
import com.melmelin.xsj_users.myView.ClassifyTop;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.MyOnclick;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Description : 朋友爱分享-我的朋友爱分享
 */
public class FriendsShareMyFragment extends BaseFragment {

    @Bind(R.id.lv_fragment_friends_share)

    PullToRefreshListView listView;
    /**
     * Null until the first successful load, when creatListView builds it; a later page 1 replaces
     * it with a new adapter.
     */
    QuickAdapter myBaseAdapter;
    /**
     * Rows currently shown, kept in step with the adapter because both are appended in
     * addDataToAdapter and both lose the same index in deleteLikeShare. The row click handler
     * therefore reads this list by adapter position.
     */
    List<FriendsShareModel.ResultEntity.ContentEntity> list;
    String isGetCurrentUser = "Y";
    ClassifyTop classifyTop;
    /**
     * page is the next page to request; rows is the page size passed to every getAll call.
     */
    int page = 1, rows = 10;
    /**
     * Kept across onCreateView calls so the same inflated layout is reused instead of inflated
     * again.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still be attached to the container of an earlier call, and Android
        // refuses to add a child that already has a parent, so it is detached first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_friends_share, container, false);
        }
        ButterKnife.bind(this, view);
        // Registering here lets the two onEventMainThread handlers receive posted SecondEvent and
        // String events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initUI();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * @param secondEvent 更新Fragment对象
     */
    @Subscribe
    public void onEventMainThread(SecondEvent secondEvent) {
        // Events without a model carry nothing to apply and are ignored.
        if (secondEvent == null || secondEvent.getEventFriensModel() == null) {
            return;
        }
        // Every shown post whose id equals the event's id takes the new like, comment and read
        // counts. The comment count is stored as ratingCount, which is the field the row displays
        // as its comment number.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == secondEvent.getEventFriensModel().id) {
                list.get(i).setZanCount(secondEvent.getEventFriensModel().zanCount);
                list.get(i).setRatingCount(secondEvent.getEventFriensModel().commentCount);
                list.get(i).setReadCount(secondEvent.getEventFriensModel().readCount);
            }
        }
        myBaseAdapter.replaceAll(list);
    }

    /**
     * 刷新我的爱分享
     */
    @Subscribe
    public void onEventMainThread(String type) {
        // Only the "friendsShare" string reloads the first page; any other string event is
        // ignored.
        if (type.equals("friendsShare")) {
            page = 1;
            getAll(isGetCurrentUser, rows);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This loads the first page again whenever the fragment becomes visible to the user.
        if (getUserVisibleHint()) {
            page = 1;
            getAll(isGetCurrentUser, rows);
        }
    }

    @Override
    protected void initUI() {
        // A pull from the start resets page to 1, so the result replaces the list. A pull from the
        // end requests whatever page already holds. For example, after pages 1 and 2 have loaded,
        // page is 3, so a pull-up fetches page 3.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    getAll(isGetCurrentUser, rows);
                } else {
                    getAll(isGetCurrentUser, rows);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    public void getAll(String isGetCurrentUser, int rows) {
        // The page number comes from the field, not from a parameter, so callers set page before
        // calling.
        WPRetrofitManager.builder().getFriendsModel().getAllLikeShare(isGetCurrentUser, page, rows, null, new MyCallBack<FriendsShareModel>() {
            @Override
            public void successed(FriendsShareModel returnData, Response response) {
                // Refreshing is ended first, so the pull indicator stops even when the response is
                // empty or unsuccessful.
                listView.onRefreshComplete();
                if (returnData.isSuccess()) {
                    // With no content, page 1 shows "暂无数据" and binds an empty list so earlier rows
                    // disappear. A later page shows "没有更多了" and leaves the list and page
                    // unchanged.
                    if (returnData.getResult().getContent() == null || returnData.getResult().getContent().size() <= 0) {
                        String string = "";
                        if (page == 1) {
                            string = "暂无数据";
                            addDataToAdapter(new ArrayList<FriendsShareModel.ResultEntity.ContentEntity>());
                        } else string = "没有更多了";
                        showToast(string);
                        return;
                    }
                    addDataToAdapter(returnData.getResult().getContent());
                    // page only advances after a non-empty page was added, so an empty,
                    // unsuccessful or failed fetch leaves the same page to be requested next time.
                    page++;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                listView.onRefreshComplete();
            }
        });
    }

    private void addDataToAdapter(List<FriendsShareModel.ResultEntity.ContentEntity> content) {
        // A missing adapter or list, or page 1, means the content replaces everything and the
        // adapter is rebuilt, so a refresh does not duplicate rows. For example, page 1 rebuilds,
        // while page 2 falls through and appends.
        if (myBaseAdapter == null || list == null || page == 1) {
            list = content;
            creatListView();
            return;
        }
        // The list and the adapter are extended together so list indices keep matching row
        // positions.
        list.addAll(content);
        myBaseAdapter.addAll(content);
    }

    private void creatListView() {
        // convert fills one row per post. A red dot is shown when EMHelper counts unread notices
        // under the post's id, and hidden otherwise, so recycled rows do not keep a stale dot.
        myBaseAdapter = new QuickAdapter<FriendsShareModel.ResultEntity.ContentEntity>(getActivity(), R.layout.item_freind_all, list) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final FriendsShareModel.ResultEntity.ContentEntity contentEntity) {
                //设置红点根据具体主键判断是否展示红点
                if (EMHelper.getInstance().getFriendsShareRadiusCount(String.valueOf(contentEntity.getId())) > 0) {
                    ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).showCirclePointBadge();
                } else {
                    ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
                }
                ImageLoadHelper.loadRadiusNew(context, contentEntity.getBuser().getHeadPortrait(), (ImageView) helper.getView(R.id.item_friend_all_head));//头像
                helper.setText(R.id.item_friend_all_content, TextFormat.loadTextFormat(contentEntity.getContent()));//内容
                // The category label is hidden, although its text and colour are still set.
                helper.setVisible(R.id.item_friend_all_classify, false);
                helper.setText(R.id.item_friend_all_classify, "爱分享");//种类
                helper.setTextColorRes(R.id.item_friend_all_classify, R.color.friend_share);//种类
                helper.setText(R.id.item_friend_all_comment, contentEntity.getRatingCount() + "");//评论数量
                helper.setText(R.id.tv_time, contentEntity.getRowAddTime());//时间
                String label = contentEntity.getLabel();
                // A null or empty label is shown as an empty string.
                if (StringUtils.isEmpty(label)) {
                    label = "";
                }
                helper.setText(R.id.tv_right_padding, label);//标签
                // Negative like counts are shown as "0".
                helper.setText(R.id.tv_good, contentEntity.getZanCount() < 0 ? "0" : contentEntity.getZanCount() + "");//点赞
                helper.setText(R.id.item_friend_all_readed, contentEntity.getReadCount() + " ");//阅读数
                helper.setText(R.id.item_friend_all_name, contentEntity.getBuser().getNickname());//name
                /*图片数组*/
                MultiImageView multiImageView = (MultiImageView) helper.getView(R.id.item_friend_all_images);
                // Images are shown only when the post has at least one. The else branch hides the
                // view, which a recycled row may have left visible for an earlier post.
                if (contentEntity.getImgs() != null && contentEntity.getImgs().size() > 0) {
                    multiImageView.setVisibility(View.VISIBLE);
                    multiImageView.setList(contentEntity.getImgs());
                    multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Each tap builds the zoom list from all of the post's images, with
                            // width and height 0, and opens the zoom at the tapped position.
                            ArrayList<ImageInfo> tagList = new ArrayList<ImageInfo>();
                            for (ImageModel model : contentEntity.getImgs()) {
                                ImageInfo info = new ImageInfo();
                                info.url = model.getImgPath();
                                info.width = 0;
                                info.height = 0;
                                tagList.add(info);
                            }
                            ImageZoomHelper.statZoomPhoto(position, tagList, getActivity());
                        }
                    });
                } else {
                    multiImageView.setVisibility(View.GONE);
                }
                // A long press asks for confirmation; on confirm the post is deleted by id at the
                // row's current position and the dialog is closed. Returning true consumes the
                // long press, so the row's click does not also fire.
                helper.getView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        GetDialogChangeView.getInstance().setDialogMessage(
                                "3",
                                "您确定要删除该条信息吗?",
                                getActivity(), new MyOnclick() {
                                    @Override
                                    public void click() {
                                        deleteLikeShare(contentEntity.getId(), helper.getPosition());
                                        GetDialogChangeView.getInstance().DialogCancle();
                                    }
                                });
                        return true;
                    }
                });
                // A tap clears the post's three badge types, hides the dot only if no unread count
                // remains for the post, then opens FriendsShareInfoActivity with the post id under
                // "id".
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关闭该条记录聊天提示
                        EMHelper.getInstance().deleteBadge(String.valueOf(FriendsShareMyFragment.this.list.get(helper.getPosition()).getId()), EMHelper.EMType.FRiENDS_SHARE_APLY.toString());
                        EMHelper.getInstance().deleteBadge(String.valueOf(FriendsShareMyFragment.this.list.get(helper.getPosition()).getId()), EMHelper.EMType.FRiENDS_SHARE_UNAPLY.toString());
                        EMHelper.getInstance().deleteBadge(String.valueOf(FriendsShareMyFragment.this.list.get(helper.getPosition()).getId()), EMHelper.EMType.FRiENDS_SHARE_COMMENT.toString());
                        if (EMHelper.getInstance().getFriendsShareRadiusCount(String.valueOf(FriendsShareMyFragment.this.list.get(helper.getPosition()).getId())) == 0) {
                            ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
                        }
                        Bundle b = new Bundle();
                        b.putInt("id", contentEntity.getId());
                        startActivity(new Intent().putExtras(b).setClass(getActivity(), FriendsShareInfoActivity.class));
                    }
                });

            }
        };
        // Each rebuild sets a new adapter, which replaces whatever the list showed before.
        listView.setAdapter(myBaseAdapter);

    }

    /**
     * On success the message is replaced with "删除成功", and the row is removed from both the list
     * and the adapter at the same position. Whether or not the call succeeded, a dialog shows the
     * model's message, so an unsuccessful call shows the service's own text.
     */
    private void deleteLikeShare(int id, final int postion) {
        WPRetrofitManager.builder().getFriendsModel().deleteLikeShare(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    baseModel.message = "删除成功";
                    list.remove(postion);
                    myBaseAdapter.remove(postion);
                }
                GetDialogChangeView.getInstance().setDialogMessage(baseModel.message, getActivity());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
