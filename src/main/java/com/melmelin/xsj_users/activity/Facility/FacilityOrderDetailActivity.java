/*
 * Shows one facility order, fetched by the int "ID" intent extra, and rebuilds the screen after
 * each load, cancel or payment. getOrderDetail picks one of two views from the order's service
 * type and pay status: a confirm panel with two payment channel buttons, or a ticket list whose QR
 * bitmaps are built on a worker thread. The worker thread then wakes mHandler to refresh the
 * adapter. Paying goes through pay(id, where, channel), which requests a charge and starts the
 * payment screen with it. onActivityResult reads the outcome, reports a success to the server with
 * the stored orderNo and reloads. Reloads are also triggered by swipe-to-refresh, the title-bar
 * cancel action and a "refreshFacilityOrderDetail" event.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.PayActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.QRCodeHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.PayModel;
import com.melmelin.xsj_users.model.facility.FacilityOrderDetailModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.DateUtils;
import com.melmelin.xsj_users.unit.DialogUtils;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.SenseSwipeRefresh;

import de.greenrobot.event.Subscribe;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FacilityOrderDetailActivity extends BaseActionBarActivity {
    @Bind(R.id.item_extra_info_1_tv)
    TextView itemExtraInfo1Tv;
    @Bind(R.id.item_extra_info_2_tv)
    TextView itemExtraInfo2Tv;
    @Bind(R.id.choosetime_tv)
    TextView choosetimeTv;
    @Bind(R.id.mychoosetime_tv)
    TextView mychoosetimeTv;
    @Bind(R.id.rl_1)
    RelativeLayout rl1;
    @Bind(R.id.lv_order_ticket)
    ListView lvOrderTicket;
    @Bind(R.id.detail_swipe_layout)
    SenseSwipeRefresh swipeRefreshLayout;
    @Bind(R.id.item_name_tv)
    TextView itemNameTv;
    @Bind(R.id.tv_item_name)
    TextView tvItemName;
    @Bind(R.id.line_view_1)
    View lineView1;
    @Bind(R.id.tv_user)
    TextView tvUser;
    @Bind(R.id.tv_user_info)
    TextView tvUserInfo;
    @Bind(R.id.tv_ticket)
    TextView tvTicket;
    @Bind(R.id.tv_ticket_info)
    TextView tvTicketInfo;
    @Bind(R.id.tv_ticket_num)
    TextView tvTicketNum;
    @Bind(R.id.tv_ticket_num_desc)
    TextView tvTicketNumDesc;
    @Bind(R.id.rl_order_info)
    RelativeLayout rlOrderInfo;
    @Bind(R.id.line_view_2)
    View lineView2;
    @Bind(R.id.tv_order_fee)
    TextView tvOrderFee;
    @Bind(R.id.tv_order_fee_desc)
    TextView tvOrderFeeDesc;
    @Bind(R.id.alipay_pay_button)
    Button aliPayButton;
    @Bind(R.id.wx_pay_button)
    Button wxPayButton;
    @Bind(R.id.layout_confirm)
    RelativeLayout layoutConfirm;
    /**
     * Order id from the intent, 0 when the extra is missing; it is used by the detail request, the
     * cancel request and the charge request.
     */
    private int id;
    OrderTicketAdapter orderTicketAdapter;
    /**
     * This same list instance is handed to OrderTicketAdapter, filled by the worker thread in
     * getOrderDetail and read by row position, so image i belongs to ticket i.
     */
    List<Bitmap> qrCodeImage = new ArrayList<>();
    /**
     * mHandler dismisses the dialog for this value; any other value also refreshes the adapter.
     */
    private static int MSG_DISMISS_DIALOG = 0;
    private static int MSG_NOTIFY_ADAPTER = 1;
    /**
     * Stays null until the first successful load; pay() and every adapter row read order-level
     * status from it.
     */
    FacilityOrderDetailModel.ResultBean orderDetail;
    /**
     * Each successful load replaces this with the server's ticket list, and a new adapter is built
     * over it.
     */
    List<FacilityOrderDetailModel.ResultBean.TicketListBean> ticketListBeen = new ArrayList<>();
    /**
     * Sent as the where argument of the charge request, and the same code is passed to
     * PayActivity.
     */
    String where = "FS";
    private static final String CHANNEL_WECHAT = "wx";//微信付款方式
    private static final String CHANNEL_ALIPAY = "alipay";//支付宝付款方式


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because Butter Knife looks the views up in the
        // content view.
        setContentView(R.layout.activity_facility_item_book_detail);
        ButterKnife.bind(this);

    }

    @Override
    public void init() {
        setMiddleName("订单详情", true);

        // Defaults to 0 when the extra is absent.
        id = getIntent().getIntExtra("ID", 0);

        swipeRefreshLayout.setColorSchemeResources(R.color.color_ffae00);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重新获取数据
                getOrderDetail();
            }
        });
        // The first load; later loads come from refresh, events, cancelling or a completed
        // payment.
        getOrderDetail();
        lvOrderTicket.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only when the list is at its very top, so it does not
                // take over upward scrolls. For example, a first visible position of 0 with a
                // child top of -12 still disables it. With no children, enable stays false.
                boolean enable = false;
                if (lvOrderTicket != null && lvOrderTicket.getChildCount() > 0) {
                    boolean firstItemVisible = lvOrderTicket.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = lvOrderTicket.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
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
        // These listeners are registered only in getOrderDetail's pending-payment branch; there id
        // + "" turns the int order id into the string the charge call takes.
        switch (v.getId()) {
            case R.id.wx_pay_button:
                pay(id + "", where, CHANNEL_WECHAT);
                break;
            case R.id.alipay_pay_button:
                pay(id + "", where, CHANNEL_ALIPAY);
                break;
        }
    }

    /**
     * Requests a charge for the order and, on success, starts the payment activity with that
     * charge. The result comes back to onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
     */
    private void pay(String id, String where, String way) {
        WPRetrofitManager.builder().getPayModel().getCharge(id, where, way, new MyCallBack<PayModel>() {
            @Override
            public void successed(PayModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    //唤起Ping++ 支付
                    orderNo = baseModel.getResult().getOrderNo();
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    // The target class is resolved under the running package name, so it must
                    // exist at packageName + ".wxapi.WXPayEntryActivity".
                    ComponentName componentName = new ComponentName(packageName,
                            packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);

                    Gson gson = new Gson();
                    //从Charge中获取Json
                    String result = gson.toJson(baseModel.getResult());
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", result);

                    startActivityForResult(intent, Pingpp.REQUEST_CODE_PAYMENT);
                } else {
                    if (baseModel != null && baseModel.message != null) {
                        showToast(baseModel.message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // A failed charge request passes an empty title to showMsg.
                showMsg("", "支付失败", "");
            }
        });
    }

    private String orderNo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理支付的返回
         */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
                    if (resultCode == Activity.RESULT_OK) {
                        String result = data.getExtras().getString("pay_result");
                        /* 处理返回值
                         * "success" - 支付成功
                         * "fail"    - 支付失败
                         * "cancel"  - 取消支付
                         * "invalid" - 支付插件未安装
                         */
                        String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                        String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                        showMsg(result, errorMsg, extraMsg);
                        // Only "success" is confirmed with the server, using the orderNo from the
                        // last charge, and then the details are reloaded so the buttons show the
                        // paid state.
                        if ("success".equals(result)) {
                            WPRetrofitManager.builder().getPayModel().paySuccess(orderNo, new MyCallBack<BaseModel>() {
                                @Override
                                public void successed(BaseModel baseModel, Response response) {
                                    if (baseModel.isSuccess()) {
                                        showToast("支付成功");
                                        getOrderDetail();
                                    } else {
                                        showToast(baseModel.message);
                                    }
                                }
                            });
                        } else if ("fail".equals(result)) {
                            showToast("支付失败");
                        } else if ("cancel".equals(result)) {
                            showToast("取消支付");
                        } else if ("invalid".equals(result)) {
                            showToast("支付插件未安装");
                        } else {
                            // Any other outcome string is shown as received.
                            showToast(result);
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins the title with each non-empty message on its own line; for example ("", "fail", null)
     * gives "\nfail".
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }
    }


    /**
     * 获取场馆订单详情
     */
    public void getOrderDetail() {
        // The loading dialog is closed through mHandler. It closes at once in the confirm-panel
        // branch, after the QR codes are built in the ticket-list branch, and 200 ms later after
        // an unsuccessful response.
        DialogShow.showDialog(this, "加载中...");
        WPRetrofitManager.builder().getFacilityModel().getOrderDetail(id, new MyCallBack<FacilityOrderDetailModel>() {
            @Override
            public void successed(FacilityOrderDetailModel facilityOrderDetailModel, Response response) {
                if (facilityOrderDetailModel.isSuccess()) {
                    orderDetail = facilityOrderDetailModel.getResult();
                    ticketListBeen = facilityOrderDetailModel.getResult().getTicketList();
                    PLOG.jLog().e("bookStatus:" + orderDetail.getBookStatus() + "");
                    PLOG.jLog().e("payStatus:" + orderDetail.getPayStatus() + "");
                    // The cancel action is offered only for a booked order (bookStatus 1) whose
                    // payStatus is below 2. Otherwise the right title action is hidden.
                    if (orderDetail.getBookStatus() == 1 && orderDetail.getPayStatus() < 2) {

                        //显示取消订单按钮
                        setLeftAndRightListener("订单详情", "取消订单", true, new BaseActionBarActivity.OnClick() {
                                    @Override
                                    public void clicked() {

                                        DialogUtils.getInstance().whetherOrNotDialog(FacilityOrderDetailActivity.this,
                                                "是否取消订单",
                                                new DialogUtils.DialogCallback() {
                                                    @Override
                                                    public void choosed(boolean sure) {
                                                        if (sure) {
                                                            cancelOrder();
                                                        }
                                                    }
                                                });
                                    }
                                }
                        );

                    } else {
                        setMiddleName("订单详情", true);
                        // tvRight belongs to the base action bar; hiding it removes a cancel
                        // action left from an earlier load.
                        tvRight.setVisibility(View.GONE);
                    }
                    // Service type 2 orders that are not paid (payStatus != 2) use the confirm
                    // panel; every other order uses the ticket list.
                    if (orderDetail.getServiceType() ==2&&orderDetail.getPayStatus()!=2) {
                        // Only bookStatus 1 with payStatus 1 is payable. Any other combination,
                        // such as payStatus 0 or 3, hides one payment button and turns the other
                        // into a grey, unclickable "cancelled" label.
                        if (orderDetail.getBookStatus()==1&&orderDetail.getPayStatus() == 1) {
                            //待付款
                            aliPayButton.setOnClickListener(FacilityOrderDetailActivity.this);
                            wxPayButton.setOnClickListener(FacilityOrderDetailActivity.this);
                            aliPayButton.setBackgroundResource(R.drawable.shape_frame_rectangle_solid_ffae00);
                            wxPayButton.setBackgroundResource(R.drawable.shape_frame_rectangle_solid_ffae00);
                        }else {
                            aliPayButton.setOnClickListener(null);
                            wxPayButton.setOnClickListener(null);
                            aliPayButton.setVisibility(View.GONE);
                            wxPayButton.setText("已取消");
                            wxPayButton.setBackgroundResource(R.color.color_a1a1a1);
                        }
                        rl1.setVisibility(View.GONE);
                        layoutConfirm.setVisibility(View.VISIBLE);
                        tvUserInfo.setText(orderDetail.getUserName()+" "+orderDetail.getUserTel());
                        // getOrderTicketInfo summarizes the ticket list as one line per ticket
                        // name with its count.
                        tvTicketInfo.setText(getOrderTicketInfo(orderDetail.getTicketList()));
                        tvTicketNumDesc.setText(orderDetail.getTicketNum()+"");
                        tvOrderFeeDesc.setText(orderDetail.getActPrice()+"");
                        // No QR work happens in this branch, so the dialog is dismissed right
                        // away.
                        mHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);

                    } else {
                        rl1.setVisibility(View.VISIBLE);
                        layoutConfirm.setVisibility(View.GONE);
                        itemNameTv.setText(orderDetail.getServiceName());
                        // With both reserve times present, the text is the full start date-time,
                        // then only the time part of the end, then the length in hours. Whole
                        // hours print without a decimal, so 2.0 shows as "2" while 1.5 stays
                        // "1.5".
                        if (null != orderDetail.getReserveFrom() && orderDetail.getReserveTo() != null) {
                            String begin = DateUtils.DateStrToStr("yyyy-MM-dd HH:mm", orderDetail.getReserveFrom() + "");
                            String end = DateUtils.DateStrToStr("yyyy-MM-dd HH:mm", orderDetail.getReserveTo() + "").split(" ")[1];
                            double interval = DateUtils.getHoursOfTowDiffDate(DateUtils.strToDate(orderDetail.getReserveFrom() + "", "yyyy-MM-dd HH:mm"),
                                    DateUtils.strToDate(orderDetail.getReserveTo() + "", "yyyy-MM-dd HH:mm"));
                            String s = interval % 1 == 0 ? String.valueOf((int) interval) : String.valueOf(interval);
                            mychoosetimeTv.setText(begin+"-"+end+ "|" +s +"小时");
                            mychoosetimeTv.setVisibility(View.VISIBLE);
                            choosetimeTv.setVisibility(View.VISIBLE);

                        } else {
                            mychoosetimeTv.setVisibility(View.INVISIBLE);
                            // Without a reserve range, the ticket summary takes the place of the
                            // time text.
                            choosetimeTv.setText(getOrderTicketInfo(orderDetail.getTicketList()));
                        }
                        // Cleared before rebuilding, so that image indexes line up with the new
                        // ticket list.
                        qrCodeImage.clear();
                        // One bitmap is built per ticket in list order, so row i gets image i.
                        // Tickets with isValid 0 get creatCancle's image instead of creat's. The
                        // worker then posts MSG_NOTIFY_ADAPTER so the adapter refresh and dialog
                        // dismissal run on the handler's thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (FacilityOrderDetailModel.ResultBean.TicketListBean bean : ticketListBeen) {
                                    if (bean.getIsValid()==0){
                                        qrCodeImage.add(QRCodeHelper.creatCancle(bean.getTicketCode()));
                                    }else {

                                        qrCodeImage.add(QRCodeHelper.creat(bean.getTicketCode()));
                                    }
                                }
                                mHandler.sendEmptyMessage(MSG_NOTIFY_ADAPTER);
                            }
                        }).start();
                        // The adapter is created before the images exist; rows show QR codes once
                        // the worker's notify message arrives.
                        orderTicketAdapter = new OrderTicketAdapter(FacilityOrderDetailActivity.this, R.layout.item_facility_order_ticket, ticketListBeen, qrCodeImage);
                        lvOrderTicket.setAdapter(orderTicketAdapter);
                    }

                } else {
                    showToast(facilityOrderDetailModel.message);
                    // The dismiss message is delayed 200 ms, so the dialog closes shortly after
                    // the toast appears.
                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 200);
                }
                // Any successful response stops the refresh spinner, whether or not the order
                // loaded.
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void failure(RetrofitError error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 订单支付
     */
    public void pay() {

        Bundle bundle = new Bundle();
        bundle.putString("id", orderDetail.getId() + "");
        bundle.putString("where", "FS");
        startActivity(PayActivity.class, bundle);
    }

    /**
     * An inner class, so every row can read the activity's orderDetail: pay status, price and pay
     * time are order-level and identical on all rows.
     */
    public class OrderTicketAdapter extends QuickAdapter<FacilityOrderDetailModel.ResultBean.TicketListBean> {
        /**
         * Assigned in the constructor to the activity's shared list, so the worker thread's
         * additions show up here.
         */
        private List<Bitmap> qrCodeImage = new ArrayList<>();

        public OrderTicketAdapter(Context context, int layoutResId, List<FacilityOrderDetailModel.ResultBean.TicketListBean> data, List<Bitmap> qrCodeImage) {
            super(context, layoutResId, data);
            this.qrCodeImage = qrCodeImage;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, FacilityOrderDetailModel.ResultBean.TicketListBean item) {

            // A non-empty ticket name is shown in parentheses ahead of the ticket code.
            if (item.getServiceTicketName() != null && !"".equals(item.getServiceTicketName())) {
                helper.setText(R.id.order_serial_tv, "(" + item.getServiceTicketName() + ")" + "票券码：" + item.getTicketCode());
            } else {
                helper.setText(R.id.order_serial_tv, "票券码：" + item.getTicketCode());

            }

            Button payBtn = helper.getView(R.id.pay_button);
            RelativeLayout layout1 = helper.getView(R.id.layout_qrcode_paybtn);
            RelativeLayout layout2 = helper.getView(R.id.layout_qrcode);
            String payStatus = "";
            // Backgrounds and the pay button go back to defaults before the switch, so each status
            // only changes what differs from them.
            layout1.setBackgroundResource(0);
            layout2.setBackgroundResource(R.mipmap.icon_orderdetails_qrcodebg);
            payBtn.setVisibility(View.GONE);
            // payStatus 0 means unpaid or cancelled, 1 means awaiting payment, 2 shows the pay
            // time and 3 means refunded. Any other value leaves both labels unchanged and the
            // status text empty.
            switch (orderDetail.getPayStatus()) {
                case 0:
                    if (orderDetail.getBookStatus() == 1) {
                        payStatus = "等待付款";
                        helper.setText(R.id.pay_time_tv, "付款状态");
                    } else {
                        payStatus = "已取消";
                        helper.setText(R.id.pay_time_tv, "订单状态");
                    }
                    // data is the adapter's own ticket list. The combined QR-and-button layout and
                    // a grey, inactive button appear only when the order has exactly one ticket.
                    if (data.size() == 1) {
                        layout1.setBackgroundResource(R.mipmap.icon_orderdetails_qrcodebg_payment);
                        layout2.setBackgroundResource(0);
                        payBtn.setVisibility(View.VISIBLE);
                        helper.getView(R.id.pay_button).setBackgroundResource(R.drawable.shape_frame_rectangle_solid_9f9f9f);
                        helper.getView(R.id.pay_button).setOnClickListener(null);
                    }
                    break;
                case 1:
                    // With exactly one ticket, a booked order gets an active button that calls
                    // pay(), and anything else gets a grey inactive one. With several tickets this
                    // case sets neither label, so the status text stays empty.
                    if (data.size() == 1) {
                        layout1.setBackgroundResource(R.mipmap.icon_orderdetails_qrcodebg_payment);
                        layout2.setBackgroundResource(0);
                        payBtn.setVisibility(View.VISIBLE);
                        if (orderDetail.getBookStatus() == 1) {
                            payStatus = "请付款";
                            helper.setText(R.id.pay_time_tv, "付款状态");
                            helper.getView(R.id.pay_button).setBackgroundResource(R.drawable.shape_rect_ffae00);
                            helper.getView(R.id.pay_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pay();
                                }
                            });
                        } else {
                            payStatus = "已取消";
                            helper.setText(R.id.pay_time_tv, "订单状态");
                            helper.getView(R.id.pay_button).setBackgroundResource(R.drawable.shape_frame_rectangle_solid_9f9f9f);
                            helper.getView(R.id.pay_button).setOnClickListener(null);
                        }
                    }
                    break;
                case 2:
                    payStatus = orderDetail.getPayTime() + "";
                    helper.setText(R.id.pay_time_tv, "付款时间");
                    break;
                case 3:
                    payStatus = "已退款";
                    helper.setText(R.id.pay_time_tv, "付款状态");
                    break;
            }

            helper.setText(R.id.pay_time, payStatus);
            helper.setText(R.id.pay_amount, "￥" + orderDetail.getActPrice());
            ImageView orderQrCodeIv = helper.getView(R.id.order_qr_code_iv);
            // The background thread adds the images one by one, so a row bound before its image
            // is built shows no QR code until the next notify.
            if (qrCodeImage.size() > helper.getPosition()) {
                // The bitmap is encoded as lossless PNG bytes so Glide can load it from a byte
                // array; both branches encode it the same way.
                byte[] bytes1;
                if (item.getIsValid()==0){
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    qrCodeImage.get(helper.getPosition()).compress(Bitmap.CompressFormat.PNG,100,baos);
                    bytes1 = baos.toByteArray();
                }else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    qrCodeImage.get(helper.getPosition()).compress(Bitmap.CompressFormat.PNG,100,baos);
                    bytes1 = baos.toByteArray();
                }
                // The same default image serves while loading and on a decode error.
                Glide.with(FacilityOrderDetailActivity.this).load(bytes1)
                        .placeholder(R.mipmap.default_big_pic)
                        .error(R.mipmap.default_big_pic)
                        .into(orderQrCodeIv);
            }

        }
    }

    /**
     * 取消订单
     */
    public void cancelOrder() {
        // The dialog is dismissed on any response. A successful cancel reloads the details, so the
        // title action and buttons reflect the cancelled state.
        DialogShow.showDialog(this, "正在提交...");
        WPRetrofitManager.builder().getFacilityModel().cancelOrder(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                DialogShow.dismissDialog();
                if (baseModel.isSuccess()) {
                    getOrderDetail();
                } else {
                    showToast(baseModel.message);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * A no-argument Handler runs on the looper of the thread that creates it, here the thread
     * constructing the activity, so its messages can touch views. Both message kinds dismiss the
     * dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_DISMISS_DIALOG == msg.what) {
                DialogShow.dismissDialog();
            } else {
                DialogShow.dismissDialog();
                // Only MSG_NOTIFY_ADAPTER reaches here, after the worker thread has added every QR
                // bitmap to the shared list.
                orderTicketAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * 收到刷新事件时重新获取订单详情
     */
    @Subscribe
    public void onEventMainThread(String event) {
        if ((event != null) && (event.equals("refreshFacilityOrderDetail"))) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getOrderDetail();
                }
            });
        }
    }

    /**
     * Counts tickets per ticket name and prints one "namexcount" line for each name. For example,
     * names A, A, B give "Ax2" and "Bx1", in HashMap iteration order, which is not list order.
     */
    private String getOrderTicketInfo(List<FacilityOrderDetailModel.ResultBean.TicketListBean> list) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (FacilityOrderDetailModel.ResultBean.TicketListBean bean : list) {
            if (map.get(bean.getServiceTicketName()) == null) {
                map.put(bean.getServiceTicketName(), 1);
            } else {
                Integer num = (Integer) map.get(bean.getServiceTicketName());
                num++;
                map.put(bean.getServiceTicketName() + "", num);
            }
        }
        StringBuffer sb = new StringBuffer();
       Set<Map.Entry<String, Integer>> es = map.entrySet();
        Iterator<Map.Entry<String, Integer>> it = es.iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) it.next();
            if (entry.getValue() != null) {
                String k = entry.getKey();
                String v = String.valueOf( entry.getValue());
                sb.append(k + "x" + v  + "\n");
            }
        }
        // Cuts the text at its last newline, dropping the one appended after the final entry.
        return sb.toString().substring(0,sb.lastIndexOf("\n"));
    }

}
