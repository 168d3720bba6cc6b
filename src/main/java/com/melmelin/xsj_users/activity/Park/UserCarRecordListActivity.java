/*
 * Shows one vehicle's parking records as month sections in a pull-to-refresh pinned-header list,
 * loading one month per request. Pull-down, pull-up and the year-month picker each set startDate,
 * endDate and onRefreshMode, then call getParkHistory. Its callback merges the response into list
 * according to that mode. A month with no records becomes a placeholder section holding one '-'
 * record, which item clicks ignore. The adapter is created on the first successful response and
 * only notified after that, and tapping a real record opens its detail screen.
 */
package com.melmelin.xsj_users.activity.Park;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.ParkRecordSectionedAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.park.ParkHistoryModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.DateUtils;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unitview.pinned_header_listView.PinnedHeaderListView;
import com.melmelin.xsj_users.unitview.pinned_header_listView.PullToRefreshPinnedHeaderListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 停车记录列表
 */

public class UserCarRecordListActivity extends BaseActionBarActivity implements ParkRecordSectionedAdapter.OnTimePickerInterface {
    @Bind(R.id.fragment_layout)
    FrameLayout fragmenLayout;
    @Bind(R.id.pinnedListView)
    PullToRefreshPinnedHeaderListView listView;


    /**
     * Built on the first successful response in getParkHistory and null until then.
     */
    private ParkRecordSectionedAdapter sectionedAdapter;

    /**
     * Month sections shown by the adapter, newest at index 0 and older months appended at the end.
     * The list is only edited in place and never reassigned, because the adapter was built with
     * this instance.
     */
    private List<ParkHistoryModel.ResultBean.ContentBean> list = new ArrayList<>();
    /**
     * Vehicle number from the intent, shown as the subtitle and sent with every request.
     */
    private String vehicleno;
    /**
     * Chooses how the next response is merged: 0 for pull-down, 1 for pull-up, 2 for a month
     * picked in the picker.
     */
    private int onRefreshMode = 0;
    /**
     * 0 until the first successful response creates the adapter, then 1.
     */
    private int init = 0;
    private TimePickerView pvTime;
    /**
     * Request range, always set to the 1st of two consecutive months. For example, start on the
     * 1st of month 4 and end on the 1st of month 5 loads month 4.
     */
    private Calendar startDate, endDate;
    /**
     * Last tapped record.
     */
    private ParkHistoryModel.ResultBean.ContentBean.ParkExitRecordBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_record_list);
        // Fills fragmenLayout and listView, which init and initTimePicker both use.
        ButterKnife.bind(this);
    }

    @Override
    public void init() {
        vehicleno = getIntent().getStringExtra("vehicleno");
        setMainTitleAndsubTitle("停车记录", vehicleno, true);
        // BOTH turns on the pull-down and pull-up handlers below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                // section indexes list and position indexes that month's records.
                bean = list.get(section).getParkExitRecord().get(position);
                // Placeholder rows for empty months carry '-' and open nothing.
                if (!bean.getVeicleno().equals("-")) {
                    Intent intent = new Intent(UserCarRecordListActivity.this, UserCarParkRecordDetailActivity.class);
                    // The detail screen receives the record as a JSON string under 'recordDetail'.
                    intent.putExtra("recordDetail", JSON.toJSONString(bean));
                    startActivity(intent);
                }
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedHeaderListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
                onRefreshMode = 0;

                // An empty list falls back to the current month. The newest loaded month is
                // at index 0.
                Date s = list.isEmpty() ? new Date() : DateUtils.strToDate(list.get(0).getDateStr(), "yyyy-MM");

                // Formatting to yyyy-MM and parsing back drops the day, giving the 1st of the
                // current month.
                Date d = DateUtils.strToDate(DateUtils.DateToStr("yyyy-MM", new Date()), "yyyy-MM");

                // If the newest loaded month is before the current month, the month after it is
                // fetched. For example, newest month 3 gives start on the 1st of month 4 and end
                // on the 1st of month 5. Otherwise the current month is fetched again.
                if (s.compareTo(d) < 0) {

                    Calendar c = Calendar.getInstance();
                    c.setTime(s);
                    startDate = c;
                    startDate.set(Calendar.DAY_OF_MONTH, 1);
                    startDate.add(Calendar.MONTH, +1);

                    // endDate is reused here rather than replaced, so it must already exist, as
                    // init ensures before any refresh.
                    endDate.setTime(s);
                    endDate.add(Calendar.MONTH, +2);
                    endDate.set(Calendar.DAY_OF_MONTH, 1);
                } else {
                    endDate = Calendar.getInstance();
                    endDate.add(Calendar.MONTH, +1);
                    endDate.set(Calendar.DAY_OF_MONTH, 1);
                    startDate = Calendar.getInstance();
                    startDate.set(Calendar.DAY_OF_MONTH, 1);
                }
                getParkHistory();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
                // With nothing loaded there is no oldest month to step back from, so this falls
                // back to a pull-down.
                if (list.isEmpty()) {
                    onPullDownToRefresh(refreshView);
                    return;
                }
                onRefreshMode = 1;
                // The oldest loaded month is the last section, and the month before it is fetched.
                // For example, oldest month 3 gives start on the 1st of month 2 and end on the 1st
                // of month 3.
                Date s = DateUtils.strToDate(list.get(list.size() - 1).getDateStr(), "yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                c.setTime(s);
                endDate = c;
                endDate.set(Calendar.DAY_OF_MONTH, 1);
                startDate.setTime(s);
                startDate.add(Calendar.MONTH, -1);
                startDate.set(Calendar.DAY_OF_MONTH, 1);

                getParkHistory();


            }
        });
        // The initial range is the current month: start on the 1st of this month, end on the 1st
        // of next month.
        endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, +1);
        endDate.set(Calendar.DAY_OF_MONTH, 1);
        startDate = Calendar.getInstance();
        startDate.set(Calendar.DAY_OF_MONTH, 1);

        initTimePicker();
        // First request; with list empty, its result fills list directly.
        setData();
    }

    private void initAdapter() {

        // The adapter calls pickTime through the interface set here.
        sectionedAdapter = new ParkRecordSectionedAdapter(this, list);
        sectionedAdapter.setOnTimePickerInterface(this);
        listView.setAdapter(sectionedAdapter);
    }


    private void initTimePicker() {

        Calendar selectedDate = Calendar.getInstance();

        // The picker allows months from one year ago up to now.
        Calendar c_start = Calendar.getInstance();
        c_start.add(Calendar.YEAR, -1);
        Calendar c_end = Calendar.getInstance();
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A picked month replaces the whole list with that month: start on its 1st, end on
                // the 1st of the next month.
                startDate = Calendar.getInstance();
                startDate.setTime(date);
                startDate.set(Calendar.DAY_OF_MONTH, 1);

                endDate = Calendar.getInstance();
                endDate.setTime(date);
                endDate.add(Calendar.MONTH, +1);
                endDate.set(Calendar.DAY_OF_MONTH, 1);
                onRefreshMode = 2;
                getParkHistory();

            }
        })
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        //自定义布局中的控件初始化及事件处理

                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheels' date to onTimeSelect above, which
                                // starts the request.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})//只显示年、月
                .setLabel("", "", "", "", "", "")
                .setDividerColor(getResources().getColor(R.color.color_f6f6f6))
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(c_start, c_end)//起始终止年月日设定
                .setDecorView(fragmenLayout)
                .setBackgroundId(getResources().getColor(R.color.transparent_half)) //设置外部遮罩颜色
                .setOutSideCancelable(true)
                .build();
        // The back key does not close the picker; outside taps and the cancel button do.
        pvTime.setKeyBackCancelable(false);
    }


    @Override
    public void loadData() {

    }

    @Override
    public void setData() {
        getParkHistory();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void pickTime(Calendar c) {
        pvTime.setDate(c);
        pvTime.show();
    }

    /**
     * 停车记录
     */
    public void getParkHistory() {
        // Both bounds are sent as yyyy-MM-dd, and only page 1 with 10 entries is requested.
        String start = DateUtils.DateToStr("yyyy-MM-dd", startDate.getTime());
        String end = DateUtils.DateToStr("yyyy-MM-dd", endDate.getTime());
        PLOG.jLog().e("请求时间:" + start + "--" + end);
        WPRetrofitManager.builder().getParkModel().getParkHistory(vehicleno, start, end, 1, 10, new MyCallBack<ParkHistoryModel>() {
            @Override
            public void successed(ParkHistoryModel parkHistoryModel, Response response) {
                if (parkHistoryModel.isSuccess()) {
                    List<ParkHistoryModel.ResultBean.ContentBean> temp = parkHistoryModel.getResult().getContent();

                    //判断返回结果是否为空集合
                    if (temp.size() == 0) {
                        // An empty month still gets a section, so the list shows it. Its date is
                        // the requested startDate and its only record is a '-' placeholder.
                        ParkHistoryModel.ResultBean.ContentBean contentBean = new ParkHistoryModel.ResultBean.ContentBean();
                        contentBean.setDateStr(DateUtils.DateToStr("yyyy-MM-dd HH:mm:ss", startDate.getTime()));
                        List<ParkHistoryModel.ResultBean.ContentBean.ParkExitRecordBean> subList = new ArrayList<>();

                        ParkHistoryModel.ResultBean.ContentBean.ParkExitRecordBean bean = new ParkHistoryModel.ResultBean.ContentBean.ParkExitRecordBean();
                        bean.setVeicleno("-");
                        subList.add(bean);

                        contentBean.setParkExitRecord(subList);
                        temp.add(contentBean);

                        //当前月
                        if (list.size() == 0) {
                            // With nothing loaded yet, the placeholder becomes the only section.
                            list.add(0, contentBean);
                        }
                        //下拉
                        else if (onRefreshMode == 0) {

                            // Pull-down merge: if the loaded newest month is later than the
                            // returned one, the list is dropped. If it is the same month, that
                            // section is replaced. If it is older, it is kept and the new month
                            // goes in front.
                            Date d1 = DateUtils.strToDate(list.get(0).getDateStr(), "yyyy-MM-dd");
                            Date d2 = DateUtils.strToDate(temp.get(0).getDateStr(), "yyyy-MM-dd");
                            if (d1.compareTo(d2) > 0) {
                                list.clear();
                            }
                            if (d1.compareTo(d2) == 0) {
                                list.remove(0);
                            }

                            list.add(0, parkHistoryModel.getResult().getContent().get(0));

                        } else if (onRefreshMode == 1) {//上拉
                            // Pull-up adds the empty month after the older months already loaded.
                            list.add(contentBean);
                        } else {//选择月份

                            // A picked month shows only that month.
                            list.clear();
                            list.add(0, contentBean);

                        }

                    } else {
                        if (onRefreshMode == 0) {

                            //第一次请求走这里
                            if (list.size() == 0) {
                                // On the first load, or when nothing is loaded, the response is
                                // taken as is.
                                list.addAll(temp);

                            } else {
                                // Same merge rule as for an empty month: a later loaded month
                                // clears the list, the same month is replaced, then the response's
                                // first month goes to index 0.
                                Date d1 = DateUtils.strToDate(list.get(0).getDateStr(), "yyyy-MM-dd");
                                Date d2 = DateUtils.strToDate(temp.get(0).getDateStr(), "yyyy-MM-dd");

                                if (d1.compareTo(d2) > 0) {
                                    list.clear();
                                }
                                if (d1.compareTo(d2) == 0) {
                                    list.remove(0);
                                }
                                list.add(0, parkHistoryModel.getResult().getContent().get(0));
                            }

                        } else if (onRefreshMode == 1) {//上拉
                            // Pull-up appends older months after the existing ones.
                            list.addAll(parkHistoryModel.getResult().getContent());
                        } else {//选择月份
                            list.clear();
                            list.addAll(parkHistoryModel.getResult().getContent());
                        }
                    }
                    // The adapter is built once, on the first successful response; later responses
                    // only redraw it.
                    if (init == 0) {
                        initAdapter();
                        init = 1;
                    } else {
                        init = 1;
                        sectionedAdapter.notifyDataSetChanged();
                    }
                    // Each path through the callback ends the pull-to-refresh spinner, including
                    // server errors and network failure.
                    listView.onRefreshComplete();
                } else {
                    // On an unsuccessful result the server message is shown and list is left
                    // unchanged.
                    showToast(parkHistoryModel.message);
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure leaves list and the range fields as they are.
                listView.onRefreshComplete();
            }
        });

    }

}
