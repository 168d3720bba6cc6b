/*
 * Shows the user's repair reservation orders in a pull-to-refresh list, fetching them page by page
 * through the home model's fixList call. onStart, onResume, pull-down refresh, load-more and two
 * EventBus messages all lead to initData, which sends the current page and hands a matching
 * successful response to setData. The page field is shared state: it is reset to 1 before each
 * reload, advanced before each load-more, and compared against the page captured at request time
 * so that late answers are dropped. setData either rebuilds the adapter for page 1 or appends to
 * the existing list, and each row shows a new-message badge decided by EMHelper.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.ReservationDetailActivity;
import com.melmelin.xsj_users.activity.ReservationOrderDetailActivity;
import com.melmelin.xsj_users.adapter.MyBaseAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.model.LineFixListModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.refresh.XListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

/**
 * 维修预约订单界面
 */
public class ReservationOrderListFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView listView;
    private List<LineFixListModel.ContentEntity> data;//订单集合
    /**
     * 1-based number of the last page requested; page 1 means the list is replaced rather than
     * appended to.
     */
    private int page = 1;
    /**
     * Rebuilt on every page-1 response; later pages only pass it the grown list through
     * changeData.
     */
    private MyBaseAdapter myBaseAdapter;
    /**
     * Kept across onCreateView calls, which is why an old instance is first removed from its
     * parent.
     */
    private View view;
    private TextView tvEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view left over from an earlier onCreateView is detached from its old parent before a
        // fresh one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // An InflateException is swallowed, so view keeps whatever value it had before this call,
        // and initUI reads that value.
        try {
            view = inflater.inflate(R.layout.xlistview_refresh_divercolor_grey, container, false);
        } catch (InflateException e) {
        }
        initUI();
        // Registered on each creation; eventLogin unregisters after the first matching message,
        // and onDestroy unregisters again.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Only "refresh" and "notice_order" cause a reload. Both go back to page 1. Either one
     * unregisters, so later messages are ignored until onCreateView registers again.
     */
    @Subscribe
    public void eventLogin(String msg) {
        if ("refresh".equals(msg)) {
            page = 1;
            initData();
            EventBus.getDefault().unregister(this);
        } else if ("notice_order".equals(msg)) {
            page = 1;
            initData();
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads from the first page; onResume then sends another page-1 request with
        // the loading dialog shown.
        page = 1;
        initData();
    }

    @Override
    protected void initUI() {
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        listView = (XListView) view.findViewById(R.id.listview_refresh_diver_white);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // Both gestures are enabled: pulling down calls onRefresh and pulling up calls onLoadMore
        // through the listener set below.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        // The page is kept when the request is made. A response whose page no longer matches
        // the page field is ignored.
        final int requestPage = page;
        WPRetrofitManager.builder()
                .getHomeModel()
                .fixList(requestPage, new MyCallBack<LineFixListModel>() {
                    @Override
                    public void successed(LineFixListModel lineFixListModel, Response response) {
                        DialogShow.dismissDialog();
                        // Example: load-more raised page to 3, then a refresh reset it to 1 before
                        // page 3 answered; requestPage 3 differs from page 1, so only the footer
                        // indicator is stopped and the list is left untouched.
                        if (requestPage != page) {
                            if (1 == requestPage) {
                                listView.stopRefresh();
                            } else {
                                listView.stopLoadMore();
                            }
                            return;
                        }
                        // A non-success code is logged, the refresh header and load-more footer
                        // are stopped, and a later page is moved back.
                        if (lineFixListModel.code.equals(WPConfig.SUCCESS)) {
                            setData(lineFixListModel.result.content);
                            // For page 1 the header is stopped and stamped with the current time;
                            // the single-letter pattern does not pad, so March 5 at 09:07 shows as
                            // 3-5 9:7.
                            if (1 == page) {
                                listView.stopRefresh();
                                SimpleDateFormat format = new SimpleDateFormat("M-d H:m");
                                Date curDate = new Date(System.currentTimeMillis());
                                String date = format.format(curDate);
                                listView.setRefreshTime(date);

                            } else {
                                listView.stopLoadMore();
                                // An empty later page puts "加载完成" in the footer, and a non-empty
                                // one puts "查看更多".
                                if (lineFixListModel.result.content.size() == 0) {
                                    listView.setStopLoadMore("加载完成");
                                } else {
                                    listView.setStopLoadMore("查看更多");
                                }
                            }
                        } else {
                            Log.i("error===========>", lineFixListModel.message);
                            listView.stopRefresh();
                            listView.stopLoadMore();
                            if (page > 1) {
                                page--;
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure stops both indicators but leaves page where it was, so
                        // a failed load-more is not moved back.
                        DialogShow.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                });
    }

    @Override
    protected void setData() {

    }

    /**
     * 设置适配器数据
     */
    private void setData(final List<LineFixListModel.ContentEntity> list) {

        // A page-1 response, or any response that arrives before data exists, replaces the list
        // and builds a new adapter; otherwise the page is appended. The empty view is updated only
        // on this branch.
        if (page == 1 || data == null) {
            data = list;
            if (data == null || data.size() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
            }
            myBaseAdapter = new MyBaseAdapter<LineFixListModel.ContentEntity>(
                    R.layout.item_listview_user_order, getActivity(), data) {

                @Override
                public String setMyTag(LineFixListModel.ContentEntity contentEntity) {
                    // Tag text joins the first order's description with this order's description;
                    // with descriptions "A" and "B", the rows get tags "AA" and "AB".
                    return ReservationOrderListFragment.this.data.get(0).description + contentEntity.description;
                }

                @Override
                public void getMyView(final int position, View view, LineFixListModel.ContentEntity contentEntity) {
                    /*新消息提示*/
                    String[] type = new String[]{EMHelper.EMType.FIX_LIST.toString()};
                    // The dot shows when EMHelper reports this order id under the FIX_LIST type;
                    // otherwise it is hidden explicitly rather than left as it was.
                    if (EMHelper.getInstance()
                            .isShowRadiu(String.valueOf(contentEntity.id), type, "")) {
                        BGABadgeRelativeLayout bga = (BGABadgeRelativeLayout) view.findViewById(R.id.bga_reservation_fix_publish_wait);
                        bga.showCirclePointBadge();
                    } else {
                        BGABadgeRelativeLayout bga = (BGABadgeRelativeLayout) view.findViewById(R.id.bga_reservation_fix_publish_wait);
                        bga.hiddenBadge();
                    }
                    setText(R.id.tv_reservation_fix_publish_nummber, "报修单号：" + TextFormat.loadTextFormat(ReservationOrderListFragment.this.data.get(position).serial, "无报修单号"));
                    setText(R.id.tv_reservation_fix_publish_time, "报修时间：" + TextFormat.loadTextFormat(ReservationOrderListFragment.this.data.get(position).rowAddTime));
                    setText(R.id.tv_reservation_fix_publish_detail,
                            TextFormat.loadTextFormat(ReservationOrderListFragment.this.data.get(position).description, "无情况"));
                    // The worker block is hidden by default and shown again only for statuses 2 to
                    // 5.
                    setVisible(R.id.layout_fix_worker, false);
                    setVisible(R.id.layout_fix_worker, false);
                    // Status mapping: 0 and 1 are red with the wait image, 2 to 5 are green with
                    // the middle image, and 6, 7 and -1 use the text_content color with the finish
                    // image; any other value leaves the label as this method found it.
                    int status = ReservationOrderListFragment.this.data.get(position).status;
                    if (status == 0) {
                        setText(R.id.tv_reservation_fix_publish_wait, "待发布");
                        TextView textView = (TextView) view.findViewById(R.id.tv_reservation_fix_publish_wait);
                        textView.setTextColor(getResources().getColor(R.color.red));
                        setBackground(R.id.tv_reservation_fix_publish_wait, R.mipmap.wait);
                    } else if (status == 1) {
                        TextView textView = (TextView) view.findViewById(R.id.tv_reservation_fix_publish_wait);
                        textView.setTextColor(getResources().getColor(R.color.red));
                        setText(R.id.tv_reservation_fix_publish_wait, "待处理");
                        setBackground(R.id.tv_reservation_fix_publish_wait, R.mipmap.wait);
                    } else if (status == 2 || status == 3 || status == 4 || status == 5) {
                        setVisible(R.id.layout_fix_worker, true);
                        setText(R.id.tv_reservation_fix_publish_wait, "处理中");
                        TextView textView = (TextView) view.findViewById(R.id.tv_reservation_fix_publish_wait);
                        textView.setTextColor(getResources().getColor(R.color.green));
                        setBackground(R.id.tv_reservation_fix_publish_wait, R.mipmap.middle);
                    } else if (status == 7 || status == 6) {
                        setText(R.id.tv_reservation_fix_publish_wait, "已完成");
                        TextView textView = (TextView) view.findViewById(R.id.tv_reservation_fix_publish_wait);
                        textView.setTextColor(getResources().getColor(R.color.text_content));
                        setBackground(R.id.tv_reservation_fix_publish_wait, R.mipmap.finish);
                    } else if (status == -1) {
                        setText(R.id.tv_reservation_fix_publish_wait, "已取消");
                        TextView textView = (TextView) view.findViewById(R.id.tv_reservation_fix_publish_wait);
                        textView.setTextColor(getResources().getColor(R.color.text_content));
                        setBackground(R.id.tv_reservation_fix_publish_wait, R.mipmap.finish);
                    }
                    // This text is set for every row, including rows whose worker block stays
                    // hidden.
                    setText(R.id.tv_woker_detail, "已指派工程师" + TextFormat.loadTextFormat(contentEntity.repairManName) + "上门维修 电话：" +
                            TextFormat.loadTextFormat(contentEntity.repairManPhone)+"\n"+TextFormat.loadTextFormat(contentEntity.rowAddTime));
                }
            };
            listView.setAdapter(myBaseAdapter);
        } else {
            // Appending changes the same list object the adapter was built on, and then hands that
            // list to changeData.
            data.addAll(list);
            myBaseAdapter.changeData(data);
        }

        // item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                BGABadgeRelativeLayout bga = (BGABadgeRelativeLayout) view.findViewById(R.id.bga_reservation_fix_publish_wait);
                // Adapter positions run one ahead of data indexes: tapping the first order gives i
                // = 1 and reads data.get(0). The dot is hidden at once only when deleteBadge
                // returns true.
                boolean b = EMHelper.getInstance()
                        .deleteBadge(String.valueOf(data.get(i - 1).id), EMHelper.EMType.FIX_LIST.toString());
                if (b) {
                    bga.hiddenBadge();
                }
                // The FIX_LIST type is posted whether or not a badge was removed.
                EventBus.getDefault().post(EMHelper.EMType.FIX_LIST);
                // Cancelled orders (status -1) open ReservationDetailActivity and every other
                // status opens ReservationOrderDetailActivity; both get the order id as "id".
                if (data.get(i - 1).status == -1) {
                    startActivity(new Intent()
                            .putExtra("id", data.get(i - 1).id)
                            .setClass(getActivity(), ReservationDetailActivity.class));
                } else {
                    startActivity(new Intent()
                            .putExtra("id", data.get(i - 1).id)
                            .setClass(getActivity(), ReservationOrderDetailActivity.class));
                }
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Pull-down always restarts at page 1, which also turns any later-page response still in
        // flight stale.
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request and is moved back if the server returns a
        // non-success code.
        page++;
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either callback of initData closes this dialog.
        DialogShow.showDialog(getActivity(), "加载中...");
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView; eventLogin may already have unregistered.
        EventBus.getDefault().unregister(this);
    }
}
