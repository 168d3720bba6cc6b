/*
 * Shows a paged feed of posts under a header that holds an ad banner and three badge tiles for the
 * help, share and market sections. Content loads ten rows per page through WPRetrofitManager.
 * getData requests the current page, and setData either replaces the list or appends to it, then
 * advances page or sets isFinish. EventBus events update counts on matching posts, redraw the
 * badges from EMHelper, or restart paging. The host activity must implement FriendsRadiuCallBack,
 * which the help and market tiles call before opening their screens.
 */
package com.melmelin.xsj_users.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Friends.FriendsHelpActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsMarkeFeatureActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsShareActivity;
import com.melmelin.xsj_users.adapter.FriendsAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.BannerHelper;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.model.EnjoyImgModel;
import com.melmelin.xsj_users.model.FriendsIndexModel;
import com.melmelin.xsj_users.model.SecondEvent;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.AdIntentUtils;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.PopwindowTypeChoose;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

/**
 * 发现Fragment
 */
public class FriendsFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener {
    /**
     * Bound by ButterKnife in onCreateView and hidden in initUI on releases older than KITKAT.
     */
    @Bind(R.id.layout_status)
    LinearLayout layoutStatus;
    private PullToRefreshListView listView;
    /**
     * Backing data shared with adapter; setData swaps this reference for the response list on the
     * first page and builds a new adapter around it.
     */
    private List<FriendsIndexModel.ResultEntity.ContentEntity> list = new ArrayList<>();
    private SliderLayout ad_slider;
    private View topView;
    private TextView publishMessage;//发布消息
    private BGABadgeRelativeLayout help, share, marke;
    private RelativeLayout help_rela, share_rela, marke_rela;
    private FriendsAdapter adapter;
    private FriendsRadiuCallBack callBack;
    private View view;
    /**
     * initAd requests banner images only while this is false.
     */
    boolean gotAd = false;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FriendsRadiuCallBack; any other activity makes this
        // cast throw ClassCastException.
        callBack = (FriendsRadiuCallBack) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls, so a reused one is first detached from
        // its old parent, because a view can have only one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_friend, container, false);
        }
        // This registration pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);

        initUI();
        return view;
    }

    //接收消息用于刷新点赞评论等
    @Subscribe
    public void onEventMainThread(SecondEvent secondEvent) {
        // Copies the like, comment and read counts from the event onto every list entry with the
        // same id, then pushes the whole list back into the adapter.
        if (secondEvent != null && secondEvent.getEventFriensModel() != null) {

            for (int i = 0; i < list.size(); i++) {

                if (list.get(i).getId() == secondEvent.getEventFriensModel().id) {
                    list.get(i).setZanCount(secondEvent.getEventFriensModel().zanCount);
                    list.get(i).setRatingCount(secondEvent.getEventFriensModel().commentCount);
                    list.get(i).setReadCount(secondEvent.getEventFriensModel().readCount);
                }
            }
            adapter.replaceAll(list);
        }
        // The reflashHomeName marker reloads the banner and restarts paging at page 1, so the next
        // response replaces the list instead of extending it.
        if (secondEvent != null && secondEvent.reflashHomeName.equals("reflashHomeName")) {
            initAd();
            page = 1;
            isFinish = false;
            getData(10);
        }
    }

    //环信消息推送刷新小灰点
    @Subscribe
    public void onEventMainThread(String string) {
        // reflashradius only redraws the three tile badges from EMHelper counts, while
        // friendsHelp, friendsMarket or friendsShare restart paging at page 1.
        if (string != null && string.equals("reflashradius")) {
            //刷新头部 tips小红点
            if (EMHelper.getInstance().getFriendsHelpRadiusCount(null) > 0) {
                help.showCirclePointBadge();
            } else {
                help.hiddenBadge();
            }
            if (EMHelper.getInstance().getOwnerFairRadiusCount(null) > 0) {
                marke.showCirclePointBadge();
            } else {
                marke.hiddenBadge();
            }
            if (EMHelper.getInstance().getFriendsShareRadiusCount(null) > 0) {
                share.showCirclePointBadge();
            } else {
                share.hiddenBadge();
            }
            // notifyDataSetChanged is posted to the UI thread, and the null check covers the case
            // where initUI has not yet built an adapter.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (string.equals("friendsHelp") || string.equals("friendsMarket") || string.equals("friendsShare")) {
            page = 1;
            isFinish = false;
            getData(10);
        }
    }

    @Override
    protected void initUI() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            layoutStatus.setVisibility(View.GONE);
        }
        publishMessage = (TextView) view.findViewById(R.id.tv_publish_message);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_friends_home);
        // topView becomes the list header holding the banner and the three tiles; the fragment
        // itself is the click listener for the tiles and the publish button, dispatched in
        // onClick.
        topView = LayoutInflater.from(getActivity()).inflate(R.layout.friends_top, null);
        help = (BGABadgeRelativeLayout) topView.findViewById(R.id.bga_friends_function_help);//帮助
        share = (BGABadgeRelativeLayout) topView.findViewById(R.id.bga_friends_function_share);//分享
        marke = (BGABadgeRelativeLayout) topView.findViewById(R.id.bga_friends_function_marke);//  市场

        help_rela = (RelativeLayout) topView.findViewById(R.id.rela_friends_function_help);
        share_rela = (RelativeLayout) topView.findViewById(R.id.rela_friends_function_share);
        marke_rela = (RelativeLayout) topView.findViewById(R.id.rela_friends_function_marke);

        help_rela.setOnClickListener(this);
        share_rela.setOnClickListener(this);
        marke_rela.setOnClickListener(this);
        publishMessage.setOnClickListener(this);

        ad_slider = (SliderLayout) topView.findViewById(R.id.ad_slider);
        listView.getRefreshableView().setHeaderDividersEnabled(false);
        // BOTH lets a pull from the top refresh and a pull from the bottom load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The header is added only while the list has fewer than two header views, so a reused
        // root view does not gain one more header on each onCreateView.
        if (listView.getRefreshableView().getHeaderViewsCount() < 2) {
            listView.getRefreshableView().addHeaderView(topView);
        }
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the start reloads the banner and resets page and isFinish before
                // fetching; a pull from the end fetches the current page, which setData then
                // appends.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    initAd();
                    page = 1;
                    isFinish = false;
                    getData(10);
                } else {
                    getData(10);
                }
            }
        });
        adapter = new FriendsAdapter(getActivity(), R.layout.item_freind_all, list);
        listView.setAdapter(adapter);
        initAd();
        initData();
    }

    /**
     * Asks for banner images with argument 3; only a response whose code equals WPConfig.SUCCESS
     * starts the banner, and tapping a slide hands the whole response to AdIntentUtils.adJumping.
     */
    private void initAd() {
        if(!gotAd){
            WPRetrofitManager.builder().getHomeModel().enjoyImages(3, new MyCallBack<EnjoyImgModel>() {
                @Override
                public void successed(final EnjoyImgModel enjoyImgModel, Response response) {
                    if (enjoyImgModel.code.equals(WPConfig.SUCCESS)) {
                        BannerHelper.startBanner(getActivity(), ad_slider, enjoyImgModel.result, new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                AdIntentUtils.adJumping(getActivity(), ad_slider, enjoyImgModel);
                            }
                        });
                    }
                }
            });
        }

    }

    @Override
    protected void initData() {
        getData(10);
    }

    @Override
    protected void setData() {

    }

    protected void setData(List<FriendsIndexModel.ResultEntity.ContentEntity> myList) {
        // Any page after the first is appended to both list and adapter; page 1, or a missing
        // adapter, replaces list with the response and attaches a new adapter.
        if (adapter != null && list != null && page != 1) {
            list.addAll(myList);
            adapter.addAll(myList);
        } else {
            list = myList;
            adapter = new FriendsAdapter(getActivity(), R.layout.item_freind_all, list);
            listView.setAdapter(adapter);
        }
        // A full page of 10, matching the rows every caller passes, means more may follow, so page
        // advances; a shorter page sets isFinish. Example: page 1 returns 10 rows so page becomes
        // 2, then page 2 returns 4 rows, which are appended, and isFinish is set.
        if (myList.size() == 10) {
            page++;
        } else {
            isFinish = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_publish_message:
                    window();
                    break;
                case R.id.rela_friends_function_help:
                    // The help and market tiles notify the host through callBack before opening
                    // their screens; the share tile does not.
                    callBack.setFriendCicleRadius();
                    startActivity(new Intent(getActivity(), FriendsHelpActivity.class));
                    break;
                case R.id.rela_friends_function_share:
                    startActivity(new Intent(getActivity(), FriendsShareActivity.class));
                    break;
                case R.id.rela_friends_function_marke:
                    callBack.setFriendCicleRadius();
                    startActivity(new Intent(getActivity(), FriendsMarkeFeatureActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Paging state: page is the next page to request, starting at 1, and isFinish stops further
     * requests after a short page.
     */
    boolean isFinish = false;
    int page = 1;

    private void getData(int rows) {
        // Once isFinish is set no request is made: the pull indicator is stopped and a dialog
        // message is shown until a top pull or an event resets paging.
        if (isFinish) {
            listView.onRefreshComplete();
            GetDialogChangeView.getInstance().setDialogMessage("没有更多了", getActivity());
        } else {
            WPRetrofitManager.builder().getFriendsModel().getFriendsIndexInfo(page, rows, new MyCallBack<FriendsIndexModel>() {
                @Override
                public void successed(FriendsIndexModel model, Response response) {
                    // onRefreshComplete runs in both success and failure, so the pull indicator
                    // stops whatever the outcome.
                    listView.onRefreshComplete();
                    final List<FriendsIndexModel.ResultEntity.ContentEntity> listTemp = model.getResult().getContent();
                    // A null content list leaves list and page unchanged and only shows a dialog
                    // message.
                    if (listTemp != null) {
                        setData(listTemp);
                    } else {
                        String tip = "暂无数据";
                        GetDialogChangeView.getInstance().setDialogMessage(tip, getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listView.onRefreshComplete();
                    // After the refresh is stopped, error handling is left to MyCallBack.
                    super.failure(error);
                }
            });
        }
    }

    /**
     * Banner taps are handled by the listener passed to BannerHelper in initAd, not here.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新头部 tips小红点
        if (EMHelper.getInstance().getFriendsHelpRadiusCount(null) > 0) {
            help.showCirclePointBadge();
        } else {
            help.hiddenBadge();
        }
        if (EMHelper.getInstance().getOwnerFairRadiusCount(null) > 0) {
            marke.showCirclePointBadge();
        } else {
            marke.hiddenBadge();
        }
        if (EMHelper.getInstance().getFriendsShareRadiusCount(null) > 0) {
            share.showCirclePointBadge();
        } else {
            share.hiddenBadge();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void window() {
        // Builds the type-choice popup anchored at the publish button.
        PopwindowTypeChoose popwindowTypeChoose = new PopwindowTypeChoose(getActivity(), publishMessage);
    }

    @Override
    public void onDestroy() {
        // Unregisters the subscriber that onCreateView registered with EventBus.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //回调
    public interface FriendsRadiuCallBack {
        /**
         * Called from onClick when the help or market tile is tapped.
         */
        public void setFriendCicleRadius();
    }
}
