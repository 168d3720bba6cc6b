package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.melmelin.xsj_users.activity.Friends.FriendsHelpInfoActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.model.NeighborHelpModel;
import com.melmelin.xsj_users.model.SecondEvent;
import com.melmelin.xsj_users.myView.ClassifyTop;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.MyOnclick;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendsHelpMyFragment extends BaseFragment {
    @Bind(R.id.lv_fragment_friends_help)
    PullToRefreshListView xListView;
    List<NeighborHelpModel.ResultEntity.ContentEntity> list = new ArrayList<>();
    QuickAdapter baseAdapter;
    ClassifyTop classifyTop;

    int page = 1;
    String currentType = "Y";
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls. A cached view still attached to
        // an old parent is detached first, because a View can have only one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else if (view == null) {
            view = inflater.inflate(R.layout.fragment_friends_help, container, false);
        }
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initUI();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads the first 10 rows again whenever the fragment becomes visible.
        if (getUserVisibleHint()) {
            page = 1;
            getList(currentType, 10);
        }
    }

    @Subscribe
    public void onEventMainThread(SecondEvent secondEvent) {
        if (secondEvent != null && secondEvent.getEventFriensModel() != null) {
            for (int i = 0; i < list.size(); i++) {
                // Rows are matched by id. The zan, comment (stored as help count) and read counts
                // are copied from the event; ids not in the list are ignored.
                if (list.get(i).getId() == secondEvent.getEventFriensModel().id) {
                    list.get(i).setZanCount(secondEvent.getEventFriensModel().zanCount);
                    list.get(i).setHelpCount(secondEvent.getEventFriensModel().commentCount);
                    list.get(i).setReadCount(secondEvent.getEventFriensModel().readCount);
                }
            }
            // The adapter is refreshed with the list even when no id matched.
            baseAdapter.replaceAll(list);
        }
    }

    /**
     * 接收到新消息页面刷新
     *
     * @param str
     */
    @Subscribe
    public void onEventMainThread(String str) {
        // Only the "friendsHelp" message reloads. It restarts at page 1 so addDataToadapter
        // rebuilds the list instead of appending.
        if (str.equals("friendsHelp")) {
            page = 1;
            getList(currentType, 10);
        }
    }

    @Override
    protected void initUI() {
        xListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling from the top restarts at page 1. Pulling from the bottom keeps page,
                // which already points at the next unloaded page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    getList(currentType, 10);
                } else {
                    getList(currentType, 10);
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


    /**
     * @param type 类别
     * @param rows 每页条数
     */
    private void getList(String type, int rows) {
        WPRetrofitManager.builder().getFriendsModel().getAllNeighborHelp(type, page, rows, null, new MyCallBack<NeighborHelpModel>() {
            @Override
            public void successed(NeighborHelpModel model, Response response) {
                // The refresh indicator is ended on every reply, including unsuccessful ones, so
                // the pull header stops spinning.
                xListView.onRefreshComplete();
                if (model.isSuccess()) {
                    // page advances only when rows arrive, so an empty reply leaves it unchanged.
                    // On page 1 that means nothing exists; on later pages it means the end was
                    // reached.
                    if (model.getResult().getContent() != null && model.getResult().getContent().size() > 0) {
                        addDataToadapter(model.getResult().getContent());
                        page++;
                    } else {
                        showToast(page == 1 ? "暂无数据" : "没有更多了");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                xListView.onRefreshComplete();
            }
        });
    }

    private void addDataToadapter(List<NeighborHelpModel.ResultEntity.ContentEntity> data) {
        // page still holds the page just fetched here, since page++ runs after this call. Page 1
        // replaces the data and builds a new adapter; later pages append to both the list and the
        // adapter.
        if (baseAdapter == null || list == null || page == 1) {
            list = data;
            creatLivtView();
        } else {
            list.addAll(data);
            baseAdapter.addAll(data);
        }
    }

    private void creatLivtView() {
        baseAdapter = new QuickAdapter<NeighborHelpModel.ResultEntity.ContentEntity>(getActivity(), R.layout.item_freind_all, list) {

            @Override
            protected void convert(final BaseAdapterHelper helper, final NeighborHelpModel.ResultEntity.ContentEntity contentEntity) {
                // A dot badge is shown when EMHelper still holds unread counts for this item's id.
                if (EMHelper.getInstance().getFriendsHelpRadiusCount(String.valueOf(contentEntity.getId())) > 0) {
                    ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).showCirclePointBadge();
                } else {
                    ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
                }

                ImageLoadHelper.loadRadiusNew(getActivity(), contentEntity.getBuser().getHeadPortrait(), (ImageView) helper.getView(R.id.item_friend_all_head));
                helper.setText(R.id.item_friend_all_name, contentEntity.getBuser().getNickname());
                helper.setText(R.id.item_friend_all_readed, contentEntity.getReadCount() + "");
                // Negative like counts are shown as 0.
                helper.setText(R.id.tv_good, contentEntity.getZanCount() < 0 ? "0" : contentEntity.getZanCount() + "");
                helper.setText(R.id.item_friend_all_comment, contentEntity.getHelpCount() + "");
                helper.setText(R.id.item_friend_all_content, contentEntity.getContent() == null ? "" : contentEntity.getTitle());
                helper.setVisible(R.id.item_friend_all_readed, false);
                helper.setVisible(R.id.tv_good, false);
                helper.setVisible(R.id.item_friend_all_comment, false);
                helper.setVisible(R.id.tv_resolved, true);
                helper.setVisible(R.id.tv_received_helper, true);
                // A help count of zero or below shows the "no help received" text; otherwise the
                // count goes into the text.
                if(contentEntity.getHelpCount() <= 0){
                    helper.setText(R.id.tv_received_helper, "未收到帮助");
                }else {
                    helper.setText(R.id.tv_received_helper, "收到"+contentEntity.getHelpCount()+"条帮助");
                }
                if (contentEntity.getStatus() == 1) {
                    helper.getView().findViewById(R.id.tv_resolved).setBackgroundResource(R.mipmap.img_unsolved);
                    helper.setText(R.id.tv_resolved, "已解决");
                } else {
                    helper.getView().findViewById(R.id.tv_resolved).setBackgroundResource(R.mipmap.img_resolved);
                    helper.setText(R.id.tv_resolved, "未解决");
                }


                helper.setVisible(R.id.item_friend_all_classify, false);


                helper.setText(R.id.item_friend_all_classify, "邻里帮");
                helper.setTextColorRes(R.id.item_friend_all_classify, R.color.friend_help);

                String tag = contentEntity.getLabel();
                // Null or empty labels become "" so the label view always gets a non-null text.
                if (StringUtils.isEmpty(tag)) {
                    tag = "";
                }
                helper.setText(R.id.tv_right_padding, tag);
                helper.setText(R.id.tv_time, contentEntity.getRowAddTime());

                MultiImageView multiImageView = (MultiImageView) helper.getView(R.id.item_friend_all_images);
                if (contentEntity.getImgs() != null && contentEntity.getImgs().size() > 0) {
                    multiImageView.setVisibility(View.VISIBLE);
                    multiImageView.setList(contentEntity.getImgs());
                    multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                            // The zoom list is built from every image of the entry, with width and
                            // height set to 0. position is the tapped image's index in that list.
                            for (ImageModel item_ : contentEntity.getImgs()) {
                                ImageInfo imageInfos = new ImageInfo();
                                imageInfos.url = item_.getImgPath();
                                imageInfos.width = 0;
                                imageInfos.height = 0;
                                imageInfo.add(imageInfos);
                            }
                            ImageZoomHelper.statZoomPhoto(position, imageInfo, getActivity());
                        }
                    });
                } else {
                    multiImageView.setVisibility(View.GONE);
                }


                helper.getView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // On confirm, the item is deleted by its id and by the row position read
                        // when the confirm fires.
                        GetDialogChangeView.getInstance().setDialogMessage("3", "您确定要删除该条信息吗?", getActivity(), new MyOnclick() {
                            @Override
                            public void click() {
                                deleteHelp(contentEntity.getId(), helper.getPosition());
                                GetDialogChangeView.getInstance().DialogCancle();
                            }
                        });
                        return true;
                    }
                });
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears all four friends-help badge types for this id before checking
                        // whether any unread count remains.
                        EMHelper.getInstance().deleteBadge(String.valueOf(list.get(helper.getPosition()).getId()), EMHelper.EMType.FRIENDS_HELP_APLY.toString());
                        EMHelper.getInstance().deleteBadge(String.valueOf(list.get(helper.getPosition()).getId()), EMHelper.EMType.FRIENDS_HELP_UNAPLY.toString());
                        EMHelper.getInstance().deleteBadge(String.valueOf(list.get(helper.getPosition()).getId()), EMHelper.EMType.FRIENDS_HELP_COMMENT.toString());
                        EMHelper.getInstance().deleteBadge(String.valueOf(list.get(helper.getPosition()).getId()), EMHelper.EMType.FRIENDS_HELP_ACCEPT.toString());

                        // The dot is hidden only when no count of any type is left for this id.
                        if (EMHelper.getInstance().getFriendsHelpRadiusCount(String.valueOf(list.get(helper.getPosition()).getId())) == 0) {
                            ((BGABadgeRelativeLayout) v.findViewById(R.id.bga_item_friend)).hiddenBadge();
                        }
                        Bundle bd = new Bundle();
                        // The detail screen reads the item id under the "id" key.
                        bd.putInt("id", contentEntity.getId());
                        startActivity(new Intent().putExtras(bd).setClass(getActivity(), FriendsHelpInfoActivity.class));
                    }
                });


            }
        };
        xListView.setAdapter(baseAdapter);
    }


    /**
     * 删除邻里帮
     *
     * @param id
     * @param position
     */
    private void deleteHelp(int id, final int position) {
        WPRetrofitManager.builder().getFriendsModel().deleteNeighborHelpMessage(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                // On success the same position is removed from both the list and the adapter.
                // Otherwise the dialog shows the server's message.
                if (baseModel.isSuccess()) {
                    // Replaces the server message so the dialog below reports the deletion.
                    baseModel.message = "删除成功";
                    list.remove(position);
                    baseAdapter.remove(position);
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
