/*
 * Shows a pull-to-refresh, paged list of shared posts loaded from the server, with unread badge
 * dots, image galleries and a tap-through to a detail screen. getAll requests the page held in
 * page, and its callback hands the results to addDataToAdapter. That method rebuilds the adapter
 * through creatListView on page 1 and appends on later pages; page then advances after any
 * non-empty response. The fields page, label, list and myBaseAdapter are shared by the refresh
 * listener, the EventBus handlers and the item click handler. EventBus events either update the
 * counts of one post in place or reset to page 1 and reload.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.melmelin.xsj_users.activity.Friends.FriendsShareInfoActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.FriendsShareModel;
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
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendsShareAllFragment extends BaseFragment {
    @Bind(R.id.lv_fragment_friends_share)
    PullToRefreshListView listView;
    /**
     * Rebuilt on each page-1 load; later pages append to it.
     */
    QuickAdapter myBaseAdapter;
    /**
     * Rows shown by the adapter, indexed by the click handler and the count-update event, so it
     * must stay in step with the adapter's rows.
     */
    List<FriendsShareModel.ResultEntity.ContentEntity> list;
    private View view;
    /**
     * Sent unchanged as the first argument of every getAll call.
     */
    String isGetCurrentUser = "z";
    /**
     * One-based number of the next page to request; it is reset to 1 for a fresh load and
     * incremented after each non-empty response.
     */
    int page = 1;
    /**
     * Page size passed to every request.
     */
    int rows = 10;
    /**
     * Filter sent with each request; it stays null until a SecondEvent with typeid "1" supplies
     * one, and later reloads keep it.
     */
    String label = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across calls. A cached view is detached from its old parent
        // first, because Android does not allow a view that already has a parent to be added to
        // another one.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_friends_share, container, false);
        } else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        ButterKnife.bind(this, view);
        // the view is reused, so onCreateView can run again before onDestroy
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each creation reinstalls the refresh listener and reloads page 1.
        initUI();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 刷点赞,阅读,评论
     *
     * @param secondEvent
     */
    @Subscribe
    public void onEventMainThread(SecondEvent secondEvent) {
        if (secondEvent != null && secondEvent.getEventFriensModel() != null) {
            for (int i = 0; i < list.size(); i++) {
                // Only the post with the matching id gets the new like, comment and read counts;
                // the other rows keep their data.
                if (list.get(i).getId() == secondEvent.getEventFriensModel().id) {
                    list.get(i).setZanCount(secondEvent.getEventFriensModel().zanCount);
                    list.get(i).setRatingCount(secondEvent.getEventFriensModel().commentCount);
                    list.get(i).setReadCount(secondEvent.getEventFriensModel().readCount);
                }
            }
            // Pushes the updated list back into the adapter so the changed counts are redrawn.
            myBaseAdapter.replaceAll(list);
        } else if (secondEvent != null && secondEvent.typeid != null && secondEvent.typeid.equals("1")) {
            // A typeid of "1" starts over from page 1 with the event's label, so the response
            // replaces the list instead of appending to it.
            page = 1;
            label = secondEvent.label;
            getAll(isGetCurrentUser, rows, label);
            listView.setRefreshing();
        }
    }

    /**
     * 刷新请求列表
     *
     * @param data
     */
    @Subscribe
    public void onEventMainThread(String data) {
        // Only the "friendsShare" message triggers a reload; the label currently set is kept.
        if (data.equals("friendsShare")) {
            page = 1;
            getAll(isGetCurrentUser, rows, label);
        }
    }

    @Override
    protected void initUI() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top resets page to 1 so the response replaces the list. A pull
                // from the bottom keeps page and fetches the next page, which is then appended.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    getAll(isGetCurrentUser, rows, label);
                } else {
                    getAll(isGetCurrentUser, rows, label);
                }
            }
        });
        page = 1;
        getAll(isGetCurrentUser, rows, label);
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
     * 获取全部信息
     *
     * @param currentUser
     */
    public void getAll(String currentUser, int rows, String label) {
        // Uses the page field, not a parameter, so callers pick the page by setting page before
        // calling.
        WPRetrofitManager.builder().getFriendsModel().getAllLikeShare(currentUser, page, rows, label, new MyCallBack<FriendsShareModel>() {
            @Override
            public void successed(FriendsShareModel model, Response response) {
                // The refresh indicator is stopped before isSuccess is checked, so it also stops
                // when the server reports a failure.
                listView.onRefreshComplete();
                if (model.isSuccess()) {
                    // addDataToAdapter runs before page++, so it still sees page == 1 for the
                    // first response and rebuilds the list. For example, the first response of 10
                    // items is shown as a new list and page becomes 2; the next pull-up appends
                    // page 2 and page becomes 3.
                    addDataToAdapter(model.getResult().getContent());
                    if (model.getResult().getContent() != null && model.getResult().getContent().size() > 0) {
                        page++;
                    } else {
                        String s = "";
                        // An empty first page shows the no-data message, and an empty later page
                        // shows the no-more message; page is not advanced in either case.
                        if (page == 1) {
                            s = "暂无数据";
                        } else {
                            s = "没有更多了";
                        }
                        showToast(s);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // The indicator is stopped only while listView is not null.
                if (listView!=null){
                    listView.onRefreshComplete();
                }

            }
        });
    }

    private void addDataToAdapter(List<FriendsShareModel.ResultEntity.ContentEntity> data) {
        // Appending needs an existing adapter and list and a page other than 1. Otherwise the
        // response becomes the new list, even when it is null or empty.
        if (myBaseAdapter != null && list != null&&page!=1) {
            if (data != null && data.size() > 0) {
                // Both the list and the adapter are extended, so that list indices used by the
                // click and event handlers still match the adapter's rows.
                list.addAll(data);
                myBaseAdapter.addAll(data);
            }
        } else {
            list = data;
            creatListView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 创建listview
     */
    private void creatListView() {
        myBaseAdapter = new QuickAdapter<FriendsShareModel.ResultEntity.ContentEntity>(getActivity(), R.layout.item_freind_all, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final FriendsShareModel.ResultEntity.ContentEntity contentEntity) {
                BGABadgeRelativeLayout badgeRelativeLayout = ((BGABadgeRelativeLayout) helper.getView(R.id.bga_item_friend));
                // A row shows a dot when EMHelper reports a count above zero for the post id;
                // otherwise the badge is hidden, so a recycled row does not keep an earlier dot.
                if (EMHelper.getInstance().getFriendsShareRadiusCount(String.valueOf(contentEntity.getId())) > 0) {
                    badgeRelativeLayout.showCirclePointBadge();
                } else {
                    badgeRelativeLayout.hiddenBadge();
                }
                ImageLoadHelper.loadRadiusNew(context, contentEntity.getBuser().getHeadPortrait(), (ImageView) helper.getView(R.id.item_friend_all_head));
                helper.setText(R.id.item_friend_all_content, TextFormat.loadTextFormat(contentEntity.getContent()));
                helper.setVisible(R.id.item_friend_all_classify, false);
                helper.setText(R.id.item_friend_all_classify, "爱分享");
                helper.setTextColorRes(R.id.item_friend_all_classify, R.color.friend_share);
                helper.setText(R.id.tv_time, contentEntity.getRowAddTime());
                helper.setText(R.id.item_friend_all_comment, contentEntity.getRatingCount() + "");
                String label = contentEntity.getLabel();
                if (StringUtils.isEmpty(label)) {
                    label = "";
                }
                helper.setText(R.id.tv_right_padding, label);
                // Negative like counts are shown as 0: for example, -1 is shown as "0" and 5 as
                // "5".
                helper.setText(R.id.tv_good, contentEntity.getZanCount() < 0 ? "0" : contentEntity.getZanCount() + "");
                helper.setText(R.id.item_friend_all_readed, contentEntity.getReadCount() + " ");
                helper.setText(R.id.item_friend_all_name, contentEntity.getBuser().getNickname());
                MultiImageView multiImageView = (MultiImageView) helper.getView(R.id.item_friend_all_images);
                if (contentEntity.getImgs() != null && contentEntity.getImgs().size() > 0) {
                    multiImageView.setVisibility(View.VISIBLE);
                    multiImageView.setList(contentEntity.getImgs());
                    // The listener is set again on every bind so it uses this row's contentEntity,
                    // not the one from a recycled row.
                    multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Builds the full gallery of the post, not only the tapped image, and
                            // opens it at the tapped position.
                            ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
                            for (ImageModel data : contentEntity.getImgs()) {
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.url = data.getImgPath();
                                imageInfo.width = 0;
                                imageInfo.height = 0;
                                list.add(imageInfo);
                            }
                            ImageZoomHelper.statZoomPhoto(position, list, getActivity());
                        }
                    });
                } else {
                    // Rows without images hide the image grid, so a recycled row does not show
                    // another post's images.
                    multiImageView.setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(myBaseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by one, because PullToRefreshListView puts a header row in
                // front of the items; the header and footer rows themselves are not items. This
                // clears all three badge types for the post before checking the count.
                if (position < 1 || position > list.size()) return;
                EMHelper.getInstance().deleteBadge(String.valueOf(list.get(position - 1).getId()), EMHelper.EMType.FRiENDS_SHARE_APLY.toString());
                EMHelper.getInstance().deleteBadge(String.valueOf(list.get(position - 1).getId()), EMHelper.EMType.FRiENDS_SHARE_UNAPLY.toString());
                EMHelper.getInstance().deleteBadge(String.valueOf(list.get(position - 1).getId()), EMHelper.EMType.FRiENDS_SHARE_COMMENT.toString());
                // The row's dot is hidden only when the remaining count is zero, the same rule
                // convert uses to decide whether to show it.
                if (EMHelper.getInstance().getFriendsShareRadiusCount(String.valueOf(list.get(position - 1).getId())) == 0) {
                    BGABadgeRelativeLayout badgeRelativeLayout = ((BGABadgeRelativeLayout) view.findViewById(R.id.bga_item_friend));
                    badgeRelativeLayout.hiddenBadge();
                }
                Bundle bundle = new Bundle();
                // The detail screen receives the post id under the key "id".
                bundle.putInt("id", list.get(position - 1).getId());
                startActivity(new Intent().putExtras(bundle).setClass(getActivity(), FriendsShareInfoActivity.class));
            }
        });
    }

}
