/*
 * Lists all repair reservation orders in a PullToRefreshListView bound by ButterKnife, loading
 * them page by page through fixList, and lets the user delete finished or cancelled orders with a
 * long press. Pull-down, pull-up, onStart and onResume all call loadData, which sends the current
 * page field and, on a success code, hands the orders to setData. setData replaces the list and
 * adapter for page 1 or appends to the shared data list for later pages. A long press sends
 * fixDelete and removes the order from the local list once the server reports success.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.ReservationDetailActivity;
import com.melmelin.xsj_users.activity.ReservationOrderDetailActivity;
import com.melmelin.xsj_users.adapter.MyBaseAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.LineFixListModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.MyOnclick;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

/**
 * 维修预约的全部订单界面
 */
public class ReservationSubOrderFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView, so anything that touches it must run after
     * binding.
     */
    @Bind(R.id.listview_refresh_diver_whit_order)
    PullToRefreshListView listView;
    private List<LineFixListModel.ContentEntity> data;//订单集合
    /**
     * 1-based page number; page 1 means the list and adapter are replaced rather than appended to.
     */
    private int page = 1;
    private MyBaseAdapter myBaseAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reservation_sub_order, container, false);
        // Binding has to come before initUI, which configures listView.
        ButterKnife.bind(this, view);
        initUI();

        return view;
    }

    @Override
    protected void initUI() {
        // BOTH enables pull-down and pull-up, routed to the two callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, so setData rebuilds the list.
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced before the request and is rolled back if the server returns an error code.
                page++;
                loadData();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads from page 1, and onResume follows with another request for the same
        // page.
        page = 1;
        loadData();
    }

    public void loadData() {
        WPRetrofitManager.builder()
                .getHomeModel()
                .fixList(page, new MyCallBack<LineFixListModel>() {
                    @Override
                    public void successed(LineFixListModel lineFixListModel, Response response) {
                        DialogShow.dismissDialog();
                        // The refresh indicator is stopped for any response code.
                        listView.onRefreshComplete();
                        if (lineFixListModel.code.equals(WPConfig.SUCCESS)) {
                            setData(lineFixListModel.result.content);
                        } else {
                            // Example: a pull-up that raised page from 2 to 3 and got a
                            // non-success code returns it to 2, so the next pull-up asks for 3
                            // again.
                            if (page > 1) {
                                page--;
                            }
                            Log.i("error===========>", lineFixListModel.message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure only dismisses the dialog and the indicator; page is
                        // not moved back.
                        DialogShow.dismissDialog();
                        listView.onRefreshComplete();
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {

    }

    /**
     * 设置适配器数据
     */
    private void setData(final List<LineFixListModel.ContentEntity> list) {

        // Example: a page-1 answer with 10 orders becomes data and gets a new adapter; a page-2
        // answer with 10 more is appended, giving 20 in the same list passed to changeData.
        if (page == 1 || data == null) {
            data = list;
            myBaseAdapter = new MyBaseAdapter<LineFixListModel.ContentEntity>(
                    R.layout.item_listview_user_order, getActivity(), data) {

                @Override
                public String setMyTag(LineFixListModel.ContentEntity contentEntity) {
                    // Tag text joins the first order's description with this order's description;
                    // with "A" and "B" the rows get "AA" and "AB".
                    return ReservationSubOrderFragment.this.data.get(0).description + contentEntity.description;
                }

                @Override
                public void getMyView(int position, View view, LineFixListModel.ContentEntity contentEntity) {
                    setText(R.id.tv_reservation_fix_publish_nummber, "报修单号：" + TextFormat.loadTextFormat(ReservationSubOrderFragment.this.data.get(position).serial, "无报修单号"));
                    setText(R.id.tv_reservation_fix_publish_time, "报修时间：" + TextFormat.loadTextFormat(ReservationSubOrderFragment.this.data.get(position).rowAddTime));
                    setText(R.id.tv_reservation_fix_publish_detail,
                            TextFormat.loadTextFormat(ReservationSubOrderFragment.this.data.get(position).description, "无情况"));
                    // The worker block is hidden for every row and, unlike the status label, is
                    // never shown again here.
                    setVisible(R.id.layout_fix_worker, false);
                    // Status mapping: 0 and 1 are red with the wait image, 2 to 5 are green with
                    // the middle image, and 6, 7 and -1 use text_content with the finish image;
                    // any other value leaves the label untouched.
                    int status = ReservationSubOrderFragment.this.data.get(position).status;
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
                    // Worker text is filled for every row, even though its block stays hidden.
                    setText(R.id.tv_woker_detail, "已指派工程师" + TextFormat.loadTextFormat(contentEntity.repairManName) + "上门维修 电话：" +
                            TextFormat.loadTextFormat(contentEntity.repairManPhone)+"\n"+TextFormat.loadTextFormat(contentEntity.rowAddTime));
                }
            };
            listView.setAdapter(myBaseAdapter);
        } else {
            data.addAll(list);
            myBaseAdapter.changeData(data);

        }

        // item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Cancelled orders (status -1) open ReservationDetailActivity and all others open
                // ReservationOrderDetailActivity, each with the order id as "id".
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

        // The long-press listener goes on the inner ListView from getRefreshableView, while the
        // click listener above goes on the wrapper view.
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                PLOG.jLog().d("====>长按");
                // Only cancelled (-1) or completed (6, 7) orders are sent for deletion; the
                // position is offset by one, as in the click listener.
                int status = data.get(position - 1).status;
                // The entity itself is captured, so the callback removes it with
                // List.remove(Object) even if its index has shifted before the answer arrives.
                final LineFixListModel.ContentEntity item = data.get(position - 1);
                if (status == -1 || status == 6 || status == 7) {
                    WPRetrofitManager.builder()
                            .getHomeModel()
                            .fixDelete(data.get(position - 1).id, new MyCallBack<BaseModel>() {
                                @Override
                                public void successed(BaseModel baseModel, Response response) {
                                    // A dialog with the server message appears on success and on
                                    // failure. On success the order is removed from the list.
                                    if (baseModel.isSuccess()) {
                                        data.remove(item);
                                        myBaseAdapter.notifyDataSetChanged();
                                    }
                                    GetDialogChangeView.getInstance().setDialogMessage("1", baseModel.message, getActivity(), new MyOnclick() {

                                        @Override
                                        public void click() {
                                            GetDialogChangeView.getInstance().DialogCancle();
                                        }
                                    });
                                }
                            });

                } else {
                    // Any other status only shows a "不能删除" dialog and sends no request.
                    GetDialogChangeView.getInstance().setDialogMessage("1", "不能删除", getActivity(), new MyOnclick() {

                        @Override
                        public void click() {
                            GetDialogChangeView.getInstance().DialogCancle();
                        }
                    });
                }
                // This runs right after the request is sent, before any response; the local list
                // is changed in the callback.
                myBaseAdapter.notifyDataSetChanged();
                // Returning true consumes the press, so the item click does not fire on release.
                return true;
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        // page is not reset here: after onStart it is 1, but a resume without a new start reloads
        // the last page and appends its orders to data.
        super.onResume();
        loadData();
    }
}
