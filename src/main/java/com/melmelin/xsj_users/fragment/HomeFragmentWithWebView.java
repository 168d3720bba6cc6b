/*
 * Builds the app's home tab from a community web page, an ad carousel, rotating announcements and
 * a paged grid of service icons with unread badges. onCreateView binds the views, then initUI
 * calls initData, which starts the menu, web view, ad and announcement loads. When the menu
 * arrives it fills menuList and scrollMenuList and calls refreshRadius, which writes badge counts
 * into map; setRadius copies those counts onto the grid items and messages handler2 to create or
 * refresh the grid. A task on handler1 advances index every 5 seconds to rotate the announcements.
 * EventBus events re-run initData or refreshRadius, and onDestroyView stops the ticker, destroys
 * the web view and unbinds the views.
 */
package com.melmelin.xsj_users.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Facility.FacilityListActivity;
import com.melmelin.xsj_users.activity.MailServiceActivity;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.MerchantWebView;
import com.melmelin.xsj_users.activity.OpinionActivity;
import com.melmelin.xsj_users.activity.Park.UserCarsListActivity;
import com.melmelin.xsj_users.activity.ReservationActivity;
import com.melmelin.xsj_users.activity.ReservationOrderDetailActivity;
import com.melmelin.xsj_users.activity.Server.ServerAnnouncementActivity;
import com.melmelin.xsj_users.activity.Server.ServerAnnouncementInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerConvenienceActivity;
import com.melmelin.xsj_users.activity.Server.ServerGoodsReleaseAddActivity;
import com.melmelin.xsj_users.activity.Server.ServerGuardActivity;
import com.melmelin.xsj_users.activity.Server.ServerGueatArrivalActivity;
import com.melmelin.xsj_users.activity.Server.ServerPayActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardBorrowActivity;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.common.ShareController;
import com.melmelin.xsj_users.helper.BannerHelper;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.HomePageTypeDrable;
import com.melmelin.xsj_users.model.AnnouncementModel;
import com.melmelin.xsj_users.model.AppMenuModel;
import com.melmelin.xsj_users.model.AppMenuWithNumberModel;
import com.melmelin.xsj_users.model.EnjoyImgModel;
import com.melmelin.xsj_users.model.LineFixListModel;
import com.melmelin.xsj_users.model.SecondEvent;
import com.melmelin.xsj_users.myView.MyWebViewClient;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.NetWorkUtil;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.AdIntentUtils;
import com.melmelin.xsj_users.unit.AutoTextView;
import com.melmelin.xsj_users.unit.DateUtils;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.SenseSwipeRefresh;
import com.melmelin.xsj_users.unitview.recycleView.PageIndicatorView;
import com.melmelin.xsj_users.unitview.recycleView.PageRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

/**
 * The fragment passes itself to setOnClickListener, so taps on the fixed tiles, the notice text
 * and the friends message all reach onClick.
 */
public class HomeFragmentWithWebView extends BaseFragment {
    /**
     * The ViewBinder fills these fields in onCreateView and nulls them in onDestroyView, so they
     * are null outside that span.
     */
    @Bind(R.id.webView)
    BridgeWebView webView;
    @Bind(R.id.layout_activity)
    SliderLayout layoutActivity;
    @Bind(R.id.tv_community_name)
    TextView tvCommunityName;
    @Bind(R.id.shape_circle)
    ImageView shapeCircle;
    @Bind(R.id.frience_message)
    TextView frienceMessage;
    @Bind(R.id.activity_layout)
    RelativeLayout activityLayout;
    @Bind(R.id.tv_notice_text)
    TextView tvNoticeText;
    @Bind(R.id.tv_notice_time)
    TextView tvNoticeTime;
    @Bind(R.id.tv_notice_title)
    AutoTextView tvNoticeTitle;
    @Bind(R.id.notice_layout)
    RelativeLayout noticeLayout;
    @Bind(R.id.img_smart_access)
    ImageView imgSmartAccess;
    @Bind(R.id.tv_smart_title)
    TextView tvSmartTitle;
    @Bind(R.id.layout_smart_access)
    RelativeLayout layoutSmartAccess;
    @Bind(R.id.img_smart_access_tag)
    ImageView imgSmartAccessTag;
    @Bind(R.id.tv_housekeep)
    TextView tvHousekeep;
    @Bind(R.id.bga_housekeep)
    BGABadgeRelativeLayout bgaHousekeep;
    @Bind(R.id.img_housekeep)
    ImageView imgHousekeep;
    @Bind(R.id.layout_housekeep)
    RelativeLayout layoutHousekeep;
    @Bind(R.id.img_housekeep_tag)
    ImageView imgHousekeepTag;
    @Bind(R.id.indicator)
    PageIndicatorView indicator;
    @Bind(R.id.recyclerView)
    PageRecyclerView mRecyclerView;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.swipe_layout)
    SenseSwipeRefresh swipeRefreshLayout;
    /**
     * 计数器
     */
    int index = 0;
    boolean isCycle = true;
    /**
     * getAppMenu replaces this with the server's full menu. isOnline and getNotOnlineTips look
     * items up in it by tag, so both report "not online" until the menu has arrived.
     */
    List<AppMenuModel.ResultBean> menuList = new ArrayList<>();
    /**
     * Holds only the menu items whose type is 1, wrapped so each can carry a badge number. This
     * list backs the paged grid, and getAppMenu clears and refills it rather than replacing it.
     */
    List<AppMenuWithNumberModel> scrollMenuList = new ArrayList<>();
    /**
     * Maps a menu tag to its badge count as a decimal string, with "" meaning no badge.
     * refreshRadius writes it and setRadius reads it.
     */
    Map<String, String> map = new HashMap<>();

    /**
     * 商家是否在线
     */
    private Boolean isMerchantOnline = false;
    /**
     * Assigned when initRecyclerView builds the adapter for the first time.
     */
    private PageRecyclerView.PageAdapter myAdapter = null;
    /**
     * The host activity, cast in onAttach. getAppMenu tells it whether the 周边商家 item is online.
     */
    MerchantOnlineCallback onlineCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // If inflation throws, the exception is dropped and view keeps whatever value it held
            // before.
            view = inflater.inflate(R.layout.fragment_home_page_web_view, container, false);
        } catch (InflateException e) {

        }
        // Binding has to come before initUI, because initUI dereferences the bound views right
        // away.
        ButterKnife.bind(this, view);
        PLOG.jLog().i("--------- oncreate()");
        initUI();
        // Paired with unregister in onDestroyView. Without it the two onEventMainThread subscribers
        // never fire.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * The host activity must implement this. getAppMenu reports to it whether the 周边商家 menu item
     * is online.
     */
    public interface MerchantOnlineCallback {
        void setMerchantOnlineStatus(boolean onlineStatus);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement MerchantOnlineCallback makes this cast throw
        // ClassCastException when the fragment attaches.
        onlineCallback = (MerchantOnlineCallback) activity;
    }

    /**
     * Only logs and re-runs initData, which restarts all four network loads.
     */
    private void EventBusHanler() {
        PLOG.jLog().d("===== initData()===>");
        initData();
    }

    /**
     * initData is started here, and the two fixed tiles are hidden straight after. The menu
     * arrives through an asynchronous callback, so the tiles stay hidden until getAppMenu's
     * success handler makes them visible again.
     */
    @Override
    protected void initUI() {
        tvNoticeText.setOnClickListener(this);
        tvNoticeTitle.setOnClickListener(this);
        layoutHousekeep.setOnClickListener(this);
        layoutSmartAccess.setOnClickListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_ffae00);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refreshes only the web page, not the menu, the ads or the announcements.
                // The spinner stops when MyWebChromeClient sees progress reach 100.
                webView.reload();

            }
        });
        initData();
        layoutSmartAccess.setVisibility(View.INVISIBLE);
        layoutHousekeep.setVisibility(View.INVISIBLE);


    }

    /**
     * The four loads are independent requests. Only the menu result feeds the badge and grid path,
     * through refreshRadius. This runs from initUI and again on a matching SecondEvent.
     */
    @Override
    protected void initData() {
        getAppMenu();
        initWebView();
        getAd();
        getAnnouncement();
    }

    /**
     * The page URL carries the current room, the app token and ishome=Y. The literal always
     * contains "&apptoken=", so indexOf in the log line never returns -1, and the log stops just
     * before the token.
     */
    public void initWebView() {
        String url = "https://home.example:8027/appindex.aspx?community_name="
                + PreferenceGlobal.getCurrentRoom() + "&apptoken=" + PreferenceGlobal.getAppToken() + "&ishome=Y";
        // 不把 apptoken 写进日志
        PLOG.jLog().e("首页加载的url--" + url.substring(0, url.indexOf("&apptoken=")));
        webView.loadUrl(url);
        //使用缓存机制
        if (NetWorkUtil.isNetworkAvailable(getContext())) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control决定是否从网络上取数据。
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//没网，则从本地获取，即离线加载
        }

        // The chrome client ends the progress bar and the refresh spinner. MyWebViewClient gets
        // the web view for its own handling. The default handler receives bridge messages sent
        // without a registered handler name.
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient(webView));
        webView.setDefaultHandler(new DefaultHandler());
        //禁止加载网络图片
        webView.getSettings().setBlockNetworkImage(true);
        //API 19 及以上自动加载图片
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        //开启 DOM storage
        webView.getSettings().setDomStorageEnabled(true);
        //开启数据库存储
        webView.getSettings().setDatabaseEnabled(true);
        //开启缓存机制 cache
        String cacheDirPath = getContext().getCacheDir()
                .getAbsolutePath() + "/index_webView";
        webView.getSettings().setAppCachePath(cacheDirPath);  //设置  Application Caches 缓存目录
        //设置允许访问文件数据
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Mixed-content mode only exists from API 21 on, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= 21) {  //允许 https 页面加载 http 图片等被动内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        //注册一个方法处理Js中调用的方法
        webView.registerHandler("ToLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                PLOG.jLog().d("===>返回登录界面");
                getActivity().finish();
                EventBus.getDefault().post("login");
            }
        });
        //注册一个方法处理Js中调用的方法
        webView.registerHandler("ToShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                PLOG.jLog().d("===分享参数===" + data);
                JSONObject jsonObject = JSON.parseObject(data);
                String title = jsonObject.get("title").toString();
                String shareContent = jsonObject.get("shareContent").toString();
                String shareImage = jsonObject.get("shareImage").toString();
                String targetUrl = jsonObject.get("targetUrl").toString();
                ShareController.getInstance().showShareDialog(getActivity(), title, shareContent, shareImage, targetUrl);
            }
        });
    }

    /**
     * Runs on every return to the tab, so the room name and the badge counts changed on other
     * screens show up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        //初始值
        tvCommunityName.setText(TextFormat.loadTextFormat(PreferenceGlobal.getCurrentRoom()));
        refreshRadius();
    }

    @Override
    protected void setData() {

    }

    /**
     * A tap is routed by the id of the view that was tapped. Ids not listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // frience_message only has this listener while refreshFriendsRadius finds unread
            // friend messages. The host is cast to MainActivity to switch its pager to page 2.
            case R.id.frience_message:
                ((MainActivity) getActivity()).viewPager.setCurrentItem(2);
                break;
            //公告列表
            case R.id.tv_notice_text:
                startActivity(ServerAnnouncementActivity.class);
                break;
            //公告详情
            case R.id.tv_notice_title:
                // The detail screen opens for the announcement currently on screen. index modulo
                // size picks the same item the ticker shows, so with 3 announcements and index 4
                // it opens item 1. While currentIndex is still at its initial 0, the guard only
                // needs a non-empty list.
                Intent intent = new Intent(getActivity(), ServerAnnouncementInfoActivity.class);
                Bundle data = new Bundle();
                if (getAnnouncement != null && getAnnouncement.size() > currentIndex) {
                    data.putInt("id", getAnnouncement.get(index % getAnnouncement.size()).getId());
                    intent.putExtras(data);
                    startActivity(intent);
                }
                break;
            //智能门禁
            case R.id.layout_smart_access:
                // Before the menu has loaded, isOnline returns false. getNotOnlineTips then finds
                // no match and shows the default "待上线".
                if (isOnline("智能门禁")) {
                    startActivity(ServerGuardActivity.class);
                } else {
                    showToast(getNotOnlineTips("智能门禁"));
                }
                break;
            //在线管家
            case R.id.layout_housekeep:
                if (isOnline("在线管家")) {
                    startActivity(ServerStewardActivity.class);
                } else {
                    showToast(getNotOnlineTips("在线管家"));
                }
                break;
            default:
                break;

        }

    }

    /**
     * 查询能否报修
     */
    private void isFix() {
        DialogShow.showDialog(getActivity(), "加载中...");
        WPRetrofitManager.builder().getHomeModel().isCanFix(new MyCallBack<LineFixListModel>() {
            @Override
            public void successed(LineFixListModel model, Response response) {
                if (model.isSuccess()) {
                    DialogShow.dismissDialog();
                    if (model.result.canMaintenance) {
                        startActivity(ReservationActivity.class);
                    } else {
                        EMHelper.getInstance().deleteBadge(String.valueOf(model.result.maintenanceId), EMHelper.EMType.FIX_LIST.toString());
                        startActivity(new Intent().putExtra("id", model.result.maintenanceId).setClass(getActivity(), ReservationOrderDetailActivity.class));
                    }
                } else {
                    DialogShow.dismissDialog();
                    showToast(model.message);
                }
            }
        });
    }


    /**
     * 获取轮播广告
     */
    public void getAd() {
        WPRetrofitManager.builder().getHomeModel().enjoyImages(4, new MyCallBack<EnjoyImgModel>() {
            @Override
            public void successed(final EnjoyImgModel model, Response response) {
                if (model.code.equals(WPConfig.SUCCESS)) {
                    BannerHelper.startBanner(getActivity(), layoutActivity, model.result, new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            //跳转到内部的广告
                            AdIntentUtils.adJumping(getActivity(), layoutActivity, model);
                        }
                    });
                }
                gotAd = true;
            }
        });

    }

    /**
     * Set true by getAd's success callback, whether or not the carousel started.
     */
    boolean gotAd = false;

    int currentIndex = 0;
    /**
     * Replaced by a fresh list on each successful fetch. The ticker, the 1000 message handler and
     * onClick all read it by index modulo its size.
     */
    List<AnnouncementModel.ResultEntity.ContentEntity> getAnnouncement = new ArrayList<>();
    boolean gotAnnouncement = false;

    /**
     * 获取公告
     */
    public void getAnnouncement() {
        PLOG.jLog().d("==getAnnouncement()=====>");
        WPRetrofitManager.builder().getServerModel().getAllAnnouncement(1, "1", 3, new Callback<AnnouncementModel>() {
            @Override
            public void success(AnnouncementModel announcementModel, Response response) {
                if (announcementModel.isSuccess()) {
                    List<AnnouncementModel.ResultEntity.ContentEntity> list = announcementModel.getResult().getContent();
                    PLOG.jLog().d("====list==>" + (list == null ? 0 : list.size()));
                    getAnnouncement = new ArrayList<>();
                    if (list != null && list.size() > 0) {
                        for (AnnouncementModel.ResultEntity.ContentEntity item : list) {
                            getAnnouncement.add(item);
                        }
                        if (getAnnouncement != null && getAnnouncement.size() > 0) {
                            tvNoticeTitle.setText(TextFormat.loadTextFormat(getAnnouncement.get(0).getSummary()));
                            //获得初始公告
                            handler1.removeCallbacks(task);
                            handler1.post(task);
                        }
                    } else {
                        tvNoticeTitle.setText("");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * On message 1000 this runs the AutoTextView's next transition and shows the summary at index
     * modulo the list size.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                tvNoticeTitle.next();
                tvNoticeTitle.setText(TextFormat.loadTextFormat(getAnnouncement.get(index % getAnnouncement.size()).getSummary()));
            }
        }
    };
    final int COUNT = 3;
    /**
     * Has the same value as the what code that handler2 handles. setRadius sends that value as a
     * literal 0.
     */
    protected final int MSG_REFRESH_ADAPTER_DATA = 0;

    /**
     * 获取菜单
     */
    public void getAppMenu() {
        menuList.clear();
        scrollMenuList.clear();
        WPRetrofitManager.builder().getHomeModel().getAPPMenu(getVersion(), new Callback<AppMenuModel>() {
            @Override
            public void success(AppMenuModel model, Response response) {
                if (model.isSuccess()) {
                    // menuList now points to the server's own list, so the clear() done before the
                    // request no longer affects it.
                    menuList = model.getResult();
                    for (AppMenuModel.ResultBean item : menuList) {
                        //滚动的菜单
                        if (item.getType() == 1) {
                            AppMenuWithNumberModel show = new AppMenuWithNumberModel(item);
                            scrollMenuList.add(show);
                        }
                        //周边商家是否在线
                        if (item.getTag().equals("周边商家")) {
                            // Only an isOnline value of 1 counts as online; any other value is
                            // reported to the host as offline.
                            isMerchantOnline = (item.getIsOnline() == 1);
                            onlineCallback.setMerchantOnlineStatus(isMerchantOnline);

                        }
                        // The tiles are made visible inside the loop, so they reappear only if the
                        // menu holds at least one item.
                        layoutSmartAccess.setVisibility(View.VISIBLE);
                        //智能门禁
                        if (item.getTag().equals("智能门禁")) {
                            if (item.getIcon() != null && !item.getIcon().equals("")) {
                                String url = item.getIcon();
                                // The bundled drawable for the trimmed tag is the placeholder
                                // while loading and the fallback if the server icon fails.
                                int rec = HomePageTypeDrable.getDrawbleV2(item.getTag().trim());
                                Glide.with(getActivity())
                                        .load(url)
                                        .placeholder(rec)
                                        .error(rec)
                                        .into(imgSmartAccess);
                            } else {
                                int rec = (HomePageTypeDrable.getDrawbleV2(item.getTag().trim()));
                                imgSmartAccess.setImageResource(rec);
                            }

                            // The corner tag icon shows only when the server sends one. Otherwise
                            // it is GONE, so it takes no space.
                            if (item.getTagIcon() != null && !item.getTagIcon().equals("")) {
                                imgSmartAccessTag.setVisibility(View.VISIBLE);
                                Glide.with(getActivity())
                                        .load(item.getTagIcon())
                                        .placeholder(null)
                                        .error(null)
                                        .into(imgSmartAccessTag);
                            } else {
                                imgSmartAccessTag.setVisibility(View.GONE);
                            }

                        }
                        layoutHousekeep.setVisibility(View.VISIBLE);

                        //在线管家
                        if (item.getTag().equals("在线管家")) {
                            if (item.getIcon() != null && !item.getIcon().equals("")) {
                                String url = item.getIcon();
                                int rec = HomePageTypeDrable.getDrawbleV2(item.getTag().trim());
                                Glide.with(getActivity())
                                        .load(url)
                                        .placeholder(rec)
                                        .error(rec)
                                        .into(imgHousekeep);
                            } else {
                                int rec = (HomePageTypeDrable.getDrawbleV2(item.getTag().trim()));
                                imgHousekeep.setImageResource(rec);
                            }
                            if (item.getTagIcon() != null && !item.getTagIcon().equals("")) {
                                imgHousekeepTag.setVisibility(View.VISIBLE);
                                Glide.with(getActivity())
                                        .load(item.getTagIcon())
                                        .placeholder(null)
                                        .error(null)
                                        .into(imgHousekeepTag);
                            } else {
                                imgHousekeepTag.setVisibility(View.GONE);
                            }
                        }


                    }
                    // This runs after the loop so that setRadius sees the refilled scrollMenuList.
                    // On the first menu it is what leads handler2 to build the grid.
                    refreshRadius();
                }
                DialogShow.dismissDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                DialogShow.dismissDialog();
            }
        });
    }

    //公告更换
    private void setInFormTitle() {
        if (getAnnouncement != null && getAnnouncement.size() >= 2) {
            index = (index == getAnnouncement.size()) ? 0 : index;
            tvNoticeTitle.next();
            tvNoticeTitle.setText(TextFormat.loadTextFormat(getAnnouncement.get(index % getAnnouncement.size()).getSummary()));
            tvNoticeTime.setText(DateUtils.dateToString(getAnnouncement.get(index % getAnnouncement.size()).getRowUpdateTime()));
        } else if (getAnnouncement != null && getAnnouncement.size() != 0) {
            tvNoticeTitle.setText(TextFormat.loadTextFormat(getAnnouncement.get(0).getSummary())
                    .replace("\r\n", "").replace("\r", "").replace("\n", "").replace("  ", ""));
            tvNoticeTime.setText(DateUtils.dateToString(getAnnouncement.get(0).getRowUpdateTime()));
        }
    }

    /**
     * This receives the message from setRadius. If no adapter exists yet, the grid is built, but
     * only when there are items to show. Once built, the adapter is notified and the list is
     * scrolled by one pixel in each direction.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mRecyclerView.getAdapter() == null) {
                        if (scrollMenuList.size() != 0) {// scrollMenuList 可能为空
                            initRecyclerView();
                        }

                    } else {
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        mRecyclerView.scrollBy(1, 1);
                    }
                    break;
            }
        }
    };

    /**
     * The posted task runs immediately. When started from getAnnouncement with index 0, it first
     * shows item 1, then items 2, 0, 1 and so on every 5 seconds for 3 announcements.
     */
    Handler handler1 = new Handler();
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // The task reschedules itself before it does its work, so one post starts a loop that
            // only removeCallbacks ends.
            handler1.postDelayed(this, 5000);// 每5s执行一次
            index++;
            setInFormTitle();
        }
    };

    /**
     * The event is received because onCreateView registers the fragment. initData runs only when
     * the event's reflashHomeName field equals "reflashHomeName", and it restarts all four loads.
     */
    @Subscribe
    public void onEventMainThread(SecondEvent event) {
        if (event != null && event.reflashHomeName.equals("reflashHomeName")) {
            initData();
        }
    }

    /**
     * Only "reflashradius" recomputes the badges. Other strings, including the "login" this
     * fragment posts itself, are ignored here.
     */
    @Subscribe
    public void onEventMainThread(String string) {
        if (string != null && string.equals("reflashradius")) {
            refreshRadius();
        }
    }


    /**
     * Removing the ticker callbacks stops the 5 s loop from touching views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView has normally removed the task already. Removing a callback that is not
        // queued has no effect.
        handler1.removeCallbacks(task);
    }

    /**
     * The order matters. Events stop first, then the ticker, then the web view is taken out of
     * every parent before it is destroyed, because a WebView should be detached before destroy.
     * Only after that are the base teardown and ButterKnife.unbind run.
     */
    @Override
    public void onDestroyView() {
        // Unregister first so no event arrives during teardown.
        EventBus.getDefault().unregister(this);
        handler1.removeCallbacks(task);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.removeView(webView);
        }
        if (webView != null) {
            // Passing true deletes the cached files on disk as well as those in memory.
            webView.clearCache(true);
            webView.clearHistory();
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * For each tag, a positive EMHelper count is stored as a string and zero is stored as "". For
     * 在线管家 the consultation messages are added to the BUTLER and PICTURE_LIST counts, so 2 plus 3
     * gives "5", shown on both the grid and the fixed tile's badge. A positive 设施预约 count is
     * deleted, and that tag is always stored as "".
     */
    private void refreshRadius() {
        if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.COMMUNITY_ANNOUNCEMENTS.toString()},
                null) > 0) {
            map.put("社区公告", String.valueOf(EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.COMMUNITY_ANNOUNCEMENTS.toString()},
                    null)));
        } else {
            map.put("社区公告", "");
        }
        if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.PASS_LABLE.toString()},
                null) > 0) {
            map.put("物品放行", String.valueOf(EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.PASS_LABLE.toString()},
                    null)));
        } else {
            map.put("物品放行", "");
        }
        if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.VISITOR.toString()},
                null) > 0) {
            map.put("访客到访", String.valueOf(EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.VISITOR.toString()},
                    null)));
        } else {
            map.put("访客到访", "");
        }
        if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.FIX_LIST.toString()},
                null) > 0) {
            map.put("在线报修", String.valueOf(EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.FIX_LIST.toString()},
                    null)));
        } else {
            map.put("在线报修", "");
        }
        if ((EMHelper.getInstance().getConsultationAndCommunicationMessageNumber() + EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.BUTLER.toString(), EMHelper.EMType.PICTURE_LIST.toString()},
                null)) > 0) {
            map.put("在线管家", String.valueOf(EMHelper.getInstance().getConsultationAndCommunicationMessageNumber() + EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.BUTLER.toString(), EMHelper.EMType.PICTURE_LIST.toString()},
                    null)));
            bgaHousekeep.showTextBadge(String.valueOf(EMHelper.getInstance().getConsultationAndCommunicationMessageNumber() + EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.BUTLER.toString(), EMHelper.EMType.PICTURE_LIST.toString()},
                    null)));
        } else {
            map.put("在线管家", "");
            bgaHousekeep.hiddenBadge();
        }
        if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.AROUND_MERCHANT.toString()},
                null) > 0) {
            map.put("周边商家", String.valueOf(EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.AROUND_MERCHANT.toString()},
                    null)));
        } else {
            map.put("周边商家", "");
        }
        if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.MAIL_SERVICE.toString()},
                null) > 0) {
            map.put("我的快递", String.valueOf(EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.MAIL_SERVICE.toString()},
                    null)));
        } else {
            map.put("我的快递", "");
        }
        if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.FACILITY_SITE.toString()},
                null) > 0) {
            EMHelper.getInstance().deleteRadius(EMHelper.EMType.FACILITY_SITE);
            map.put("设施预约", "");
        } else {
            map.put("设施预约", "");
        }
        // The friends message is updated first. setRadius then pushes the new map values to the
        // grid.
        refreshFriendsRadius();
        setRadius();
    }

    /**
     * The help, share and owner-fair counts are summed, so 1, 2 and 0 show as "3条邻友圈消息". The
     * message is tappable only while it is visible.
     */
    private void refreshFriendsRadius() {
        int friendRadius = EMHelper.getInstance().getFriendsHelpRadiusCount(null) + EMHelper.getInstance().getFriendsShareRadiusCount(null) + EMHelper.getInstance().getOwnerFairRadiusCount(null);
        if (friendRadius > 0) {
            frienceMessage.setText(String.valueOf(friendRadius) + "条邻友圈消息");
            frienceMessage.setOnClickListener(this);
            frienceMessage.setVisibility(View.VISIBLE);
        } else {
            frienceMessage.setVisibility(View.GONE);
            frienceMessage.setOnClickListener(null);
        }

    }

    /**
     * Only items whose trimmed tag is a key in map are updated; any other item keeps its previous
     * number. "" becomes 0, and Integer.valueOf parses the digits written by refreshRadius. Before
     * the menu arrives the list is empty, so handler2 does nothing.
     */
    private void setRadius() {
        for (AppMenuWithNumberModel item : scrollMenuList) {
            if (map.get(item.getTag().trim()) != null) {
                if (map.get(item.getTag().trim()).equals("")) {
                    item.setNumber(0);
                } else {
                    item.setNumber(Integer.valueOf(map.get(item.getTag().trim())));
                }
            }
        }
        handler2.sendEmptyMessage(0);
    }

    /**
     * The first item with a matching tag decides the result, and only an isOnline value of 1
     * counts. If no item matches, the result is false.
     */
    private boolean isOnline(String tag) {
        boolean isOnline = false;
        for (AppMenuModel.ResultBean item : menuList) {

            if (item.getTag().equals(tag)) {
                isOnline = (item.getIsOnline() == 1);
                break;
            }
        }
        //false-没上线,true-上线
        return isOnline;
    }

    /**
     * The loop does not stop at a match, so the last item with the tag supplies the message. If no
     * item matches, the default "待上线" is returned.
     */
    private String getNotOnlineTips(String tag) {
        String tips = "待上线";
        for (AppMenuModel.ResultBean item : menuList) {
            if (item.getTag().equals(tag)) {
                tips = item.getExtra();
            }
        }
        return tips;
    }


    /**
     * The grid is built only once. With 8 or fewer items the indicator is hidden and setPageSize
     * receives false; with 9 or more the indicator stays and it receives true.
     */
    private void initRecyclerView() {
        mRecyclerView.setIndicator(indicator);
        if (scrollMenuList.size() <= 8) {
            indicator.setVisibility(View.GONE);
            mRecyclerView.setPageSize(getContext(), 2, 4, false);
        } else {
            mRecyclerView.setPageSize(getContext(), 2, 4, true);
        }
        mRecyclerView.setPageMargin(30);
        mRecyclerView.setAdapter(myAdapter = mRecyclerView.new PageAdapter(scrollMenuList,
                new PageRecyclerView.CallBack() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_menu, parent, false);
                        MyViewHolder holder = new MyViewHolder(itemView);
                        return holder;
                    }

                    // Each cell gets the trimmed tag as its label, the server icon or the bundled
                    // fallback, a tap handler, an optional status icon and a badge.
                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                        ((MyViewHolder) holder).tvMain.setText(scrollMenuList.get(position).getTag().trim());
                        if (scrollMenuList.get(position).getIcon() != null && !scrollMenuList.get(position).getIcon().equals("")) {
                            String url = scrollMenuList.get(position).getIcon();
                            int rec = HomePageTypeDrable.getDrawbleV2(scrollMenuList.get(position).getTag().trim());
                            Glide.with(getActivity())
                                    .load(url)
                                    .placeholder(rec)
                                    .error(rec)
                                    .into(((MyViewHolder) holder).ivIcon);
                        } else {
                            int rec = (HomePageTypeDrable.getDrawbleV2(scrollMenuList.get(position).getTag().trim()));
                            ((MyViewHolder) holder).ivIcon.setImageResource(rec);
                        }
                        ((MyViewHolder) holder).ivIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is captured when the cell is bound, so a tap reads
                                // whichever item is at that position in scrollMenuList when it
                                // happens.
                                String currentTag = scrollMenuList.get(position).getTag().trim();
                                int isOnline = scrollMenuList.get(position).getIsOnline();
                                // An isOnline value of 0 shows the item's extra text instead of
                                // opening anything. Any other value routes by tag, and unknown
                                // tags do nothing.
                                if (isOnline == 0) {
                                    showToast(scrollMenuList.get(position).getExtra());
                                } else {
                                    switch (currentTag) {
                                        case "物业缴费":
                                            startActivity(ServerPayActivity.class);
                                            break;
                                        case "便民电话":
                                            startActivity(ServerConvenienceActivity.class);
                                            break;
                                        case "智能停车":
                                            startActivity(UserCarsListActivity.class);
                                            break;
                                        case "社区公告":
                                            startActivity(ServerAnnouncementActivity.class);
                                            break;
                                        case "访客到访":
                                            startActivity(ServerGueatArrivalActivity.class);
                                            break;
                                        case "物品放行":
                                            // Users whose type is 租客 or 家属 get a refusal toast,
                                            // and every other type opens the release form.
                                            if (PreferenceGlobal.getMyType().equals("租客")) {
                                                showToast("租客身份暂不能使用该功能");
                                            } else if (PreferenceGlobal.getMyType().equals("家属")) {
                                                showToast("家属身份暂不能使用该功能");
                                            } else {
                                                startActivity(ServerGoodsReleaseAddActivity.class);
                                            }
                                            break;
                                        case "物品借用":
                                            startActivity(ServerStewardBorrowActivity.class);
                                            break;
                                        case "在线报修":
                                        case "拍照报修":
                                            isFix();
                                            break;

                                        case "意见反馈":
                                        case "服务建议":
                                            startActivity(OpinionActivity.class);
                                            break;
                                        case "问卷调查":
                                            // The survey address already contains "?", so
                                            // gotoMerchantView appends the token with "&".
                                            gotoMerchantView("https://survey.example/wj/index.aspx?community_name=" + PreferenceGlobal.getCurrentRoom());
                                            break;
                                        case "设施预约":
                                            startActivity(FacilityListActivity.class);
                                            break;
                                        case "我的快递":
                                            startActivity(MailServiceActivity.class);
                                            break;
                                        case "在线管家":
                                            startActivity(ServerStewardActivity.class);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        });

                        // Here the status icon is INVISIBLE rather than GONE, so cells keep the
                        // same layout whether or not it shows.
                        if (scrollMenuList.get(position).getTagIcon() != null && !scrollMenuList.get(position).getTagIcon().equals("")) {
                            ((MyViewHolder) holder).imgMenuStatus.setVisibility(View.VISIBLE);
                            Glide.with(getActivity())
                                    .load(scrollMenuList.get(position).getTagIcon())
                                    .placeholder(null)
                                    .error(null)
                                    .into(((MyViewHolder) holder).imgMenuStatus);
                        } else {
                            ((MyViewHolder) holder).imgMenuStatus.setVisibility(View.INVISIBLE);
                        }

                        // The badge appears only for positive numbers written by setRadius; zero
                        // hides it.
                        if (scrollMenuList.get(position).getNumber() > 0) {
                            ((MyViewHolder) holder).badgeView.showTextBadge(scrollMenuList.get(position).getNumber() + "");
                        } else {
                            ((MyViewHolder) holder).badgeView.hiddenBadge();
                        }
                    }
                    @Override
                    public void onItemClickListener(View view, int position) {

                    }

                    @Override
                    public void onItemLongClickListener(View view, int position) {

                    }
                }));
    }

    /**
     * Looks up the four child views once per item layout, so binding does not search the layout
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMain;
        ImageView ivIcon;
        ImageView imgMenuStatus;//角标
        BGABadgeRelativeLayout badgeView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvMain = (TextView) itemView.findViewById(R.id.tv_main);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            imgMenuStatus = (ImageView) itemView.findViewById(R.id.img_menu_status);
            badgeView = (BGABadgeRelativeLayout) itemView.findViewById(R.id.badgeView);
        }
    }

    /**
     * @return 版本号
     */
    private String getVersion() {
        String version = "";
        try {
            String pn = getContext().getPackageName();
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(pn, 0);
            version = pi.versionName;
        } catch (Exception ignored) {
        }
        return version;
    }

    /**
     * 带上 apptoken 打开商家网页
     *
     * @param selfUrl 要打开的地址，为空时打开默认页面
     */
    public void gotoMerchantView(String selfUrl) {
        String url = "";
        if (selfUrl != null && !selfUrl.equals("")) {
            if (selfUrl.contains("?")) {
                url = selfUrl + "&apptoken=" + PreferenceGlobal.getAppToken();
            } else {
                url = selfUrl + "?apptoken=" + PreferenceGlobal.getAppToken();
            }
        } else {
            url = "https://home.example:8027/main.aspx?apptoken=" + PreferenceGlobal.getAppToken();
        }
        Intent intent = new Intent(getActivity(), MerchantWebView.class);
        intent.putExtra("LOAD_URL", url);
        startActivity(intent);
    }

    /**
     * Only progress 100 has an effect: it hides the bar and stops a pull-to-refresh. The null
     * checks cover progress reports that arrive after unbind has cleared the fields.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            super.onProgressChanged(view, newProgress);

        }
    }
}
