/*
 * Shows a paged list of announcements with pull-to-refresh in both directions, swipe-to-delete, a
 * tap to open each item and a red-dot badge per row. init resets page and requests page 1. The
 * first non-empty reply replaces mAppList and calls swipeDelete, which builds the adapter and
 * wires every listener, while later pages are appended to mAppList and the adapter. Row positions
 * index into mAppList, so the list and the adapter must stay in the same order. Each item's type
 * string has the form "kind:id" and is parsed the same way for taps, deletes and badges.
 */
package com.melmelin.xsj_users.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.Bind;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Server.ServerLifeAnnouncementActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.BizUserAnnouncementModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.receiver.FirstEvent;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 用户公告广播列表
 */
public class UserAnnouncementActivity extends BaseActionBarActivity {
    /**
     * The pull-to-refresh wrapper; the swipe-menu list inside it is fetched in init as
     * menuListView.
     */
    @Bind(R.id.lv_listView)
    PullToRefreshSwipeListView listView;
    /**
     * Holds the loaded announcements; tap and menu positions are looked up here, so it must match
     * the adapter's order.
     */
    private List<BizUserAnnouncementModel.ResultBean.ContentBean> mAppList = new ArrayList<>();
    private SwipeMenuListView menuListView;
    private AppAdapter mAdapter;
    /**
     * The next page to request, 1-based; it moves forward only after a non-empty reply.
     */
    private int page = 1;
    private int page_count = 10;
    /**
     * Used as the fallback detail page, and also as the reference scheme and host that decide
     * whether an app token is appended.
     */
    private static final String DEFAULT_DETAIL_URL = "https://client.example:8027/main.aspx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset here as well as in init, so a re-created activity starts again from the first
        // page.
        page = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_user_announcement);
    }

    @Override
    public void init() {
        page = 1;
        setMiddleName("好生活", true);
        allAnnouncement();
        // menuListView is assigned after the request is issued; it is only used in swipeDelete,
        // which runs from the reply.
        menuListView = listView.getRefreshableView();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs on every load that takes the replace branch, so the adapter is rebuilt over the fresh
     * mAppList and the creator and listeners are attached again each time.
     */
    private void swipeDelete() {
        //公告数据加载
        mAdapter = new AppAdapter(UserAnnouncementActivity.this, R.layout.item_good_life_announcement, mAppList);
        listView.setAdapter(mAdapter);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.mipmap.user_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        menuListView.setMenuCreator(creator);
        // BOTH turns on pull-down (reload from page 1) and pull-up (load the next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                System.out.println("下拉刷新");
                // With page back at 1, the reply takes the replace branch in allAnnouncement and
                // rebuilds the list.
                page = 1;
                allAnnouncement();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                System.out.println("上拉加载");
                // page already points past the last loaded page, so pull-up simply asks for the
                // next one.
                allAnnouncement();
            }
        });
//        点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions here are shifted by one to reach mAppList, whereas the
                // swipe-menu listener below uses its position unshifted.
                final BizUserAnnouncementModel.ResultBean.ContentBean datas = mAppList.get(position - 1);
                String oldStr = datas.getType();
                String strType = "0";
                int midDetail = 0;
                // The full-width colon is normalised before splitting, so "news：12" becomes
                // ["news","12"], giving strType "news" and midDetail 12; a value with no colon
                // keeps midDetail 0 and uses the whole string as strType.
                oldStr = oldStr.replace("：",":");
                String[] strings = oldStr.split(":");
                if (strings != null && strings.length > 0) {
                    if (strings.length > 1) {
                        midDetail = Integer.valueOf(strings[1]);
                    }
                    strType = strings[0];
                }
                // midDetail is reassigned above and so is not effectively final; this copy lets
                // the anonymous callback read it.
                final int id2 = midDetail;
                final Intent intent = new Intent();
                intent.putExtra("id", midDetail);
                //小红点
                if (EMHelper.getInstance().deleteBadge(String.valueOf(midDetail), String.valueOf(strType))) {
                    BGABadgeRelativeLayout layout = (BGABadgeRelativeLayout) view.findViewById(R.id.title_badge);
                    layout.hiddenBadge();
                }
                /**
                 * 请求接口
                 */
                WPRetrofitManager.builder()
                        .getHomeModel()
                        .readed(datas.getId() + "", new MyCallBack<BaseModel>() {
                            @Override
                            public void successed(BaseModel baseModel, Response response) {
                                if (baseModel.isSuccess()) {
                                    PLOG.jLog().e(baseModel.message);
                                    // Type 0 opens the native detail screen with the id parsed
                                    // from the type string, type 1 opens a web view, and any other
                                    // type does nothing.
                                    if (datas.getAnnouncementType() == 0) {
                                        Bundle data = new Bundle();
                                        data.putInt("id", id2);
                                        startActivity(intent
                                                .putExtras(data)
                                                .setClass(
                                                        UserAnnouncementActivity.this,
                                                        ServerLifeAnnouncementActivity.class));
                                    } else if (datas.getAnnouncementType() == 1) {
                                        String url = datas.getDetailUrl();
                                        if (url != null && !url.equals("")) {
                                            if (isAppHost(url)) {
                                                if (url.contains("?")) {
                                                    url += "&apptoken=" + PreferenceGlobal.getAppToken();
                                                } else {
                                                    url += "?apptoken=" + PreferenceGlobal.getAppToken();
                                                }
                                            }
                                        } else {
                                            // A null or empty detail URL falls back to the default
                                            // page with the token added.
                                            url = DEFAULT_DETAIL_URL + "?apptoken=" + PreferenceGlobal.getAppToken();
                                        }
                                        // This local intent shadows the outer one, which is used
                                        // only for type 0.
                                        Intent intent = new Intent(UserAnnouncementActivity.this, MerchantWebView.class);
                                        intent.putExtra("LOAD_URL", url);
                                        startActivity(intent);
                                    }
                                } else {
                                    PLOG.jLog().e(baseModel.message);
                                }
                            }
                        });
            }
        });
        //菜单按钮点击事件（删除）
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                //小红点处理
                BizUserAnnouncementModel.ResultBean.ContentBean datas = mAppList.get(position);
                String oldStr = datas.getType();
                String strType = "0";
                int midDetail = 0;
                oldStr = oldStr.replace("：",":");
                String[] strings = oldStr.split(":");
                if (strings != null && strings.length > 0) {
                    if (strings.length > 1) {
                        midDetail = Integer.valueOf(strings[1]);
                    }
                    strType = strings[0];
                }
                if (EMHelper.getInstance().deleteBadge(String.valueOf(midDetail), String.valueOf(strType))) {
                    BGABadgeRelativeLayout layout = (BGABadgeRelativeLayout) view.findViewById(R.id.title_badge);
                    layout.hiddenBadge();
                }
                // Only the id and position are passed on; the row leaves the list only after the
                // server confirms the delete.
                deletNotice("" + mAppList.get(position).getId(), position);
                // false : close the menu; true : not close the menu
                return false;
            }
        });

    }

    /**
     * Compares only scheme and host, case-insensitively, and ignores port and path; a relative URL
     * has a null scheme, so equalsIgnoreCase returns false and no token is added.
     */
    private boolean isAppHost(String url) {
        Uri base = Uri.parse(DEFAULT_DETAIL_URL);
        Uri target = Uri.parse(url);
        return base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost().equalsIgnoreCase(target.getHost());
    }

    /**
     * Converts density-independent pixels using the screen density and truncates the result, so
     * 90dp on a density-2.0 screen gives 180px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 获取公告信息
     */
    private void allAnnouncement() {
        // The page size is always "10"; page supplies the page number.
        WPRetrofitManager.builder().getHomeModel()
                .allAnnouncement(page + "", "10", new MyCallBack<BizUserAnnouncementModel>() {
                    @Override
                    public void successed(BizUserAnnouncementModel bizUserAnnouncementModel, Response response) {
                        if (bizUserAnnouncementModel.isSuccess()) {
                            listView.onRefreshComplete();
                            if (bizUserAnnouncementModel.getResult() != null && bizUserAnnouncementModel.getResult().getContent().size() > 0) {
                                // Appends only when an adapter exists, the list is non-empty and
                                // page is past 1. Otherwise, as on the first load or after a
                                // pull-down reset, it replaces the list and rebuilds it: after
                                // page 1 loads, page is 2 and a pull-up appends, while a pull-down
                                // sets page to 1 and replaces.
                                if (mAdapter != null && null != mAppList && mAppList.size() > 0 && page > 1) {
                                    mAppList.addAll(bizUserAnnouncementModel.getResult().getContent());
                                    mAdapter.addAll(bizUserAnnouncementModel.getResult().getContent());
                                } else {
                                    mAppList = bizUserAnnouncementModel.getResult().getContent();
                                    swipeDelete();
                                }
                                // An empty page leaves page unchanged, so the next pull-up asks
                                // for the same page again.
                                page = page + 1;
                                page_count = page_count + 10;
                            }
                        } else {
                            showToast("刷新数据失败");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        listView.onRefreshComplete();
                    }
                });
    }

    /**
     * 删除公告
     */
    private void deletNotice(String ids, final int position) {
        DialogShow.showDialog(this, "加载中...");
        WPRetrofitManager.builder().getHomeModel().noticeDelete(ids, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    DialogShow.dismissDialog();
                    showToast(baseModel.message);
                    // The row is removed by position from both the list and the adapter, which
                    // keeps the two aligned.
                    mAppList.remove(position);
                    mAdapter.remove(position);
                } else {
                    DialogShow.dismissDialog();
                    showToast(baseModel.message);
                }
            }
        });
    }

    /**
     * Binds each announcement to a row: image or placeholder, title, detail, time and a badge dot.
     */
    class AppAdapter extends QuickAdapter<BizUserAnnouncementModel.ResultBean.ContentBean> {

        public AppAdapter(Context context, int layoutResId, List<BizUserAnnouncementModel.ResultBean.ContentBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, BizUserAnnouncementModel.ResultBean.ContentBean item) {
            // A non-empty image path loads a rounded image; otherwise the row gets the goodlife
            // placeholder background.
            if (item.getImgPath() != null && !item.getImgPath().isEmpty()) {
                ImageLoadHelper.loadRadius(UserAnnouncementActivity.this, item.getImgPath(), (ImageView) helper.getView(R.id.item_announcement_pic));
            } else {
                helper.getView(R.id.item_announcement_pic).setBackgroundResource(R.mipmap.goodlife);
            }
            helper.setText(R.id.item_announcement_title, item.getTitle());
            helper.setText(R.id.item_announcement_detail, item.getDetail());

            BGABadgeRelativeLayout layout = helper.getView(R.id.title_badge);

            String oldStr = item.getType();
            int midDetail = 0;
            oldStr = oldStr.replace("：",":");
            String[] strings = oldStr.split(":");
            if (strings != null && strings.length > 0) {
                if (strings.length > 1) {
                    midDetail = Integer.valueOf(strings[1]);
                }
            }
            // The dot is looked up by the id parsed from the type string under the GOOD_LIFE kind,
            // and it is set in both branches so that a reused row never keeps a stale dot.
            if (EMHelper.getInstance().isShowRadiu(String.valueOf(midDetail), new String[]{EMHelper.EMType.GOOD_LIFE.toString()}, "")) {
                layout.showCirclePointBadge();
            } else {
                layout.hiddenBadge();
            }

            helper.setText(R.id.item_announcement_time, TextFormat.loadImageUrl(TextFormat.loadTextFormat(item.getRowAddTime())));
        }
    }

    /**
     * Any non-empty refresh value other than "notice_refresh" relaunches this screen with
     * CLEAR_TOP, so the activities above it in the task are removed.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent eventModel) {
        if (!eventModel.getEventModel().refresh.isEmpty()) {
            if (!eventModel.getEventModel().refresh.equals("notice_refresh")) {
                this.startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setClass(this, UserAnnouncementActivity.class));
            }
        }
    }
}
