/*
 * Lists the user's facility bookings in two ScrollListViews, not-expired and expired, both filled
 * from one server response. Tapping a row in either list opens FacilityOrderDetailActivity with
 * that booking's id. The list is requested from init and again on each onResume once onCreate has
 * set flag. The loading dialog is closed through mHandler 500 ms after a response arrives. One
 * nested adapter draws both lists, and its type decides whether a status label is shown.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.facility.FacilityOrderModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.DateUtils;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.ScrollListView;

import java.util.List;

import retrofit.client.Response;

public class FacilityMyOrderActivity extends BaseActionBarActivity {

    @Bind(R.id.valid_item_tv)
    TextView validItemTv;
    @Bind(R.id.valid_item_list)
    ScrollListView validItemList;
    @Bind(R.id.invalid_item_tv)
    TextView invalidItemTv;
    @Bind(R.id.invalid_item_list)
    ScrollListView invalidItemList;
    /**
     * The msg.what value that tells mHandler to dismiss the loading dialog.
     */
    private static int MSG_DISMISS_DIALOG = 0;
    /**
     * Set true in onCreate and never cleared here, so every onResume refetches, for example after
     * returning from the detail screen.
     */
    boolean flag = false;
    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_DISMISS_DIALOG == msg.what) {
                DialogShow.dismissDialog();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_my_order);
        ButterKnife.bind(this);
        flag = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flag) {
            getFacilityOrderList();
        }
    }

    @Override
    public void init() {
        // This shows the dialog. It is closed later by the delayed MSG_DISMISS_DIALOG that
        // successed posts.
        DialogShow.showDialog(this, "加载中...");
        setMiddleName("我的预约", true);
        getFacilityOrderList();
        validItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FacilityMyOrderActivity.this, FacilityOrderDetailActivity.class);
                intent.putExtra("ID", ((FacilityOrderModel.ResultBean.NotExpiredListBean) parent.getItemAtPosition(position)).getId());
                startActivity(intent);
            }
        });
        invalidItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FacilityMyOrderActivity.this, FacilityOrderDetailActivity.class);
                // Expired rows are also NotExpiredListBean, because both lists share that element
                // type.
                intent.putExtra("ID", ((FacilityOrderModel.ResultBean.NotExpiredListBean) parent.getItemAtPosition(position)).getId());
                startActivity(intent);
            }
        });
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

    public void getFacilityOrderList() {
        WPRetrofitManager.builder().getFacilityModel().getFacilityMyOrder(new MyCallBack<FacilityOrderModel>() {
            @Override
            public void successed(FacilityOrderModel facilityOrderModel, Response response) {
                if (facilityOrderModel.isSuccess()) {
                    List<FacilityOrderModel.ResultBean.NotExpiredListBean> notExpiredList = facilityOrderModel.getResult().getNotExpiredList();
                    List<FacilityOrderModel.ResultBean.NotExpiredListBean> expiredList = facilityOrderModel.getResult().getExpiredList();
                    // Type 1 marks the not-expired list, whose rows hide the status label. Type 2
                    // marks the expired list, whose rows show it.
                    validItemList.setAdapter(new FacilityOrderAdapter(FacilityMyOrderActivity.this, R.layout.item_listview_facility_order, notExpiredList,1));
                    invalidItemList.setAdapter(new FacilityOrderAdapter(FacilityMyOrderActivity.this, R.layout.item_listview_facility_order, expiredList,2));
                } else {
                    showToast(facilityOrderModel.message);
                }
                // Posted after both the success branch and the server-error branch, so the dialog
                // closes 500 ms later either way.
                mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 500);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    public class FacilityOrderAdapter extends QuickAdapter<FacilityOrderModel.ResultBean.NotExpiredListBean> {
        /**
         * 1 for the not-expired list and 2 for the expired list, as set by getFacilityOrderList.
         */
        int type;
        public FacilityOrderAdapter(Context context, int layoutResId, List<FacilityOrderModel.ResultBean.NotExpiredListBean> data,int type) {
            super(context, layoutResId, data);
            this.type = type;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, FacilityOrderModel.ResultBean.NotExpiredListBean item) {
            helper.setText(R.id.tv_service_name, item.getServiceName() + "预约");

            // The validity line appears only when both ends of the booking are set. The end keeps
            // only the part after the space in "yyyy-MM-dd HH:mm", so the line reads as the full
            // start, a dash, then the end time.
            if (item.getReserveFrom() != null && item.getReserveTo() != null) {
                String begin = DateUtils.DateStrToStr("yyyy-MM-dd HH:mm", item.getReserveFrom());
                String end = DateUtils.DateStrToStr("yyyy-MM-dd HH:mm", item.getReserveTo()).split(" ")[1];
                helper.setText(R.id.tv_order_valid_time, "有效期：" + begin + "-" + end);
                helper.getView(R.id.line).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_order_valid_time).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.line).setVisibility(View.GONE);
                helper.getView(R.id.tv_order_valid_time).setVisibility(View.GONE);
            }
            TextView orderType = (TextView) helper.getView(R.id.tv_order_type);
            // Only the expired list shows a status label.
            if (type==1){
                orderType.setVisibility(View.GONE);
            }else {
                // A cancelled booking (bookStatus 0) wins over useStatus. Otherwise useStatus 1
                // means used and 2 means expired, and other values leave the label empty.
                if (item.getBookStatus() == 0) {
                    orderType.setText("已取消");
                } else if (item.getUseStatus() == 1) {
                    orderType.setText("已使用");
                } else if (item.getUseStatus() == 2) {
                    orderType.setText("已过期");
                } else {
                    orderType.setText("");
                }
                orderType.setVisibility(View.VISIBLE);
            }
            ImageLoadHelper.loadRadius(FacilityMyOrderActivity.this,item.getThumbnail(),(ImageView) helper.getView(R.id.img_service) );
        }
    }
}
