/*
 * Shows a paged list of market posts fetched from the server: pulling down reloads from the first
 * page, and pulling up appends the next page. getAll sends page, a row count of 10, currentTypeId
 * and label, and its callback hands the rows to addDataToAdapter. That method rebuilds the adapter
 * on page 1 and appends on later pages, and page advances only when rows came back. EventBus
 * events also change the shared list, page and label fields: a SecondEvent either patches the
 * counts of a matching post or sets a new label and reloads, and the string "friendsMarket"
 * reloads page 1. Each row shows a red dot from the post's pending badge count, and tapping a row
 * clears those badges and opens the post's detail screen.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.melmelin.xsj_users.model.FriendsMarkFeatureModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.model.SecondEvent;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendsMarkeFeatureAllNewsFragment extends BaseFragment {
    private View view;
    /**
     * Sent as the type id in every request; nothing shown here changes it.
     */
    String currentTypeId = "s";//类型Id
    @Bind(R.id.lv_fragment_friends_mark_feature)
    PullToRefreshListView listView;
    QuickAdapter adapter;
    /**
     * Rows in display order. The click handler and the event handlers index this list, and
     * addDataToAdapter replaces it whenever page 1 loads.
     */
    List<FriendsMarkFeatureModel.ResultEntity.ContentEntity> list = new ArrayList<>();
    /**
     * Next page to request, counting from 1. It is reset to 1 before a reload from the top and
     * advanced only after a successful response with at least one row.
     */
    int page = 1;
    Map<Integer, List<FriendsMarkFeatureModel.ResultEntity.ContentEntity>> temp = new HashMap<>();
    String items_gson;
    /**
     * Null until a SecondEvent with typeid "3" supplies one; after that it is passed as the label
     * on every request, including pull-to-refresh.
     */
    private String label = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept when the view is recreated, so a reused view must first be
        // detached from its old parent, since Android throws when a view that already has a parent
        // is added again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_friends_mark_feature,
                    container, false);
        }
        ButterKnife.bind(this, view);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        initUI();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * 接收事件：更新对应条目的点赞、评论、阅读数，或按标签刷新列表
     */
    @Subscribe
    public void onEventMainThread(SecondEvent secondEvent) {
        // Count update: every row whose id equals the event model's id gets its like, comment and
        // read counts. The adapter is then refilled from list so the visible rows redraw.
        if (secondEvent != null && secondEvent.getEventFriensModel() != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == secondEvent.getEventFriensModel().id) {
                    list.get(i).setZanCount(secondEvent.getEventFriensModel().zanCount);
                    list.get(i).setRatingCount(secondEvent.getEventFriensModel().commentCount);
                    list.get(i).setReadCount(secondEvent.getEventFriensModel().readCount);
                }
            }
            adapter.replaceAll(list);
        } else if (secondEvent != null && secondEvent.typeid != null && secondEvent.typeid.equals("3")) {
            label = secondEvent.label;
            page = 1;
            getAll(10, currentTypeId, label);
            // Puts the list into its refreshing state so the reload shows the indicator; the
            // request callback stops it.
            listView.setRefreshing();

        }
    }

    /**
     * 接收刷新列表的事件
     */
    @Subscribe
    public void onEventMainThread(String eventName) {
        // Only this exact string triggers a reload of page 1 with the current type and label.
        if (eventName.equals("friendsMarket")) {
            page = 1;
            getAll(10, currentTypeId, label);
        }
    }

    @Override
    protected void initUI() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling from the top restarts at page 1, which makes addDataToAdapter replace
                // the list. Pulling from the bottom requests the current page, which is the next
                // unseen one because page was advanced after the last non-empty load.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    getAll(10, currentTypeId, label);
                } else {
                    getAll(10, currentTypeId, label);
                }
            }
        });
        // Initial load with the current page, which is 1 on first creation.
        getAll(10, currentTypeId, label);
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
     * rows is the page size, and every caller passes 10. The result arrives asynchronously in the
     * callback below, which does the page bookkeeping.
     */
    private void getAll(int rows, String TypeId, String label) {
        WPRetrofitManager.builder().getFriendsModel()
                .getAllOwnersMarket(page, rows, TypeId, label, new MyCallBack<FriendsMarkFeatureModel>() {
                    @Override
                    public void successed(FriendsMarkFeatureModel baseModel, Response response) {
                        // The refresh indicator is stopped for every reply, whether or not the
                        // server reports success. An unsuccessful reply leaves list and page
                        // unchanged.
                        listView.onRefreshComplete();
                        if (baseModel.isSuccess()) {
                            // Example: page 1 returns 10 rows, so list is replaced and page
                            // becomes 2. A pull-up returns 10 more, which are appended, and page
                            // becomes 3. A further pull-up that returns none shows "没有更多了", and
                            // page stays 3.
                            addDataToAdapter(baseModel.getResult().getContent());
                            if (baseModel.getResult().getContent() != null && baseModel.getResult().getContent().size() > 0) {
                                page++;
                            } else {
                                String msg = "";
                                // An empty first page means there is nothing at all, while an
                                // empty later page means the end was reached.
                                if (page == 1) {
                                    msg = "暂无数据";
                                } else {
                                    msg = "没有更多了";
                                }
                                showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Stopping the indicator here too keeps the list from staying in its
                        // refreshing state after a failed request. page is not advanced.
                        super.failure(error);
                        listView.onRefreshComplete();
                    }
                });
    }

    /**
     * On page 1, or when the adapter or list is missing, list is replaced with data as is, even
     * when data is empty or null, and a new adapter is built, so a reload drops older rows. Later
     * pages append only non-empty data, to both list and the adapter, which keeps list in the same
     * order as the rows the click handler reads.
     */
    private void addDataToAdapter(List<FriendsMarkFeatureModel.ResultEntity.ContentEntity> data) {
        if (adapter == null || list == null || page == 1) {
            list = data;
            creatAdapter();
        } else {
            if (data != null && data.size() > 0) {
                list.addAll(data);
                adapter.addAll(data);
            }
        }
    }

    /**
     * Builds the row adapter over the current list, attaches it to the list view and installs the
     * row click handler. It runs on every first-page load.
     */
    private void creatAdapter() {

        adapter = new QuickAdapter<FriendsMarkFeatureModel.ResultEntity.ContentEntity>(getActivity(), R.layout.item_freind_all, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final FriendsMarkFeatureModel.ResultEntity.ContentEntity contentEntity) {

                //如果该条目有通知，那么就显示小红点
                if (EMHelper.getInstance().getOwnerFairRadiusCount(String.valueOf(contentEntity.getId())) > 0) {
                    ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).showCirclePointBadge();
                } else {
                    ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend)).hiddenBadge();
                }
                // A null status hides the status tag. Status 1 shows "已成交", and any other value
                // shows "进行中". The helper tag is hidden in both branches.
                if (contentEntity.getStatus() != null) {
                    helper.setVisible(R.id.tv_status, true);
                    helper.setVisible(R.id.tv_received_helper, false);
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
                helper.setText(R.id.item_friend_all_classify, contentEntity.getShareType());
                helper.setText(R.id.item_friend_all_comment, contentEntity.getRatingCount() + "");
                // Negative like counts are shown as "0"; for example, -1 becomes "0".
                helper.setText(R.id.tv_good, contentEntity.getZanCount() < 0 ? "0" : contentEntity.getZanCount() + "");
                helper.setText(R.id.item_friend_all_readed, TextFormat.loadTextFormat(contentEntity.getReadCount() + ""));
                helper.getView(R.id.item_friend_all_classify).setVisibility(View.GONE);
                helper.setText(R.id.tv_time, contentEntity.getRowAddTime());
                // A non-empty shareType is shown as "求购" when it equals "1" and as "转让" for any
                // other value. A null or empty shareType hides the field.
                if (contentEntity.getShareType() != null && !"".equals(contentEntity.getShareType())) {
                    helper.getView(R.id.item_friend_all_classify).setVisibility(View.VISIBLE);
                    if (contentEntity.getShareType().equals("1")) {
                        helper.setText(R.id.item_friend_all_classify, "求购");
                    } else {
                        helper.setText(R.id.item_friend_all_classify, "转让");
                    }
                } else {
                    helper.getView(R.id.item_friend_all_classify).setVisibility(View.GONE);
                }
                String label = contentEntity.getLabel();
                // An empty label is replaced with "", so the row's label text is always
                // overwritten instead of keeping the previous item's text.
                if (StringUtils.isEmpty(label)) {
                    label = "";
                }
                helper.setText(R.id.tv_right_padding, label);
                MultiImageView linearImages = (MultiImageView) helper.getView(R.id.item_friend_all_images);
                // Rows without images hide the image grid. Tapping an image opens the zoom viewer
                // at the tapped position over all of the post's thumbnails. That list is built
                // fresh on each tap, with width and height left at 0.
                if (contentEntity.getImgs() != null && contentEntity.getImgs().size() > 0) {
                    linearImages.setVisibility(View.VISIBLE);
                    linearImages.setList(contentEntity.getImgs());
                    linearImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
                            for (ImageModel image : contentEntity.getImgs()) {
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.url = image.getImgPathThumbnail();
                                imageInfo.width = 0;
                                imageInfo.height = 0;
                                infos.add(imageInfo);
                            }
                            ImageZoomHelper.statZoomPhoto(position, infos, getActivity());
                        }
                    });
                } else {
                    linearImages.setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header as row 0, so position 1 maps to list
                // index 0. All four badge kinds for the post are cleared, and the red dot is
                // hidden once none remain. The header and footer rows are not items.
                if (list == null || position < 1 || position > list.size()) return;
                EMHelper.getInstance().deleteBadge(String.valueOf(list.get(position - 1).getId()), EMHelper.EMType.OWNER_FAIE_APLY.toString());
                EMHelper.getInstance().deleteBadge(String.valueOf(list.get(position - 1).getId()), EMHelper.EMType.OWNER_FAIE_UNAPLY.toString());
                EMHelper.getInstance().deleteBadge(String.valueOf(list.get(position - 1).getId()), EMHelper.EMType.OWNER_FAIR_COMMENT.toString());
                EMHelper.getInstance().deleteBadge(String.valueOf(list.get(position - 1).getId()), EMHelper.EMType.OWNER_FAIE_DEAL.toString());
                // The dot on the tapped row is hidden only when no pending count remains after the
                // four deletions.
                if (EMHelper.getInstance().getOwnerFairRadiusCount(String.valueOf(list.get(position - 1).getId())) == 0) {
                    ((BGABadgeRelativeLayout) view.findViewById(R.id.bga_item_friend)).hiddenBadge();
                }
                // Opens the detail screen with the tapped post's id in the extra "id".
                if (list != null && list.size() > 0 && position - 1 < list.size()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", list.get(position - 1).getId());
                    Log.i("tag", "位置:" + position);
                    startActivity(new Intent().putExtras(bundle).setClass(getActivity(), FriendsMarkeFeatureInfoActivity.class));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in onCreateView, so events stop reaching this fragment.
        EventBus.getDefault().unregister(this);
    }
}
