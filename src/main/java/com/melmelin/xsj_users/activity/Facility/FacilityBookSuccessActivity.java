/*
 * Shows the booking-success screen for one facility order. onCreate inflates the layout and binds
 * the views, and init then reads the order id from the "id" extra and calls getOrderDetail. That
 * method shows a loading dialog and requests the order detail. On a successful model it draws the
 * first ticket's code as a QR bitmap and puts the response message in tvNotice; otherwise it shows
 * that message as a toast.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.QRCodeHelper;
import com.melmelin.xsj_users.model.facility.FacilityOrderDetailModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.DateUtils;
import com.melmelin.xsj_users.unitview.DialogShow;

import retrofit.client.Response;

/**
 * 公共场馆订单预约成功
 */
public class FacilityBookSuccessActivity extends BaseActionBarActivity {

    @Bind(R.id.iv_qrcode)
    ImageView ivQrcode;
    @Bind(R.id.iv_1)
    ImageView iv1;
    @Bind(R.id.iv_2)
    ImageView iv2;
    @Bind(R.id.iv_3)
    ImageView iv3;
    @Bind(R.id.iv_4)
    ImageView iv4;
    @Bind(R.id.tv_notice)
    TextView tvNotice;
    /**
     * Stays 0 when the intent has no extras, and getOrderDetail sends whatever value it holds.
     */
    private int orderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_book_success);
        ButterKnife.bind(this);
    }

    @Override
    public void init() {
        setMiddleName("预约成功", true);
        if (getIntent().getExtras() != null) {
            // The id arrives as a String extra and is parsed here, so a non-numeric or absent "id"
            // value makes Integer.valueOf throw.
            orderId = Integer.valueOf(getIntent().getExtras().getString("id"));
        }
        getOrderDetail();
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


    public void getOrderDetail() {
        DialogShow.showDialog(this, "加载中...");
        WPRetrofitManager.builder().getFacilityModel().getOrderDetail(orderId,
                new MyCallBack<FacilityOrderDetailModel>() {
                    @Override
                    public void successed(FacilityOrderDetailModel facilityOrderDetailModel, Response response) {
                        if (facilityOrderDetailModel.isSuccess()) {
                            FacilityOrderDetailModel.ResultBean result = facilityOrderDetailModel.getResult();
                            // Only the first ticket is rendered. The list must hold at least one
                            // entry, or get(0) throws before the dialog is dismissed.
                            Bitmap bitmap = QRCodeHelper.creat(result.getTicketList().get(0).getTicketCode());
                            ivQrcode.setImageBitmap(bitmap);
                            DateUtils.DateStrToStr("yyyy-MM-dd HH:mm", "" + result.getReserveFrom());
                            // The "yyyy-MM-dd HH:mm" string is split on its single space, so index
                            // 1 is the "HH:mm" part.
                            String reserve_to = DateUtils.DateStrToStr("yyyy-MM-dd HH:mm", "" + result.getReserveTo()).split(" ")[1];
                            String message = facilityOrderDetailModel.message;
                            tvNotice.setText(message);
                        } else {
                            showToast(facilityOrderDetailModel.message);
                        }
                        // Runs after both branches, so the dialog opened in getOrderDetail closes
                        // whether or not the model reports success.
                        DialogShow.dismissDialog();
                    }
                });
    }

}
