/*
 * Shows a paged, pull-to-refresh list of notices whose feed is chosen by the "type" intent extra:
 * "1" fetches allNotice and "2" fetches allActiveNotice. Each fetch sends the shared page counter.
 * A first-page result replaces mAppList and rebuilds the adapter, swipe menu and listeners through
 * swipeDelete, while a later page is appended. Tapping a row marks the notice read on the server
 * and, once that succeeds, opens a screen chosen from the part of the notice's type before its
 * colon, with the number after the colon as the id. Swiping a row shows a delete button that
 * removes the notice on the server and then from the list.
 */
package com.melmelin.xsj_users.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.Bind;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;
import cn.finalteam.toolsfinal.StringUtils;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Friends.FriendsHelpInfoActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsMarkeFeatureInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerAnnouncementInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerGoodsReleaseInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerGuestArrivalCheckInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerPayActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardBorrowInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardGuahuaListInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardInterflowActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.UserNotice;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.receiver.FirstEvent;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserNoticeActivity extends BaseActionBarActivity {
    @Bind(R.id.lv_listView)
    PullToRefreshSwipeListView listView;
    /**
     * Inner list taken from listView.getRefreshableView(); the swipe menu creator and the menu
     * click listener are set on it rather than on the pull-to-refresh wrapper.
     */
    private SwipeMenuListView menuListView;
    private AppAdapter mAdapter;
    /**
     * Rows shown on screen; row clicks and deletes index into it, and each first-page result
     * replaces it with the fetched list.
     */
    private List<UserNotice.contentEntity> mAppList = new ArrayList<>();
    private String type = "";//页面类型
    /**
     * page is the 1-based page number sent to the server; pull-down resets it to 1 and pull-up
     * adds one before fetching.
     */
    private int page = 1, page_count = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        page = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_user_notice);
    }

    /**
     * Picks the screen's title and feed from the "type" extra and starts the first fetch at page
     * 1.
     */
    @Override
    public void init() {
        page = 1;
        // The launching intent must carry a "type" extra: a missing one leaves type null and the
        // equals call throws, and any value other than "1" or "2" sets no title and fetches
        // nothing.
        type = getIntent().getStringExtra("type");
        if (type.equals("1")) {
            setMiddleName("消息通知", true);
            allNotice();
        } else if (type.equals("2")) {
            setMiddleName("社区活动", true);
            allActiveNotice();
        }
        // swipeDelete reads menuListView, so it has to be assigned before any fetch result is
        // handled.
        menuListView = listView.getRefreshableView();
    }

    /**
     * Runs after every first-page result: builds a new adapter over the current mAppList and
     * installs the delete menu, the pull handlers and both click listeners, each setter replacing
     * the previous listener rather than adding one.
     */
    private void swipeDelete() {
        mAdapter = new AppAdapter(this, R.layout.item_activity_user_notice, mAppList);
        listView.setAdapter(mAdapter);
        // Each row's swipe menu holds one red delete item 90 dp wide with the user_delete icon;
        // taps on it reach the menu listener set below.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // 90 dp becomes device pixels, e.g. 180 px at a density of 2.0.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.mipmap.user_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        menuListView.setMenuCreator(creator);
        // BOTH enables pull-down to reload page 1 and pull-up to request the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                System.out.println("下拉刷新");
                // Pull-down resets to page 1 so the result replaces the list instead of being
                // appended.
                page = 1;
                if (type.equals("1")) {//消息通知
                    allNotice();
                } else if (type.equals("2")) {//社区活动
                    allActiveNotice();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                System.out.println("上拉加载");
                // The next page is requested; its result is appended only when rows are already
                // shown.
                page++;
                if (type.equals("1")) {//消息通知
                    allNotice();
                } else if (type.equals("2")) {//社区活动
                    allActiveNotice();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is offset by one from mAppList, so position 1 reads index 0.
                final UserNotice.contentEntity datas = mAppList.get(position - 1);
                // Full-width colons are normalized before splitting, e.g. "2：15" becomes "2:15",
                // giving type "2" and idDetail 15; with no colon idDetail stays 0, and a
                // non-numeric part after the colon makes Integer.valueOf throw.
                String noticeType = datas.type.replace("：", ":");
                String[] strings = noticeType.split(":");
                // This local type shadows the field, so the screen's own type is read below as
                // UserNoticeActivity.this.type.
                String type = "0";
                int idDetail = 0;
                if (strings != null && strings.length > 0) {
                    type = strings[0];
                    if (strings.length > 1) {
                        idDetail = Integer.valueOf(strings[1]);
                    }
                }
                final String typeDetail = type;
                final int midDetail = idDetail;
                final Intent intent = new Intent();
                // The id extra is set now and reused by the branches that open screens through
                // this intent; some branches overwrite it.
                intent.putExtra("id", idDetail);
                //判断 我的管家的消息通知的小红点去除
                if (UserNoticeActivity.this.type.equals("1") && EMHelper.getInstance().deleteBadge(String.valueOf(idDetail), String.valueOf(type))) {
                    // Only on the type "1" screen, and only when EMHelper.deleteBadge returns true
                    // for this id and type, is the row's red dot hidden at once.
                    BGABadgeRelativeLayout badge = (BGABadgeRelativeLayout) view.findViewById(R.id.bga_user_notice_type);
                    badge.hiddenBadge();
                }
                //通知已读
                WPRetrofitManager.builder().getHomeModel().readed(datas.id + "", new MyCallBack<BaseModel>() {
                    @Override
                    public void successed(BaseModel baseModel, Response response) {
                        // Navigation waits for the read call to succeed; an unsuccessful reply
                        // only logs the server message and opens nothing.
                        if (baseModel.isSuccess()) {
                            PLOG.jLog().e(baseModel.message);
                            if (UserNoticeActivity.this.type.equals("1")) {
                                // Types 2 to 6 and 22 open their detail screen only when an id
                                // followed the colon; e.g. a bare "2" skips these checks and ends
                                // in the final else branch.
                                if (typeDetail.equals("2") && strings.length > 1) {//我的管家 已借用
                                    startActivity(intent.setClass(UserNoticeActivity.this, ServerStewardBorrowInfoActivity.class));
                                } else if (typeDetail.equals("3") && strings.length > 1) {//我的管家 拍照 跳转挂画
                                    startActivity(intent.setClass(UserNoticeActivity.this, ServerStewardGuahuaListInfoActivity.class));
                                } else if (typeDetail.equals("4") && strings.length > 1) {//我的管家 预约 跳转预约订单详情
                                    startActivity(intent.setClass(UserNoticeActivity.this, ReservationOrderDetailActivity.class));
                                } else if (typeDetail.equals("5") && strings.length > 1) {//我的管家 已开门
                                    startActivity(intent.setClass(UserNoticeActivity.this, ServerGuestArrivalCheckInfoActivity.class));
                                } else if (typeDetail.equals("6") && strings.length > 1) {//我的管家 已放出
                                    startActivity(intent.setClass(UserNoticeActivity.this, ServerGoodsReleaseInfoActivity.class));
                                } else if (typeDetail.equals("22") && strings.length > 1) {//我的管家 支付成功
                                    startActivity(intent.setClass(UserNoticeActivity.this, ServerPayActivity.class));
                                } else if (typeDetail.equals("1")) {//管家值班
                                    // An id of -1, e.g. from "1:-1", shows a toast that no steward
                                    // is on duty instead of opening the chat.
                                    if (midDetail == -1) {
                                        showToast("当前没有管家值班!");
                                    } else {
                                        Bundle data = new Bundle();
                                        data.putInt("housekeeperId", midDetail);
                                        // Opens the steward chat with the parsed id passed as
                                        // housekeeperId.
                                        startActivity(ServerStewardInterflowActivity.class, data);
                                    }
                                } else if (typeDetail.equals("7")) {//我的管家 分配管家

                                } else if (typeDetail.equals("8")) {//我的管家 招聘管家
                                    // Puts the same id again and adds an empty type extra.
                                    startActivity(intent.putExtra("id", midDetail).putExtra("type", "").setClass(UserNoticeActivity.this, ServerAddCultureDetailActivity.class));
                                } else if (typeDetail.equals("9")) {//帮帮哒详情
                                    Bundle data = new Bundle();
                                    data.putInt("id", midDetail);
                                    startActivity(intent.putExtras(data).setClass(UserNoticeActivity.this, FriendsHelpInfoActivity.class));
                                } else if (typeDetail.equals("10")) {//通知公告
                                    Bundle data = new Bundle();
                                    data.putInt("id", midDetail);
                                    startActivity(intent.putExtras(data).setClass(UserNoticeActivity.this, ServerAnnouncementInfoActivity.class));
                                } else if (typeDetail.equals("11")) {//业主课程
                                    // Builds a new Intent, so the earlier id extra is not carried;
                                    // it passes the parsed id with type "OwnerStudy" and time "Y".
                                    startActivity(new Intent().putExtra("id", midDetail).putExtra("type", "OwnerStudy").putExtra("time", "Y").setClass(UserNoticeActivity.this, ServerAddCultureDetailActivity.class));
                                } else if (typeDetail.equals("12")) {//市场特惠
                                    Bundle data = new Bundle();
                                    data.putInt("id", midDetail);
                                    startActivity(intent.putExtras(data).setClass(UserNoticeActivity.this, FriendsMarkeFeatureInfoActivity.class));
                                } else if (typeDetail.equals("23")) {//动态
                                    // Here id is put as a String, replacing the int extra set
                                    // earlier under the same key.
                                    startActivity(intent.putExtra("id",""+midDetail).setClass(UserNoticeActivity.this,FeedDescActivity.class));
                                } else if (typeDetail.equals("24")) {//跳转公告详情

                                } else if (typeDetail.equals("-1")) {//跳转 我的界面 已绑定


                                } else {//跳转 系统公告 详情 -- 优先级最后
                                    Gson gson = new Gson();
                                    String json = gson.toJson(datas);
                                    // This branch passes the notice's own id rather than the
                                    // parsed one.
                                    startActivity(new Intent().putExtra("type", "").putExtra("id", datas.id).setClass(UserNoticeActivity.this, ServerAddCultureDetailActivity.class));
                                }
                            } else {
                                // On the type "2" screen every row opens
                                // ServerAddCultureDetailActivity with the notice's own id and an
                                // empty type.
                                startActivity(intent.putExtra("id", datas.id).putExtra("type", "").setClass(UserNoticeActivity.this, ServerAddCultureDetailActivity.class));
                            }
                        } else {
                            PLOG.jLog().e(baseModel.message);
                        }
                    }
                });
            }
        });
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                //点击删除
                deletNotice(mAppList.get(position).id + "", position);
                return false;
            }
        });
    }

    //dp转px
    private int dp2px(int dp) {
        // applyDimension returns a float that the cast truncates.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    //侧滑布局
    class AppAdapter extends QuickAdapter<UserNotice.contentEntity> {

        public AppAdapter(Context context, int layoutResId, List<UserNotice.contentEntity> data) {
            super(context, layoutResId, data);
        }

        /**
         * Fills one row: image, title, a type icon picked by getTypeDetail, the red dot on the
         * type "1" screen, an optional detail line and the formatted time.
         */
        @Override
        protected void convert(BaseAdapterHelper holder, UserNotice.contentEntity item) {
            ImageLoadHelper.loadRadius(UserNoticeActivity.this, item.imgPath, (ImageView) holder.getView(R.id.img_user_notice));
            holder.setText(R.id.tv_user_notice_type, item.title);
            // Each branch calls getTypeDetail again, so the type string is parsed once per check
            // until one matches.
            if (getTypeDetail(item).equals("7")) {
                holder.setImageDrawable(R.id.img_user_notice_type, getResources().getDrawable(R.mipmap.icon_authorization));
            } else if (getTypeDetail(item).equals("1")) {
                holder.setImageDrawable(R.id.img_user_notice_type, getResources().getDrawable(R.mipmap.icon_bulter));//管家服务
            } else if (getTypeDetail(item).equals("4")) {
                holder.setImageDrawable(R.id.img_user_notice_type, getResources().getDrawable(R.mipmap.icon_fix));//我的维修
            } else if (getTypeDetail(item).equals("6")) {
                holder.setImageDrawable(R.id.img_user_notice_type, getResources().getDrawable(R.mipmap.icon_pass_lable));//物品放行
            } else if (getTypeDetail(item).equals("3")) {
                holder.setImageDrawable(R.id.img_user_notice_type, getResources().getDrawable(R.mipmap.icon_picture));//挂画服务
            } else if (getTypeDetail(item).equals("5")) {
                holder.setImageDrawable(R.id.img_user_notice_type, getResources().getDrawable(R.mipmap.icon_visitor));//我的访客
            }else if (getTypeDetail(item).equals("23")) {
                holder.setImageDrawable(R.id.img_user_notice_type, getResources().getDrawable(R.mipmap.feed_img));//动态
            } else {
                // Types without an icon get null, so a reused row does not keep an icon from an
                // earlier item.
                holder.setImageDrawable(R.id.img_user_notice_type, null);
            }
            // On the type "2" screen the badge view is left as the layout sets it.
            if (type.equals("1")) {//消息通知显示小红点
                String sessionId = String.valueOf(EMHelper.getInstance().getId(item.type));//获取id
                // The dot shows when EMHelper.isShowRadiu accepts the id derived from item.type,
                // the steward group chat type and the detail derived from item.type.
                if (EMHelper.getInstance().isShowRadiu(sessionId, new String[]{EMHelper.EMType.BULTER_GROUPCHAT.toString()}, EMHelper.getInstance().getDetail(item.type))) {
                    ((BGABadgeRelativeLayout) holder.getView(R.id.bga_user_notice_type)).showCirclePointBadge();//显示小红点
                    holder.setVisible(R.id.bga_user_notice_type, true);
                } else {
                    holder.setVisible(R.id.bga_user_notice_type, false);
                    ((BGABadgeRelativeLayout) holder.getView(R.id.bga_user_notice_type)).hiddenBadge();//去除小红点
                }
            }
            // An empty or missing detail hides the content line instead of showing an empty one.
            if (!StringUtils.isEmpty(item.detail)) {
                holder.setVisible(R.id.tv_user_notice_content, true);
                holder.setText(R.id.tv_user_notice_content, item.detail);
            } else {
                holder.setVisible(R.id.tv_user_notice_content, false);
            }
            // rowAddTime goes through TextFormat.loadTextFormat and then TextFormat.loadImageUrl
            // before display.
            holder.setText(R.id.tv_user_notice_time, TextFormat.loadImageUrl(TextFormat.loadTextFormat(item.rowAddTime)));//列表的时间格式
        }
    }

    @Override
    public void loadData() {
    }

    private void allNotice() {
            // Requests the current page with a fixed page size of 10.
            WPRetrofitManager.builder().getHomeModel().allNotice(page + "", "10", new MyCallBack<UserNotice>() {
                @Override
                public void successed(UserNotice userNotice, Response response) {
                    if (userNotice.isSuccess()) {
                        // onRefreshComplete runs on the success, error-reply and failure paths, so
                        // the pull indicator stops whatever the outcome.
                        listView.onRefreshComplete();
                        if (userNotice.result != null) {
                            // An empty page changes nothing, so a pull-up past the last page
                            // leaves the rows as they are.
                            if (userNotice.result.content.size() > 0) {
                                // Rows are appended only when an adapter exists, rows are shown
                                // and page is above 1; e.g. page 3 with 20 rows shown appends,
                                // while page 1 after a pull-down takes the replace branch.
                                if (mAdapter != null && mAppList != null && mAppList.size() > 0 && page > 1) {
                                    List<UserNotice.contentEntity> tempList = new ArrayList<>();
                                    for (UserNotice.contentEntity data : userNotice.result.content) {
                                        tempList.add(data);
                                    }
                                    mAppList.addAll(tempList);
                                    mAdapter.addAll(tempList);
                                } else {
                                    mAppList.clear();
                                    for (UserNotice.contentEntity data : userNotice.result.content) {
                                    }
                                    // The fetched list itself becomes mAppList, and swipeDelete
                                    // builds a fresh adapter on it.
                                    mAppList = userNotice.result.content;
                                    swipeDelete();
                                }
                            }
                        }
                    } else {
                        listView.onRefreshComplete();
                        showToast("刷新数据失败");
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A network failure only stops the refresh indicator; no toast is shown.
                    listView.onRefreshComplete();
                }
            });
    }

    //社区活动
    private void allActiveNotice() {
        WPRetrofitManager.builder().getHomeModel().allActiveNotice(page + "", "10", new MyCallBack<UserNotice>() {
            @Override
            public void successed(UserNotice userNotice, Response response) {
                if (userNotice.isSuccess()) {
                    listView.onRefreshComplete();
                    if (userNotice.result != null) {
                        if (userNotice.result.content.size() > 0) {
                            // The same rule as allNotice written inverted: replace and rebuild on
                            // a first page or an empty screen, append otherwise.
                            if (mAdapter == null || mAppList == null || mAppList.size() <= 0 || page <= 1) {
                                mAppList = userNotice.result.content;
                                swipeDelete();
                            } else {
                                mAppList.addAll(userNotice.result.content);
                                mAdapter.addAll(userNotice.result.content);
                            }
                        }
                    }
                } else {
                    listView.onRefreshComplete();
                    showToast("刷新数据失败");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void setData() {
    }

    @Override
    public void onClick(View v) {
    }

    //删除通知
    private void deletNotice(String ids, final int position) {
        // The loading dialog stays up until the server replies; both success and error replies
        // dismiss it and toast the server message.
        DialogShow.showDialog(this, "加载中...");
        WPRetrofitManager.builder().getHomeModel().noticeDelete(ids, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    DialogShow.dismissDialog();
                    showToast(baseModel.message);
                    // The row at this index leaves both the screen's list and the adapter's on
                    // success. A failure leaves the list as it is.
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
     * Any non-empty refresh value other than "notice_refresh" relaunches this screen with
     * FLAG_ACTIVITY_CLEAR_TOP; an empty value or "notice_refresh" is ignored.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        if (!event.getEventModel().refresh.isEmpty() && !event.getEventModel().refresh.equals("notice_refresh")) {
            startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setClass(this, UserNoticeActivity.class));
        }
    }

    //分割冒号
    private String getTypeDetail(UserNotice.contentEntity datas) {
        // Returns the part before the first colon, using the same parsing as row clicks, e.g.
        // "7：3" gives "7"; a type made only of colons such as ":" splits to an empty array and
        // gives "0".
        String noticeType = datas.type.replace("：", ":");
        String[] strings = noticeType.split(":");
        String type = "0";
        if (strings != null && strings.length > 0) {
            type = strings[0];
        }
        return type;
    }
}
