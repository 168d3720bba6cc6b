/*
 * Shows one facility service, fetched from the server by the id in the launching intent. For
 * services charged by the hour, it also lets the user pick a site, one of seven days and a run of
 * consecutive hour slots, then opens the booking or ticket screen. init starts the fetch and
 * prepares the slot labels and the seven dates. The response handler fills the details and, for
 * hourly services only, builds every site-and-day slot list in timeInfoMap through
 * setSiteStatistic before creating the three selector grids. Tapping a date, a site or a booking
 * mode swaps the shown list through notifyAdapterData and clears the selection. Tapping an hour
 * updates tempChooseDate, and setMyChooseTime recomputes isMatch and the begin and end times that
 * nextBtnOnclick puts into the bundle.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.DateSelectorAdapter;
import com.melmelin.xsj_users.adapter.HourSelectorAdapter;
import com.melmelin.xsj_users.adapter.SiteSelectorAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.facility.FacilityDateInfo;
import com.melmelin.xsj_users.model.facility.FacilityServiceDetailModel;
import com.melmelin.xsj_users.model.facility.FacilityTimeInfo;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.DateUtils;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.MyScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class FacilityListItemActivity extends BaseActionBarActivity {

    /**
     * Service id read from the "SERVICE_ID" intent extra; it is 0 when the extra is absent.
     */
    public int id;
    @Bind(R.id.item_name_tv)
    TextView itemNameTv;
    @Bind(R.id.item_extra_tv)
    TextView itemExtraTv;
    @Bind(R.id.line_view_1)
    View lineView1;
    @Bind(R.id.item_fee_desc_tv)
    TextView itemFeeDescTv;
    @Bind(R.id.item_fee_tv)
    TextView itemFeeTv;
    @Bind(R.id.line_view_2)
    View lineView2;
    @Bind(R.id.item_service_tv)
    TextView itemServiceTv;
    @Bind(R.id.item_service_desc_tv)
    TextView itemServiceDescTv;
    @Bind(R.id.line_view_3)
    View lineView3;
    @Bind(R.id.item_open_time_tv)
    TextView itemOpenTimeTv;
    @Bind(R.id.item_open_time_desc_tv)
    TextView itemOpenTimeDescTv;
    @Bind(R.id.line_view_4)
    View lineView4;
    @Bind(R.id.item_introduce_tv)
    TextView itemIntroduceTv;
    @Bind(R.id.item_introduce_detail_tv)
    TextView itemIntroduceDetailTv;
    @Bind(R.id.item_attention_tv)
    TextView itemAttentionTv;
    @Bind(R.id.item_attention_detail_tv)
    TextView itemAttentionDetailTv;
    @Bind(R.id.date_selector)
    RecyclerView dateSelector;
    @Bind(R.id.time_selector_layout)
    LinearLayout timeSelectorLayout;
    @Bind(R.id.submit_order_btn)
    Button submitOrderBtn;
    @Bind(R.id.time_selector_view)
    LinearLayout timeSelectorView;
    @Bind(R.id.choosetime_tv)
    TextView choosetimeTv;
    @Bind(R.id.mychoosetime_tv)
    TextView mychoosetimeTv;
    @Bind(R.id.myScrollView)
    MyScrollView myScrollView;
    @Bind(R.id.site_selector)
    RecyclerView siteSelector;
    @Bind(R.id.hour_selector)
    RecyclerView hourSelector;
    @Bind(R.id.cover_img)
    ImageView coverImg;
    @Bind(R.id.rb_team)
    TextView rbTeam;
    @Bind(R.id.rb_personal)
    TextView rbPersonal;
    @Bind(R.id.tv_book_type)
    TextView tvBookType;
    @Bind(R.id.rl_book_type)
    RelativeLayout rlBookType;

    /**
     * Null until a successful response arrives; nextBtnOnclick and the fee logic read it directly.
     */
    private FacilityServiceDetailModel.FacilityService facilityService;
    private DateSelectorAdapter dateAdapter = null;
    private SiteSelectorAdapter siteAdapter = null;
    private HourSelectorAdapter hourAdapter = null;

    /**
     * chooseDate, beginTime and endTime are written only when setMyChooseTime finds a consecutive
     * run; beginTime and endTime use the "yyyy-MM-dd HH:mm" format.
     */
    private String chooseDate = "";
    private String beginTime = "";
    private String endTime = "";
    /**
     * Placeholder name that is replaced by the service name from the response; itemFee is
     * recomputed from the service in nextBtnOnclick before it is sent.
     */
    private String itemName = "形体室";
    private String itemFee = "1000";
    /**
     * Site id sent as "ID". It starts as the first site's id and then follows site taps; 0 means
     * no site is known, and nextBtnOnclick refuses to book in that case.
     */
    private int siteServiceId = 0;
    /**
     * Booking mode: 0 is personal and 1 is team. It chooses which fee is sent and is passed to
     * hourAdapter.
     */
    private int isBlock = 0;

    /**
     * Seven entries built in init from DateUtils.getCalendar(0) through getCalendar(6); the date
     * grid and the slot map both follow this order.
     */
    private List<FacilityDateInfo> dateInfoList = new ArrayList<>();
    /**
     * Replaced by the server's list. setSiteStatistic iterates it and takes its first entry as the
     * default site.
     */
    private List<FacilityServiceDetailModel.FacilityService.SiteServiceListBean> siteServiceList = new ArrayList<>();
    /**
     * Together with currentSiteId, this forms the timeInfoMap key. Both stay unset until
     * setSiteStatistic assigns them, and the date and site grids exist only after that.
     */
    private String currentDateStr;
    private int currentSiteId;

    private List<FacilityTimeInfo> timeInfos = new ArrayList<>();

    /**
     * The two resource arrays are parallel, matched by index. Arrays.asList returns fixed-size
     * views of them.
     */
    private List<String> timeListFromXML = new ArrayList<>();
    private List<String> timeDescFromXML = new ArrayList<>();
    /**
     * Maps each slot label to its description so each FacilityTimeInfo can carry hourDesc.
     */
    private Map<String, Object> timeDescMap = new HashMap<>();

    /**
     * Slot labels from the opening label up to but not including the closing label. It stays empty
     * if either label is not in book_time, and then every slot list is empty.
     */
    private List<String> timeList = new ArrayList<>();

    /**
     * The list currently shown in the hour grid. It is the same object stored in timeInfoMap, so
     * isChoose changes write straight into the map's entries.
     */
    private List<FacilityTimeInfo> timeInfoList = new ArrayList<>();
    /**
     * Keyed by site id, a hyphen and a date string; holds one slot list for each site and each of
     * the seven dates.
     */
    private Map<String, List<FacilityTimeInfo>> timeInfoMap = new HashMap<>();
    /**
     * True only when the last recomputation found the selected slots to be one unbroken run;
     * nextBtnOnclick requires it before booking.
     */
    boolean isMatch = false;

    /**
     * Ticket list from the response; it is passed on to the ticket screen for per-visit services.
     */
    private List<FacilityServiceDetailModel.FacilityService.TicketListBean> ticketList;
    private Map<String, List<Date>> tempChooseMap;
    /**
     * Start times of the selected slots. The order of taps is kept until setMyChooseTime sorts
     * them, and the contains checks keep it free of duplicates.
     */
    private List<Date> tempChooseDate = new ArrayList<>();
    /**
     * Slot span as text, without a decimal part when it is whole; sent as "INTERVAL".
     */
    private String intervalStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_list_item);
        // Must follow setContentView, because binding searches the content view just set; init
        // relies on these fields being bound.
        ButterKnife.bind(this);
        // Placeholder title; the response handler replaces it with the service name.
        setMiddleName("设施预约", true);
    }

    @Override
    public void init() {
        // The response handler reads timeListFromXML, timeDescMap and dateInfoList, which the rest
        // of this method fills.
        id = getIntent().getIntExtra("SERVICE_ID", 0);
        getFacilitySiteDetail(id);
        //加载时间段文本
        timeListFromXML = Arrays.asList(getResources().getStringArray(R.array.book_time));
        timeDescFromXML = Arrays.asList(getResources().getStringArray(R.array.book_time_desc));

        // Indexes both arrays with the same i, so book_time_desc needs at least as many entries as
        // book_time, or get throws.
        for (int i = 0; i < timeListFromXML.size(); i++) {
            timeDescMap.put(timeListFromXML.get(i), timeDescFromXML.get(i));
        }

        //日期
        for (int i = 0; i < 7; i++) {
            FacilityDateInfo dateInfo = new FacilityDateInfo();
            // dateStr is the "yyyy-MM-dd" text used in map keys and slot times; theDate is the day
            // of the month shown in the grid.
            dateInfo.dateStr = DateUtils.DateToStr("yyyy-MM-dd", DateUtils.getCalendar(i).getTime());
            dateInfo.theDate = DateUtils.getCalendar(i).get(Calendar.DATE);
            dateInfo.theWeekDay = DateUtils.getWeekOfDate(i);
            dateInfoList.add(dateInfo);
        }
        // The activity's own onClick handles both booking-mode views.
        rbPersonal.setOnClickListener(this);
        rbTeam.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_team://组队团体预约
                // A tap on the mode already active does nothing, so the current selection survives
                // it.
                if (isBlock != 1) {
                    isBlock = 1;
                    rbTeam.setBackgroundResource(R.drawable.shape_frame_rectangle_solid_ffae00);
                    rbTeam.setTextColor(getResources().getColor(R.color.white));
                    rbPersonal.setBackgroundResource(R.drawable.shape_frame_rectangle_border_c0c0c0);
                    rbPersonal.setTextColor(getResources().getColor(R.color.black));
                    // Changing the type drops the current selection. The slot grid exists only
                    // once setSiteStatistic has run.
                    if (hourAdapter != null) {
                        // notifyAdapterData also passes the new isBlock to hourAdapter, so the
                        // grid redraws for the new mode.
                        notifyAdapterData(currentSiteId + "-" + currentDateStr);
                    }
                }
                break;
            case R.id.rb_personal://个人预约
                // Same as the team case with the roles reversed: personal becomes highlighted and
                // team goes back to the bordered style.
                if (isBlock != 0) {
                    isBlock = 0;
                    rbPersonal.setBackgroundResource(R.drawable.shape_frame_rectangle_solid_ffae00);
                    rbPersonal.setTextColor(getResources().getColor(R.color.white));
                    rbTeam.setBackgroundResource(R.drawable.shape_frame_rectangle_border_c0c0c0);
                    rbTeam.setTextColor(getResources().getColor(R.color.black));
                    if (hourAdapter != null) {
                        notifyAdapterData(currentSiteId + "-" + currentDateStr);
                    }
                }
                break;
        }
    }

    /**
     * 初始化设备选择时间控件
     */
    private void initTimeSelectorView() {
        setDateRecyclerView();
        setSiteRecyclerView();
        setHourRecyclerView();
    }

    /**
     * 刷新数据源
     */
    public void notifyAdapterData(String key) {

        // The key must be one that setSiteStatistic stored; any other key gives null, and the loop
        // below throws.
        timeInfoList = timeInfoMap.get(key);
        //状态重置为非选中
        for (FacilityTimeInfo info : timeInfoList) {
            info.isChoose = 0;
        }
        // Cleared together with the isChoose flags, so the selected times and the highlighted
        // cells stay in step. nextBtnOnclick checks that this list is empty before it reads
        // isMatch.
        tempChooseDate.clear();

        mychoosetimeTv.setText("");
        // The adapter receives the same list object the click handler indexes, so a tapped
        // position refers to the slot that was drawn.
        hourAdapter.setmDatas(timeInfoList);
        hourAdapter.setBookType(isBlock);
        hourAdapter.notifyDataSetChanged();

    }

    /**
     * 设置我的时间选择
     * 选择的判断条件在这里进行，按照现在的条件判断当前是否是连续的时间段
     */
    public void setMyChooseTime() {
        //判断是否是连续的时间段 连续时：选择的结果数量*1 = 总时间段 (每个时间段为1小时)
        if (tempChooseDate.size() < 1) {//没有结果
            isMatch = false;
            mychoosetimeTv.setText("");
        } else {
            //  升序排序
            Collections.sort(tempChooseDate, new Comparator<Date>() {
                @Override
                public int compare(Date o1, Date o2) {
                    int flag = o1.compareTo(o2);
                    return flag;
                }
            });
            try {
                beginTime = DateUtils.DateToStr("yyyy-MM-dd HH:mm", tempChooseDate.get(0));
                //1.测试打印 起始时间
                PLOG.jLog().d("起始时间===" + beginTime);
                //2.根据已知条件（最后一个元素）获取结束时间,每次填加1小时，所以endTime+1
                long time = tempChooseDate.get(tempChooseDate.size() - 1).getTime() + 60 * 60 * 1000;
                endTime = DateUtils.DateToStr("yyyy-MM-dd HH:mm", new Date(time));

                //3.比较获取间隔时间（两个date相减返回 小时）
                double interval = DateUtils.getHoursOfTowDiffDate(tempChooseDate.get(0), DateUtils.strToDate(endTime, "yyyy-MM-dd HH:mm"));
                PLOG.jLog().d("结束时间===" + endTime);
                PLOG.jLog().d("间隔===" + interval + "小时");
                if (interval / tempChooseDate.size() != 1) {
                    // A gapped selection shows only the date, and it keeps the previous beginTime
                    // and endTime values.
                    mychoosetimeTv.setText(currentDateStr);
                    isMatch = false;
                } else {//连续情况下可以点击其他的 按钮, 等到点击下一步的时候再跳转

                    isMatch = true;
                    chooseDate = currentDateStr;
                    //- 判断 时间传 整数还是 带小数点的数据，如果是整数，去掉小数点
                    intervalStr = interval % 1 == 0 ? String.valueOf((int) interval) : String.valueOf(interval);
                    // split(" ")[1] keeps only the HH:mm part of each time, so the label reads the
                    // date, the start and end times, then the hour count.
                    mychoosetimeTv.setText(currentDateStr + " " + beginTime.split(" ")[1] + "~" + endTime.split(" ")[1] + "|" + intervalStr + "小时");
                }
            } catch (Exception e) {
                // A parse or format failure is only logged, and the fields keep whatever values
                // they had before.
                PLOG.jLog().e(e);
            }
        }

    }

    /**
     * 日期选择控件数据加载
     */
    public void setDateRecyclerView() {
        // Seven columns, so the seven dates fill a single row.
        dateSelector.setLayoutManager(new GridLayoutManager(this, 7));
        dateAdapter = new DateSelectorAdapter(this, dateInfoList);
        dateAdapter.setOnRecyclerViewItemClickListener(new DateSelectorAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //保持只有一个日期被选中的状态
                for (int i = 0; i < dateAdapter.getItemCount(); i++) {
                    if (i != position) {
                        View v = dateSelector.getChildAt(i);
                        ((TextView) v.findViewById(R.id.date_tv)).setTextColor(getResources().getColor(R.color.black));
                        v.findViewById(R.id.layout_status).setBackground(null);
                    }
                }

                // Tapping the date already selected does nothing; otherwise the tapped cell is
                // highlighted and that date's slots are loaded for the current site.
                if (!currentDateStr.equals(dateInfoList.get(position).dateStr)) {
                    ((TextView) view.findViewById(R.id.date_tv)).setTextColor(getResources().getColor(R.color.white));
                    view.findViewById(R.id.layout_status).setBackground(getResources().getDrawable(R.drawable.shape_frame_circular_ffae00));
                    currentDateStr = dateInfoList.get(position).dateStr;
                    notifyAdapterData(currentSiteId + "-" + currentDateStr);
                }
            }
        });

        dateSelector.setAdapter(dateAdapter);
    }

    /**
     * 场地选择控件数据加载
     */
    public void setSiteRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        siteSelector.setLayoutManager(linearLayoutManager);
        siteAdapter = new SiteSelectorAdapter(this, siteServiceList);
        siteAdapter.setOnRecyclerViewItemClickListener(new SiteSelectorAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //保持只有一个场地被选中的状态
                LinearLayoutManager manager = (LinearLayoutManager) siteSelector.getLayoutManager();
                int firstVisibleItems = manager.findFirstVisibleItemPosition();
                int lastVisibleItems = manager.findLastVisibleItemPosition();
                for (int i = firstVisibleItems; i <= lastVisibleItems; i++) {
                    // Each item view's tag is read as an Integer site id. This test does not
                    // depend on i, so the visible cells are reset only when the tapped site
                    // differs from the current one.
                    if (currentSiteId != (Integer) view.getTag()) {
                        View v = manager.findViewByPosition(i);
                        ((TextView) v.findViewById(R.id.tv_site_name)).setTextColor(getResources().getColor(R.color.color_676767));
                        v.findViewById(R.id.tv_site_name).setBackgroundResource(R.drawable.shape_frame_rectangle_border_c0c0c0);
                        v.findViewById(R.id.rectangle_view).setVisibility(View.GONE);
                    }
                }
                if (currentSiteId != (Integer) view.getTag()) {
                    ((TextView) view.findViewById(R.id.tv_site_name)).setTextColor(getResources().getColor(R.color.white));
                    view.findViewById(R.id.tv_site_name).setBackgroundResource(R.drawable.shape_frame_rectangle_solid_ffae00);
                    view.findViewById(R.id.rectangle_view).setVisibility(View.VISIBLE);
                    // Three values follow the tapped site: currentSiteId for the map key,
                    // siteServiceId for the booking, and the shown slot list.
                    currentSiteId = (int) view.getTag();
                    siteServiceId = currentSiteId;
                    notifyAdapterData(currentSiteId + "-" + currentDateStr);
                    mychoosetimeTv.setText("");
                }
            }
        });
        siteSelector.setAdapter(siteAdapter);
    }

    /**
     * 时间选择控件数据加载
     */
    public void setHourRecyclerView() {

        // Four slot cells per row.
        hourSelector.setLayoutManager(new GridLayoutManager(this, 4));
        // Built with the list chosen by setSiteStatistic; after this, notifyAdapterData swaps
        // lists through setmDatas.
        hourAdapter = new HourSelectorAdapter(this, timeInfoList, isBlock);
        hourAdapter.setOnRecyclerViewItemClickListener(new HourSelectorAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position indexes timeInfoList, which is the same list the adapter was given, so
                // info is the tapped slot.
                FacilityTimeInfo info = timeInfoList.get(position);
                if (info.isChoose == 0) {//列表中未选择状态
                    info.isChoose = 1;
                    // Date equality compares milliseconds, so a time parsed again matches the one
                    // stored earlier for contains and remove.
                    Date date = DateUtils.strToDate(info.getDateStr(), "yyyy-MM-dd HH:mm");
                    if (!tempChooseDate.contains(date)) {
                        tempChooseDate.add(date);
                        ((TextView) view.findViewById(R.id.tv_hour)).setTextColor(getResources().getColor(R.color.white));
                        view.findViewById(R.id.layout_hour_choose).setBackground(getResources().getDrawable(R.drawable.shape_frame_rectangle_solid_ffae00));
                    }
                } else if (info.isChoose == 1) {//列表中选择状态

                    info.isChoose = 0;
                    Date date = DateUtils.strToDate(info.getDateStr(), "yyyy-MM-dd HH:mm");
                    if (tempChooseDate.contains(date)) {
                        tempChooseDate.remove(date);

                        ((TextView) view.findViewById(R.id.tv_hour)).setTextColor(getResources().getColor(R.color.color_676767));
                        view.findViewById(R.id.layout_hour_choose).setBackground(getResources().getDrawable(R.drawable.shape_frame_rectangle_border_c0c0c0));
                    }
                }

                // The run check is recomputed after every toggle, so isMatch and the label always
                // reflect the current selection.
                setMyChooseTime();

            }
        });
        hourSelector.setAdapter(hourAdapter);
    }


    /**
     * 获取场馆预约详情
     */
    public void getFacilitySiteDetail(int id) {
        // The dialog is dismissed at the end of the success handler, for both a successful and an
        // unsuccessful response.
        DialogShow.showDialog(this, "加载中...");
        WPRetrofitManager.builder().getFacilityModel().getFacilitySiteDetail(id, new MyCallBack<FacilityServiceDetailModel>() {
            @Override
            public void successed(FacilityServiceDetailModel facilityServiceDetailModel, Response response) {
                if (facilityServiceDetailModel.isSuccess()) {
                    facilityService = facilityServiceDetailModel.getFacilityService();
                    ticketList = facilityService.getTicketList();
                    siteServiceList = facilityService.getSiteServiceList();
                    // With a null or empty site list, siteServiceId stays 0.
                    if (facilityService.getSiteServiceList() != null && facilityService.getSiteServiceList().size() != 0) {
                        // The first site's id is sent as ID until the user picks another site. It
                        // stays 0 if the list is empty.
                        siteServiceId = facilityService.getSiteServiceList().get(0).getId();//默认保存第一个服务id
                    }
                    Glide.with(FacilityListItemActivity.this).load(facilityService.getThumbnail()).placeholder(R.mipmap.default_big_pic).
                            error(R.mipmap.default_big_pic).into(coverImg);
                    setMiddleName(facilityService.getServiceName(), true);
                    itemNameTv.setText(facilityService.getServiceName());
                    itemName = facilityService.getServiceName();
                    // With flag 0 the extra link is hidden. Otherwise the service id is stored in
                    // its tag, where itemExtraOnClick reads it.
                    if (facilityService.getFlag() == 0) {
                        itemExtraTv.setVisibility(View.GONE);
                    } else {
                        itemExtraTv.setVisibility(View.VISIBLE);
                        itemExtraTv.setTag(R.id.item_extra_tv, facilityService.getId());
                    }
                    itemServiceDescTv.setText(facilityService.getInsurance());
                    itemOpenTimeDescTv.setText(facilityService.getOpenTime()+"~"+facilityService.getEndTime());

                    // Uses indexOf, the first occurrence of each label. For example, an opening
                    // label at index 2 and a closing label at index 6 give the four labels at
                    // indexes 2 to 5. A closing label that comes before the opening label makes
                    // subList throw.
                    if (timeListFromXML.contains(facilityService.getOpenTime())&&timeListFromXML.contains(facilityService.getEndTime())) {
                        int open = timeListFromXML.indexOf(facilityService.getOpenTime());
                        int end = timeListFromXML.indexOf(facilityService.getEndTime());
                        timeList = timeListFromXML.subList(open,end);
                    }
                    String feeText ;
                    //设施类型 0-公益性免费  1-营利性计时  2-营利性计次
                    if (facilityService.getServiceType() == 0) {
                        feeText="免费";
                    } else if (facilityService.getServiceType() == 1) {//价格前显示￥，后显示/小时
                        feeText="￥" + facilityService.getNormalFee() + "/小时";
                    } else {//计次的价格前显示￥，后显示/次
                        feeText="￥" + facilityService.getNormalFee() + "/次";
                    }
                    itemFeeTv.setText(feeText);
                    //为 ￥、价格、单位 分别设置颜色
                    if (facilityService.getServiceType() == 2) {
                        ForegroundColorSpan blackSpanFirst = new ForegroundColorSpan(Color.BLACK);
                        ForegroundColorSpan amberSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
                        ForegroundColorSpan blackSpanLast = new ForegroundColorSpan(Color.BLACK);
                        SpannableStringBuilder feeBuilder = new SpannableStringBuilder(itemFeeTv.getText().toString());
                        feeBuilder.setSpan(blackSpanFirst, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        feeBuilder.setSpan(blackSpanLast, feeText.length() - 2, feeText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        feeBuilder.setSpan(amberSpan, 1, feeText.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        itemFeeTv.setText(feeBuilder);
                    } else if (facilityService.getServiceType() == 1) {

                        // The unit "/小时" is three characters long. For "￥20/小时", which has length
                        // 6, the amber span covers indexes 1 to 3 and the black span covers 3 to
                        // 6.
                        ForegroundColorSpan blackSpanFirst = new ForegroundColorSpan(Color.BLACK);
                        ForegroundColorSpan amberSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
                        ForegroundColorSpan blackSpanLast = new ForegroundColorSpan(Color.BLACK);

                        SpannableStringBuilder feeBuilder = new SpannableStringBuilder(itemFeeTv.getText().toString());
                        feeBuilder.setSpan(blackSpanFirst, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        feeBuilder.setSpan(blackSpanLast, feeText.length() - 3, feeText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        feeBuilder.setSpan(amberSpan, 1, feeText.length() - 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        itemFeeTv.setText(feeBuilder);
                    }
                    itemIntroduceDetailTv.setText(facilityService.getIntroduction());
                    itemAttentionDetailTv.setText(facilityService.getAttention());

                    // Any canBlock value other than 0 or 1 leaves the mode row's visibility
                    // unchanged.
                    if (facilityService.getCanBlock() == 0) {
                        rlBookType.setVisibility(View.GONE);
                    } else if (facilityService.getCanBlock() == 1) {
                        rlBookType.setVisibility(View.VISIBLE);
                    }
                    // Only hourly services build slot data. For the other types, hourAdapter stays
                    // null, which is why onClick checks it before reloading.
                    if (facilityService.getServiceType() != 1) {//如果不是计时，隐藏时间选择控件
                        timeSelectorLayout.setVisibility(View.GONE);
                        timeSelectorView.setVisibility(View.GONE);
                        choosetimeTv.setVisibility(View.GONE);
                        mychoosetimeTv.setVisibility(View.GONE);
                    } else {
                        // Reads the "result" entry of the time info map without a type check.
                        // setSiteStatistic expects a nested map keyed by site id, then date, then
                        // slot label.
                        setSiteStatistic((Map<String, Object>) facilityService.getTimeInfo().get("result"));
                        timeSelectorLayout.setVisibility(View.VISIBLE);
                        timeSelectorView.setVisibility(View.VISIBLE);
                        choosetimeTv.setVisibility(View.VISIBLE);
                        mychoosetimeTv.setVisibility(View.VISIBLE);
                    }
                    // isOpen only changes the colour here; nextBtnOnclick enforces it.
                    if (facilityService.getIsOpen() == 1) {
                        submitOrderBtn.setBackgroundResource(R.drawable.shape_rect_ffae00);
                    } else {
                        submitOrderBtn.setBackgroundResource(R.drawable.shape_frame_rectangle_solid_9f9f9f);
                    }

                    //根据ServiceType 判断按钮的状态
                    if (facilityService.getServiceType() == 0) {//免费时，没有下单按钮
                        submitOrderBtn.setVisibility(View.GONE);
                    } else if (facilityService.getServiceType() == 1) {//计时时，点击进入预订信息页面
                        submitOrderBtn.setVisibility(View.VISIBLE);
                        // The tag holds the service type, which nextBtnOnclick uses to choose the
                        // next screen; when the button is hidden for free services, no tag is set.
                        submitOrderBtn.setTag(R.id.submit_order_btn, facilityService.getServiceType());
                        submitOrderBtn.setText("下一步");
                    } else {//计次时，点击进入购票界面
                        submitOrderBtn.setVisibility(View.VISIBLE);
                        submitOrderBtn.setTag(R.id.submit_order_btn, facilityService.getServiceType());
                        submitOrderBtn.setText("立即购票");
                    }
                } else {
                    // On failure the views keep their layout defaults and no selector grids are
                    // created.
                    showToast(facilityServiceDetailModel.message);
                }
                DialogShow.dismissDialog();
            }
        });

    }

    /**
     * 设置预约情况
     */
    public void setSiteStatistic(Map<String, Object> timeInfo) {
        PLOG.jLog().e("--------预约情况---------");
        PLOG.jLog().e(timeInfo);

        Map<String, Object> resultMap = timeInfo;
        for (FacilityServiceDetailModel.FacilityService.SiteServiceListBean bean : siteServiceList) {
            // Site ids are stored as string keys, hence the "" + prefix. A site or date missing
            // from the response gives null here, and the next lookup throws.
            Map<String, Object> siteData = (Map<String, Object>) resultMap.get("" + bean.getId());
            for (FacilityDateInfo dateInfo : dateInfoList) {
                Map<String, Object> dateData = (Map<String, Object>) siteData.get(dateInfo.dateStr);
                List<FacilityTimeInfo> infoList = new ArrayList<>();
                for (String s : timeList) {
                    Map<String, Object> slotData = (Map<String, Object>) dateData.get(s);
                    FacilityTimeInfo info = new FacilityTimeInfo();
                    info.hour = s;
                    info.hourDesc = (String) timeDescMap.get(s);
                    info.dateStr = dateInfo.dateStr + " " + s + ":00";
                    // Numbers arrive here as Double objects, so each one is unboxed and then
                    // narrowed, for example 3.0 to 3. A missing status throws, while missing
                    // amounts default to 0.
                    info.status = (int) (double) (Double) slotData.get("status");
                    info.isChoose = 0;
                    info.allowAmount = slotData.get("allowAmount") == null ? 0 : (int) (double) (Double) slotData.get("allowAmount");
                    info.currentAmount = slotData.get("currentAmount") == null ? 0 : (int) (double) (Double) slotData.get("currentAmount");
                    infoList.add(info);
                }
                // One list per site and date; for example, two sites give fourteen lists, each
                // with timeList.size() slots.
                timeInfoMap.put(bean.getId() + "-" + dateInfo.dateStr, infoList);

            }
        }
        // Defaults to the first date and the first site, so siteServiceList must not be empty
        // here, or get(0) throws.
        currentDateStr = dateInfoList.get(0).dateStr;
        currentSiteId = siteServiceList.get(0).getId();
        timeInfoList = timeInfoMap.get(currentSiteId + "-" + currentDateStr);
        // The grids are created only after the map is filled, so a non-null hourAdapter shows that
        // slot data exists.
        initTimeSelectorView();

    }

    @butterknife.OnClick(R.id.item_extra_tv)
    public void itemExtraOnClick() {
        Bundle bundle = new Bundle();
        // The tag is set only when the service's flag is non-zero; otherwise this view is hidden.
        bundle.putInt("id", (int) itemExtraTv.getTag(R.id.item_extra_tv));
        startActivity(FacilityListExtraActivity.class, bundle);
    }

    /**
     * 下一步/立即购票按钮的点击事件
     * 计时跳转到预订信息页面，计次跳转到购票页面
     */
    @butterknife.OnClick(R.id.submit_order_btn)
    public void nextBtnOnclick() {
        // Depends on facilityService, which is set only after a successful response.
        if (facilityService.getIsOpen() != 1) {
            showToast("当前服务不开放");
        } else {
            // The tag is set only for types 1 and 2; the button is hidden for type 0.
            int type = (int) submitOrderBtn.getTag(R.id.submit_order_btn);
            if (type == 1) {
                if (tempChooseDate.size() == 0) {
                    showToast("请选择时间");
                } else {
                    if (isMatch) {
                        Bundle bundle = new Bundle();
                        bundle.putString("CHOOSE_DATE", chooseDate);
                        bundle.putString("BEGIN_TIME", beginTime);
                        bundle.putString("END_TIME", endTime);
                        bundle.putString("INTERVAL", intervalStr);
                        bundle.putString("ITEM_NAME", itemName);
                        // The mode chosen at tap time picks the unit fee: the normal fee for
                        // personal bookings, the block fee for team bookings.
                        if (isBlock == 0) {//个人单价
                            itemFee = "" + facilityService.getNormalFee();
                        } else {//团队单价
                            itemFee = "" + facilityService.getNormalBlockFee();
                        }
                        bundle.putString("ITEM_FEE", itemFee);
                        bundle.putInt("IS_BLOCK", isBlock);
                        bundle.putInt("ID", siteServiceId);
                        // The bundle is built first, but it is launched only when a site id is
                        // known.
                        if (siteServiceId == 0) {
                            showToast("场地为空");
                        } else {
                            startActivity(FacilityItemBookInfoActivity.class, bundle);
                        }
                    } else {
                        showToast("请选择连续的时间段");
                    }
                }
            } else if (type == 2) {
                Bundle bundle = new Bundle();
                bundle.putInt("ID", siteServiceId);
                bundle.putString("ITEM_NAME", itemName);
                // The cast requires the runtime list to be Serializable; it passes a null list
                // through. No time selection is needed for per-visit tickets.
                bundle.putSerializable("TICKET_LIST", (Serializable) ticketList);
                startActivity(FacilityItemBookTicketInfoActivity.class, bundle);
            }

        }


    }


}
