/*
 * Shows the user's own market posts in a pull-to-refresh list, ten rows per page, loaded through a
 * Retrofit call. Page one is loaded when the fragment becomes visible, when a "friendsMarket"
 * string event arrives, or when the user pulls down from the start; pulling from the end fetches
 * the next page. The shared page counter advances only after a non-empty response. Page one
 * replaces the list and rebuilds the adapter, while later pages append. The list field and the
 * adapter are kept in step so that one row position indexes both, which the row click and the
 * delete callback rely on.
 */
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
import com.melmelin.xsj_users.activity.Friends.FriendsMarkeFeatureInfoActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.FriendsMarkFeatureModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.MyOnclick;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

//朋友圈-商品-我的消息
@SuppressWarnings("unchecked")
public class FriendsMarkeFeatureMyNewsFragment extends BaseFragment {
    /**
     * Root view kept across onCreateView calls so the inflated layout is reused instead of being
     * inflated again.
     */
    private View view;
    @Bind(R.id.lv_fragment_friends_mark_feature)
    PullToRefreshListView listView;
    /**
     * Type id sent with every request; nothing in this class reassigns it.
     */
    String currentTypeId = "Y",
            items_gson;
    /**
     * Rows loaded so far, in adapter order. Row click and delete index this list by adapter
     * position, so every change to it must also be made to the adapter.
     */
    List<FriendsMarkFeatureModel.ResultEntity.ContentEntity> list = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It is reset to 1 before a reload and incremented after
     * each non-empty response.
     */
    int page = 1;
    QuickAdapter adapter;

    Map<Integer, List<FriendsMarkFeatureModel.ResultEntity.ContentEntity>> temp = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the kept view is detached from its old container
        // before it is returned again.
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view.getParent();
            if (parentView != null) {
                parentView.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_friends_mark_feature, container, false);
        }
        // Binding runs on every call, including for a reused view, so listView always refers to
        // the view being returned.
        ButterKnife.bind(this, view);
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
        // Each time the fragment becomes visible it loads the first page again.
        if (getUserVisibleHint()) {
            page = 1;
            getAll(10, currentTypeId);
        }
    }

    /**
     * 更新数据
     *
     * @param eventType
     */
    @Subscribe
    public void onEventMainThread(String eventType) {
        // Any other event string is ignored. A match reloads from page one, which rebuilds the
        // adapter when the response is non-empty.
        if (eventType.equals("friendsMarket")) {
            page = 1;
            getAll(10, currentTypeId);
        }
    }

    @Override
    protected void initUI() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling from the start resets to page 1 for a full reload. The other mode keeps
                // page as the last non-empty response left it, so it fetches the next page.
                // Example: after two loaded pages, page is 3, so pulling up requests page 3.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    getAll(10, currentTypeId);
                } else {
                    getAll(10, currentTypeId);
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
     * 获取数据
     */
    private void getAll(int rows, String typeId) {
        // The request reads page at call time, and every caller in this class passes 10 rows.
        WPRetrofitManager.builder().getFriendsModel().getAllOwnersMarket(page, rows, typeId, null, new MyCallBack<FriendsMarkFeatureModel>() {
            @Override
            public void successed(FriendsMarkFeatureModel baseModel, Response response) {
                // The refresh indicator is stopped before the success check, so it also stops when
                // the server reports failure.
                listView.onRefreshComplete();
                if (baseModel.isSuccess()) {
                    if (baseModel.getResult().getContent() != null && baseModel.getResult().getContent().size() > 0) {
                        // addDataToAdapter must run before page++ because it tests page == 1 to
                        // choose between rebuilding and appending. Example: page 1 returns 10
                        // items, a new adapter is built, then page becomes 2.
                        addDataToAdapter(baseModel.getResult().getContent());
                        page++;
                    } else {
                        // An empty result leaves page unchanged. The toast text differs for an
                        // empty first page and for running out of later pages.
                        showToast((page == 1) ? "暂无数据" : "没有更多了");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Page is not advanced on failure, so the next pull retries the same page.
                super.failure(error);
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * 添加到数据适配器
     *
     * @param data
     */
    private void addDataToAdapter(List<FriendsMarkFeatureModel.ResultEntity.ContentEntity> data) {
        // Rebuild when there is no adapter yet or this is the first page. Otherwise append the
        // same items to both the list and the adapter so their positions keep matching.
        if (adapter == null || list == null || page == 1) {
            list = data;
            creatAdapter();
        } else {
            list.addAll(data);
            adapter.addAll(data);
        }
    }

    /**
     * 加载Listview
     */
    private void creatAdapter() {
        // The adapter starts from the list field. convert sets every row view in both branches, so
        // a row view showing a new item keeps no state from the item it showed before.
        adapter = new QuickAdapter<FriendsMarkFeatureModel.ResultEntity.ContentEntity>(getActivity(), R.layout.item_freind_all, list) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final FriendsMarkFeatureModel.ResultEntity.ContentEntity contentEntity) {
                // The point badge shows while the helper reports a count above zero for this
                // item's id.
                if (EMHelper.getInstance().getOwnerFairRadiusCount(String.valueOf(contentEntity.getId())) > 0) {
                    BGABadgeRelativeLayout bgaBadgeRelativeLayout = (BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend);
                    bgaBadgeRelativeLayout.showCirclePointBadge();
                } else {
                    ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
                }
                if (contentEntity.getStatus() != null) {
                    helper.setVisible(R.id.tv_status, true);
                    helper.setVisible(R.id.tv_received_helper, false);
                    // Status 1 and any other non-null status get different backgrounds and labels;
                    // a null status hides the label.
                    if (contentEntity.getStatus() == 1) {
                        helper.getView().findViewById(R.id.tv_status).setBackgroundResource(R.mipmap.img_unsolved);
                        helper.setText(R.id.tv_status, "已成交");
                    } else {
                        helper.getView().findViewById(R.id.tv_status).setBackgroundResource(R.mipmap.img_resolved);
                        helper.setText(R.id.tv_status, "进行中");
                    }
                } else {
                    helper.setVisible(R.id.tv_status, false);
                    helper.setVisible(R.id.tv_received_helper, false);
                }
                helper.setText(R.id.item_friend_all_name, contentEntity.getNickname());
                ImageLoadHelper.loadRadiusNew(getActivity(), contentEntity.getHeadPortrait(), (ImageView) helper.getView(R.id.item_friend_all_head));
                helper.setText(R.id.item_friend_all_content, contentEntity.getTitle());
                helper.setText(R.id.item_friend_all_comment, contentEntity.getRatingCount() + "");
                helper.setText(R.id.item_friend_all_readed, contentEntity.getReadCount() + "");
                // A negative like count is shown as 0.
                helper.setText(R.id.tv_good, contentEntity.getZanCount() < 0 ? "0" : contentEntity.getZanCount() + "");
                helper.setText(R.id.tv_time, contentEntity.getRowAddTime());
                String labelshow = contentEntity.getLabel();
                // An empty or missing label becomes an empty string, so the label view is still
                // overwritten.
                if (StringUtils.isEmpty(labelshow)) {
                    labelshow = "";
                }
                // Share type "1" gets one label and any other non-empty value gets the other. A
                // null or empty type hides the label view.
                if (contentEntity.getShareType() != null && !contentEntity.getShareType().isEmpty()) {
                    helper.getView(R.id.item_friend_all_classify).setVisibility(View.VISIBLE);
                    if (contentEntity.getShareType().equals("1")) {
                        helper.setText(R.id.item_friend_all_classify, "求购");
                    } else {
                        helper.setText(R.id.item_friend_all_classify, "转让");
                    }
                } else {
                    helper.getView(R.id.item_friend_all_classify).setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_right_padding, labelshow);
                MultiImageView ImagesView = (MultiImageView) helper.getView(R.id.item_friend_all_images);
                if (contentEntity.getImgs() != null && contentEntity.getImgs().size() > 0) {
                    ImagesView.setVisibility(View.VISIBLE);
                    ImagesView.setList(contentEntity.getImgs());
                    ImagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            String shareUri;
                            // The preview list is rebuilt from the thumbnail paths on each tap,
                            // with width and height left at 0. The tapped position is passed to
                            // the zoom helper.
                            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                            for (ImageModel imgs : contentEntity.getImgs()) {
                                ImageInfo info = new ImageInfo();
                                shareUri = imgs.getImgPathThumbnail();
                                info.url = shareUri;
                                info.width = 0.0F;
                                info.height = 0.0F;
                                imageInfo.add(info);
                            }
                            ImageZoomHelper.statZoomPhoto(position, imageInfo, getActivity());
                        }
                    });
                } else {
                    ImagesView.setVisibility(View.GONE);
                }
                //长按删除
                helper.getView().setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        GetDialogChangeView.getInstance().setDialogMessage("3", "您确定要删除该条信息吗?", getActivity(), new MyOnclick() {
                            @Override
                            public void click() {
                                // The position is read when the dialog is confirmed. deleteMarket
                                // removes that index from both the list and the adapter on
                                // success.
                                deleteMarket(contentEntity.getId(), helper.getPosition());
                                GetDialogChangeView.getInstance().DialogCancle();
                            }
                        });
                        // The long press is consumed, so the row's click listener does not also run
                        // when the finger is lifted.
                        return true;
                    }
                });

                //点击item跳转
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All four badge kinds for this item are cleared before the count is
                        // checked again. The badge is hidden only if no count remains.
                        EMHelper.getInstance().deleteBadge(String.valueOf(list.get(helper.getPosition()).getId()), EMHelper.EMType.OWNER_FAIE_APLY.toString());
                        EMHelper.getInstance().deleteBadge(String.valueOf(list.get(helper.getPosition()).getId()), EMHelper.EMType.OWNER_FAIE_UNAPLY.toString());
                        EMHelper.getInstance().deleteBadge(String.valueOf(list.get(helper.getPosition()).getId()), EMHelper.EMType.OWNER_FAIR_COMMENT.toString());
                        EMHelper.getInstance().deleteBadge(String.valueOf(list.get(helper.getPosition()).getId()), EMHelper.EMType.OWNER_FAIE_DEAL.toString());
                        if (EMHelper.getInstance().getOwnerFairRadiusCount(String.valueOf(list.get(helper.getPosition()).getId())) == 0) {
                            BGABadgeRelativeLayout bgaBadgeRelativeLayout = (BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend);
                            bgaBadgeRelativeLayout.hiddenBadge();
                        }
                        Bundle bundle = new Bundle();
                        // The detail screen receives the item's id under the key "id".
                        bundle.putInt("id", contentEntity.getId());
                        startActivity((new Intent()).putExtras(bundle).setClass(getActivity(), FriendsMarkeFeatureInfoActivity.class));
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * 删除求购或者转让
     */
    private void deleteMarket(int itemID, final int position) {
        WPRetrofitManager.builder().getFriendsModel().deleteOwnersMarket(itemID, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                // On success the server message is replaced with the local success text and the
                // row at the captured position is removed. Either way, the message is shown in a
                // dialog.
                if (baseModel.isSuccess()) {
                    baseModel.message = "删除成功";
                    list.remove(position);
                    adapter.remove(position);
                }
                GetDialogChangeView.getInstance().setDialogMessage(baseModel.message, getActivity());
            }
        });
    }
}
