/*
 * Shows the user's cars as a zooming carousel with one extra trailing item for adding a car, and
 * under it a fee panel for the car currently centered. getCars fetches the list, then initAdapter
 * builds the adapter and page indicator and fills the panel for the first car. After that, the
 * scroll listener refreshes the panel and vehicleno whenever the centered position settles. The
 * pay button opens the parking record detail page for vehicleno, and a "refreshUserCars" event
 * string reloads the whole list.
 */
package com.melmelin.xsj_users.activity.Park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.WebActivity;
import com.melmelin.xsj_users.adapter.ParkAddCarItemAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.park.CarInfo;
import com.melmelin.xsj_users.model.park.CarListModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.DensityUtil;
import com.melmelin.xsj_users.unit.speedrecyclerview.CenterScrollListener;
import com.melmelin.xsj_users.unit.speedrecyclerview.ScrollZoomLayoutManager;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.recycleView.PageIndicatorView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import url.WPConfig;

/**
 * 用户的车辆列表
 */
public class UserCarsListActivity extends BaseActionBarActivity {
    private Context context;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private ParkAddCarItemAdapter addCarItemAdapter;
    /**
     * Replaced wholesale by each successful server response; the adapter and indicator are then
     * rebuilt around the new list in initAdapter.
     */
    private List<CarInfo> carList = new ArrayList<>();

    @Bind(R.id.indicator)
    PageIndicatorView indicator;

    @Bind(R.id.car_layout)
    LinearLayout carLayout;

    @Bind(R.id.iv_fee)
    ImageView ivFee;
    @Bind(R.id.tv_fee)
    TextView tvFee;
    @Bind(R.id.parking_fee_tv)
    TextView parkingFeeTv;
    @Bind(R.id.temp_pay_btn)
    TextView tempPayBtn;
    @Bind(R.id.parking_fee_layout)
    RelativeLayout parkingFeeLayout;
    @Bind(R.id.tv_monthly_tips)
    TextView tvMonthlyTips;

    /**
     * Plate of the car whose fee panel is shown; the pay button sends it to the detail page. It
     * keeps the last car's value when the add item is centered, where the panel is hidden.
     */
    private String vehicleno;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_user_car_list);
        // Fills the @Bind fields, which init relies on, so this must run before init touches
        // recyclerView, indicator or tempPayBtn.
        ButterKnife.bind(this);
    }

    @Override
    public void init() {
        setMiddleName("智能停车", true);
        setRightImageView(R.mipmap.icon_question, new OnClick() {
            @Override
            public void clicked() {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "智能停车");
                intent.putExtra("url", WPConfig.kBASEURL + "/api/park/getParkingFeeDetailWithH5");
                startActivity(intent);
            }
        });
        // The help-button callback reads context only when clicked, so assigning it here still
        // comes before its use.
        context = this;

        final ScrollZoomLayoutManager scrollZoomLayoutManager = new ScrollZoomLayoutManager(this, DensityUtil.dip2px(this, 1));
        recyclerView.addOnScrollListener(new CenterScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                indicator.setSelectedPage(scrollZoomLayoutManager.getCurrentPosition());
                // Position carList.size() is the trailing add-car item: with two cars, positions 0
                // and 1 show their fees and position 2 hides the panel.
                if (scrollZoomLayoutManager.getCurrentPosition() == carList.size()) {
                    updateParkfeeView(null, null, null);
                } else {
                    CarInfo bean = carList.get(scrollZoomLayoutManager.getCurrentPosition());
                    updateParkfeeView(bean.getInout(), bean.getVehiclemode(), bean.getAmount());
                    vehicleno = bean.getVehicleno();
                }
            }
        });
        recyclerView.setLayoutManager(scrollZoomLayoutManager);

        tempPayBtn.setOnClickListener(this);

        setData();
    }

    private void initAdapter() {
        // Built anew on each successful load, over the carList just received.
        addCarItemAdapter = new ParkAddCarItemAdapter(context, carList);
        recyclerView.setAdapter(addCarItemAdapter);
        addCarItemAdapter.setOnRecyclerViewItemClickListener(new ParkAddCarItemAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the trailing add item reacts to clicks, opening the car binding screen;
                // taps on car items do nothing here.
                if (position == carList.size()) {
                    startActivity(UserCarBindActivity.class);
                }
            }
        });
        indicator.setDotSize(DensityUtil.dip2px(context, 8));
        indicator.setMargins(DensityUtil.dip2px(context, 5));
        indicator.setSelectResId(R.drawable.select_ffae00);
        // One dot per car plus one for the add item, so an empty list still shows a single dot.
        indicator.initIndicator(carList.size() + 1);
        indicator.setSelectedPage(0);
        // 没有车辆时只显示添加车辆项
        if (carList.isEmpty()) {
            updateParkfeeView(null, null, null);
            return;
        }
        CarInfo bean = carList.get(0);
        updateParkfeeView(bean.getInout(), bean.getVehiclemode(), bean.getAmount());
        vehicleno = bean.getVehicleno();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {
        getCars();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.temp_pay_btn://缴费，进入临时车缴费详情页
                Intent intent = new Intent(context, UserCarParkRecordDetailActivity.class);
                intent.putExtra("vehicleno", vehicleno);
                startActivity(intent);
                break;
        }
    }

    /**
     * Chooses one of four panel states. All three arguments null hides both the fee panel and the
     * monthly tip, which happens for the add item or for no cars. Monthly equal to "1" shows only
     * the monthly tip. Otherwise, inout equal to "-1" shows a gray "---" with the pay button
     * disabled, and any other value shows feeDes in orange with the button enabled. Callers pass
     * either all nulls or a car's inout, vehiclemode and amount.
     */
    public void updateParkfeeView(String inout, String monthly, String feeDes) {
        if (inout == null && monthly == null && feeDes == null) {
            parkingFeeLayout.setVisibility(View.GONE);
            tvMonthlyTips.setVisibility(View.GONE);
        } else {
            if (monthly.equals("1")) {
                parkingFeeLayout.setVisibility(View.GONE);
                tvMonthlyTips.setVisibility(View.VISIBLE);
            } else {
                parkingFeeLayout.setVisibility(View.VISIBLE);
                tvMonthlyTips.setVisibility(View.GONE);
                if (inout.equals("-1")) {
                    parkingFeeTv.setText("---");
                    parkingFeeTv.setTextColor(context.getResources().getColor(R.color.color_cecece));
                    tempPayBtn.setBackgroundResource(R.drawable.shape_frame_rectangle_solid_9f9f9f);
                    // Keeps the registered click listener from firing for a car that has no fee to
                    // pay.
                    tempPayBtn.setClickable(false);
                } else {
                    parkingFeeTv.setText(feeDes);
                    parkingFeeTv.setTextColor(context.getResources().getColor(R.color.color_ffae00));
                    tempPayBtn.setBackgroundResource(R.drawable.shape_frame_rectangle_solid_ffae00);
                    tempPayBtn.setClickable(true);
                }
            }
        }
    }

    public void getCars() {
        // The loading dialog is dismissed in both success branches, whether or not the result
        // reports success.
        DialogShow.showDialog(context, "加载中...");
        WPRetrofitManager.builder().getParkModel().getCarList(new MyCallBack<CarListModel>() {
            @Override
            public void successed(CarListModel carListModel, Response response) {
                if (carListModel.isSuccess()) {
                    DialogShow.dismissDialog();
                    // initAdapter runs only after carList is replaced, so the adapter, the
                    // indicator and the first panel all use the new list.
                    carList = carListModel.getResult();
                    initAdapter();
                } else {
                    DialogShow.dismissDialog();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(String msg) {
        // Any posted String arrives here; only "refreshUserCars" triggers a reload, and null is
        // ignored.
        if (msg != null) {
            if (msg.equals("refreshUserCars")) {
                getCars();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivering further events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
