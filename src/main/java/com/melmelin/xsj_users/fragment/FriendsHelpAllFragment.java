/*
 * Shows a paged, pull-to-refresh list of neighbor-help posts fetched over Retrofit, optionally
 * filtered by a label. getList requests the current page, and its callback hands the content to
 * addDataToAdapter. That method rebuilds the QuickAdapter when page is 1 and appends otherwise,
 * and page advances only when the server returned items. The shared fields page, label and list
 * tie together the refresh listener, the EventBus handlers and the Handler, each of which sets or
 * reuses them before calling getList. Tapping a row clears that post's notification badges and
 * opens its detail screen with the post id.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.melmelin.xsj_users.activity.Friends.FriendsHelpInfoActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.model.NeighborHelpModel;
import com.melmelin.xsj_users.model.SecondEvent;
import com.melmelin.xsj_users.myView.ClassifyTop;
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

/**
 * 邻里帮
 * 全部fragment
 */
public class FriendsHelpAllFragment extends BaseFragment {


    @Bind(R.id.lv_fragment_friends_help) PullToRefreshListView xListView;
    QuickAdapter baseAdapter;
    ClassifyTop classifyTop;
    /**
     * Backing data for the adapter: replaced wholesale on a first-page load, where it becomes null
     * if that response has no content, and appended to on later pages.
     */
    List<NeighborHelpModel.ResultEntity.ContentEntity> list = new ArrayList<>();
    /**
     * Next page number to request, starting at 1; getList increments it after each non-empty
     * response.
     */
    int page = 1;
    boolean isFinish = false;
    private View view;
    /**
     * Type argument passed unchanged to every list request.
     */
    String currentType = "z";
    /**
     * Label filter sent with each request; it stays null until a SecondEvent or a Handler message
     * sets one.
     */
    String label=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across calls, and a cached one is detached from its old
        // parent first because Android will not add a view that already has a parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else if (view == null) {
            view = inflater.inflate(R.layout.fragment_friends_help, container, false);
        }
        // Binding, registering and initUI run on every call, so a first-page fetch is issued each
        // time the view is created.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initUI();
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void setData() {

    }

    @Subscribe
    public void onEventMainThread(SecondEvent secondEvent){//刷新点赞、评论、阅读数，或按标签重新加载
        // For an event carrying updated counts, every entry with the same id takes the new like,
        // comment and read counts, with the comment count going into the help count shown in the
        // comment column. The adapter is then refreshed from list.
        if(secondEvent!=null&&secondEvent.getEventFriensModel()!=null){
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).getId()==secondEvent.getEventFriensModel().id){
                    list.get(i).setZanCount(secondEvent.getEventFriensModel().zanCount);
                    list.get(i).setHelpCount(secondEvent.getEventFriensModel().commentCount);
                    list.get(i).setReadCount(secondEvent.getEventFriensModel().readCount);
                }
            }
            baseAdapter.replaceAll(list);
        }
        else if(secondEvent!=null&&secondEvent.typeid!=null&&secondEvent.typeid.equals("2")){
            label=secondEvent.label;
            page=1;
            getList(currentType, 10,label);
            xListView.setRefreshing();
        }
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // A "friendsHelp" string event reloads from page 1 with the current label; any other
        // string is ignored.
        if (event.equals("friendsHelp")) {
            page = 1;
            getList(currentType, 10,label);
        }
    }

    @Override
    protected void initUI() {

        xListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling from the top restarts at page 1 so the result replaces the list. Pulling
                // from the bottom keeps page as advanced by the last non-empty response, which
                // loads the next page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    getList(currentType, 10,label);
                } else {
                    getList(currentType, 10,label);
                }
            }
        });
        // Initial load of page 1.
        getList(currentType, 10,label);
    }

    @Override
    public void onClick(View v) {

    }

    private void getList(String type, int rows,String label) {
        WPRetrofitManager.builder().getFriendsModel()
                .getAllNeighborHelp(type, page, rows, label,new MyCallBack<NeighborHelpModel>() {
                    @Override
                    public void successed(NeighborHelpModel model, Response response) {
                        // The refresh indicator is stopped on both success and failure; failure
                        // changes no data.
                        xListView.onRefreshComplete();
                        if (model.isSuccess()) {
                            addDataToAdapter(model.getResult().getContent());
                            // Example: page 1 returns 10 posts, which replace the list, and page
                            // becomes 2. A pull-up then appends page 2 and page becomes 3. If page
                            // 3 comes back empty, page stays 3 and the toast says there is no
                            // more, while an empty first page says there is no data.
                            if (model.getResult().getContent() != null && model.getResult().getContent().size() > 0) {
                                page++;
                            } else {
                                String msg;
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
                        xListView.onRefreshComplete();
                    }
                });
    }

    private void addDataToAdapter(List<NeighborHelpModel.ResultEntity.ContentEntity> data) {
        // The check runs before getList increments page, so page 1 means a fresh load: list is
        // replaced and a new adapter is built. Later pages append non-empty data both to list,
        // which item clicks and count updates index into, and to the adapter, which draws the
        // rows.
        if (baseAdapter == null || list == null || page == 1) {
            list = data;
            creatLivtView();
        } else {
            if (data != null && data.size() > 0) {
                list.addAll(data);
                baseAdapter.addAll(data);
            }
        }
    }

    private void creatLivtView() {
        // Each row is bound from one post: badge, avatar, name, counts, text, label, time and
        // images.
        baseAdapter = new QuickAdapter<NeighborHelpModel.ResultEntity.ContentEntity>(getActivity(), R.layout.item_freind_all, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final NeighborHelpModel.ResultEntity.ContentEntity contentEntity) {
                // A dot badge marks posts whose EMHelper count, keyed by the post id as a string,
                // is positive.
                if (EMHelper.getInstance().getFriendsHelpRadiusCount(String.valueOf(contentEntity.getId())) > 0) {
                    ((BGABadgeRelativeLayout)helper.getView(R.id.bga_item_friend)).showCirclePointBadge();
                } else {
                    ((BGABadgeRelativeLayout)helper.getView(R.id.bga_item_friend)).hiddenBadge();
                }
                ImageLoadHelper.loadRadiusNew(getActivity(), contentEntity.getBuser().getHeadPortrait(), (ImageView) helper.getView(R.id.item_friend_all_head));
                helper.setText(R.id.item_friend_all_name, contentEntity.getBuser().getNickname());
                helper.setText(R.id.item_friend_all_readed,  contentEntity.getReadCount() + "");
                // A negative like count is shown as "0"; for example, -1 becomes "0".
                helper.setText(R.id.tv_good,contentEntity.getZanCount()<0?"0": contentEntity.getZanCount() + "");
                helper.setText(R.id.item_friend_all_comment,contentEntity.getHelpCount() + "");
                // The title is shown when it is non-empty, otherwise the content; both pass
                // through TextFormat.
                helper.setText(R.id.item_friend_all_content, StringUtils.isEmpty(contentEntity.getTitle()) ? TextFormat.loadTextFormat(contentEntity.getContent()): TextFormat.loadTextFormat(contentEntity.getTitle()));
                helper.setVisible(R.id.item_friend_all_classify, false);
                helper.setText(R.id.item_friend_all_classify, "邻里帮");
                helper.setTextColorRes(R.id.item_friend_all_classify,R.color.friend_help);
                // A null or empty label is shown as an empty string.
                String label=contentEntity.getLabel();
                if(StringUtils.isEmpty(label)){
                    label="";
                }
                helper.setText(R.id.tv_right_padding,label);
                helper.setText(R.id.tv_time, contentEntity.getRowAddTime());

                MultiImageView multiImageView = (MultiImageView) helper.getView(R.id.item_friend_all_images);
                // The image grid is hidden when the post has no images. Otherwise tapping any
                // image opens the zoom viewer at that position with every image of the post.
                if((contentEntity.getImgs()==null)||(contentEntity.getImgs().size()<1)){
                    multiImageView.setVisibility(View.GONE);

                }else{
                    multiImageView.setVisibility(View.VISIBLE);
                    multiImageView.setList(contentEntity.getImgs());
                    multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
                            for (ImageModel item_ : contentEntity.getImgs()) {
                                ImageInfo info = new ImageInfo();
                                info.url = item_.getImgPath();
                                // Only the image path is taken from each ImageModel; width and
                                // height stay 0.
                                info.width = 0;
                                info.height = 0;
                                imageInfos.add(info);
                            }
                            ImageZoomHelper.statZoomPhoto(position, imageInfos, getActivity());
                        }
                    });
                }

            }
        };
        xListView.setAdapter(baseAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header (position 0) and footer rows are not items.
                if (list == null || list.size() <= 0 || position < 1 || position > list.size()) return;
                // Row position p maps to list index p-1, so position 3 reads list.get(2). All four
                // help badge types for that post are cleared before the remaining count is checked
                // below.
                EMHelper.getInstance().deleteBadge(String.valueOf(list.get(position-1).getId()), EMHelper.EMType.FRIENDS_HELP_APLY.toString());
                EMHelper.getInstance().deleteBadge(String.valueOf(list.get(position-1).getId()), EMHelper.EMType.FRIENDS_HELP_UNAPLY.toString());
                EMHelper.getInstance().deleteBadge(String.valueOf(list.get(position-1).getId()), EMHelper.EMType.FRIENDS_HELP_COMMENT.toString());
                EMHelper.getInstance().deleteBadge(String.valueOf(list.get(position-1).getId()), EMHelper.EMType.FRIENDS_HELP_ACCEPT.toString());
                // The row's dot is hidden at once only when no badge count remains; otherwise it
                // stays until the row is bound again.
                if (EMHelper.getInstance().getFriendsHelpRadiusCount(String.valueOf(list.get(position-1).getId())) == 0) {
                    ((BGABadgeRelativeLayout)view.findViewById(R.id.bga_item_friend)).hiddenBadge();
                }
                Bundle data = new Bundle();
                // The detail activity receives only the post id, under "id".
                data.putInt("id", list.get(position-1).getId());
                startActivity(new Intent().putExtras(data).setClass(getActivity(), FriendsHelpInfoActivity.class));

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus when the fragment is destroyed, matching the register in
        // onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each message sets label from the "lable" bundle key, or null when the key is absent, and
     * requests with the current page. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    Handler handler = new Handler( new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            label = msg.getData().getString("lable",null);
            getList(currentType, 10,label);
            return false;
        }
    });
}
