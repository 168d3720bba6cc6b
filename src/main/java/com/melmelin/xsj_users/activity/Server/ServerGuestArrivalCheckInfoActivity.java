/*
 * Shows one visitor pass, fetched by the id passed in the launching intent, and lets the user
 * share it or, for some passes, delete it. init reads the id and type extras, then loadData calls
 * getInfo, whose network callback stores the reply in entity and hands off to setData;
 * pull-to-refresh repeats the same path. setData draws the QR code bitmap, fills the header, the
 * people list and the flattened arrival record list, and adds a delete action only when the pass's
 * result type is 2. setShare and delete both read entity, so they act only once a successful reply
 * has arrived.
 */
package com.melmelin.xsj_users.activity.Server;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.QRCodeHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.GuestArrialInfoModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.receiver.FirstEvent;
import com.melmelin.xsj_users.unit.DialogUtils;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.ScrollListView;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

public class ServerGuestArrivalCheckInfoActivity extends BaseActionBarActivity implements View.OnClickListener {

    @Bind(R.id.activity_guest_arrival_check_info_qrcode)
    ImageView imCode;
    @Bind(R.id.activity_guest_arrival_check_info_number)
    TextView tvCode;
    @Bind(R.id.tv_time_last)
    TextView tvTime;
    @Bind(R.id.tv_second_hint)
    TextView tvHome;
    @Bind(R.id.activity_guest_arrival_check_info_time)
    TextView tvArriveTime;
    @Bind(R.id.activity_setver_guard_arrival_check_info_send_record_person_list)
    ScrollListView lvPeople;
    @Bind(R.id.activity_guest_arrival_check_hint)
    TextView tvVisible;
    @Bind(R.id.activity_setver_guard_arrival_check_info_send_record_list)
    ScrollListView lvRecord;
    @Bind(R.id.serverguestarrivalcheckinfo_sv)
    PullToRefreshScrollView serverguestarrivalcheckinfo_sv;
    @Bind(R.id.activity_guest_arrival_check_info_qrcode_status)
    ImageView ivStatus;
    /**
     * Last successful detail reply; it is replaced only when isSuccess is true, so a failed
     * refresh keeps the previous one for sharing and deletion.
     */
    private GuestArrialInfoModel entity;
    /**
     * Starts false, so the first tap on the hint shows the record list; setMyVisible flips it
     * after each toggle.
     */
    private boolean isVisible = false;

    /**
     * QR bitmap built in setData and reused as the share image in setShare.
     */
    private Bitmap QRCode;
    private Dialog dialog;
    private View view;
    /**
     * Pass id from the intent's "id" extra, -1 when absent; sent with the detail request and used
     * to clear this pass's badge in onResume.
     */
    private int ID;
    // 二维码地址
    private String url_2 = WPConfig.kBASEURL + "/api/code/twoDimensionalCode";
    /**
     * Intent "type" extra, 0 when absent; only the value 2 makes setData draw the QR code with
     * creatCancle instead of creat.
     */
    private int type = 0;
    /**
     * Result code returned to the caller after a successful delete, together with the deleted id
     * under "id".
     */
    public static final int DELETE = 11123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guest_arrival_check_info);
    }

    public static boolean isActivityRunning(Context mContext, String activityClassName) {
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top activity of the most recent task: getRunningTasks(1) yields at
        // most one entry, and its top class name must equal activityClassName exactly.
        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
        if (info != null && info.size() > 0) {
            ComponentName component = info.get(0).topActivity;
            if (activityClassName.equals(component.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the unread badge for this visitor entry each time the screen comes to the
        // foreground, keyed by the pass id as a string.
        EMHelper.getInstance().deleteBadge(String.valueOf(ID), EMHelper.EMType.VISITOR.toString());
    }

    @Override
    public void init() {
        // The extras must be read before loadData, because getInfo sends ID with the request.
        ID = getIntent().getIntExtra("id", -1);
        type = getIntent().getIntExtra("type", 0);
        loadData();
        // Pulling the scroll view reruns the same request; getInfo ends the refresh on both
        // success and failure, so the indicator does not hang.
        serverguestarrivalcheckinfo_sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });

        //创建分享
        shareUnit();
    }

    /**
     * 分享单元
     */
    private void shareUnit() {
        // Registers QQ, SMS and WeChat with the social SDK without a link; setShare registers them
        // again with the pass link and title once data exists.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(ServerGuestArrivalCheckInfoActivity.this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");// 替换成自己申请的
        qqSsoHandler.addToSocialSDK();

        //添加短信
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        //添加微信平台
        UMWXHandler umwxHandler = new UMWXHandler(ServerGuestArrivalCheckInfoActivity.this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        umwxHandler.addToSocialSDK();
    }

    @butterknife.OnClick(R.id.activity_guest_arrival_check_hint)
    void setMyVisible() {
        // Icon and visibility are chosen from the old flag before it flips: from false the list
        // becomes VISIBLE with back32x, and the next tap hides it again with go_up.
        setTextviewDrawable(!isVisible ? R.mipmap.back32x : R.mipmap.go_up, tvVisible);
        lvRecord.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
        isVisible = !isVisible;
    }

    @butterknife.OnClick(R.id.btn_share)
    void setShare() {
        // Sharing needs the loaded pass, since the link and title come from entity and the image
        // is the QR bitmap that setData built from it.
        if (entity != null && entity.getResult() != null) {
            UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(ServerGuestArrivalCheckInfoActivity.this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");// 替换成自己申请的
            // The link is the QR code endpoint with the serial and type=FB as the query; for
            // example, serial 1001 gives url_2 + "?serial=1001&type=FB". The same link is set on
            // all three platforms.
            qqSsoHandler.setTargetUrl(url_2 + "?serial=" + entity.getResult().getSerial() + "&type=FB");
            qqSsoHandler.setTitle("小区" + entity.getResult().getRoomStr() + "的访客通行证");
            qqSsoHandler.addToSocialSDK();

            //添加短信
            SmsHandler smsHandler = new SmsHandler();
            smsHandler.setTargetUrl(url_2 + "?serial=" + entity.getResult().getSerial() + "&type=FB");
            // The SMS text starts with a newline and is also appended to the general share content
            // below, so both carry the same room description.
            smsHandler.mShareContent = "\n小区" + entity.getResult().getRoomStr() + "的访客通行证";
            smsHandler.addToSocialSDK();

            //添加微信平台
            UMWXHandler umwxHandler = new UMWXHandler(ServerGuestArrivalCheckInfoActivity.this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
            umwxHandler.setTargetUrl(url_2 + "?serial=" + entity.getResult().getSerial() + "&type=FB");
            umwxHandler.setTitle("小区" + entity.getResult().getRoomStr() + "的访客通行证");
            umwxHandler.addToSocialSDK();

            //进行分享
            UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
            mController.setShareContent("你好!你可以凭借此通行证进入小区" + smsHandler.mShareContent);
            //设置分享图片
            UMImage image = new UMImage(ServerGuestArrivalCheckInfoActivity.this, QRCode);
            mController.setShareImage(image);
            // Limits the share panel to the three platforms registered above.
            mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS);
            mController.openShare(ServerGuestArrivalCheckInfoActivity.this, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void loadData() {
        getInfo();
    }

    private void getInfo() {
        // The request is asynchronous; the views change in the callback, not when getInfo returns.
        WPRetrofitManager.builder().getServerModel().getVisitorsDetail(ID, new MyCallBack<GuestArrialInfoModel>() {
            @Override
            public void successed(GuestArrialInfoModel t, Response response) {
                // The dialog and refresh indicator are cleared before the success check, so a
                // reply with a failure flag also ends the loading state but leaves the views
                // unchanged.
                DialogShow.dismissDialog();
                serverguestarrivalcheckinfo_sv.onRefreshComplete();
                if (t.isSuccess()) {
                    entity = t;
                    setData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                DialogShow.dismissDialog();
                serverguestarrivalcheckinfo_sv.onRefreshComplete();
            }
        });
    }

    @Override
    public void setData() {
        // Uses the intent type, not the pass's own type: 2 selects the cancel-style QR. Both
        // variants encode "type=FB;serial=<serial>", for example "type=FB;serial=1001".
        if (type == 2) {
            QRCode = QRCodeHelper.creatCancle("type=FB" + ";serial=" + TextFormat.loadTextFormat(entity.getResult().getSerial()));
        } else {
            QRCode = QRCodeHelper.creat("type=FB" + ";serial=" + TextFormat.loadTextFormat(entity.getResult().getSerial()));
        }
        imCode.setImageBitmap(QRCode);
        // Result type 2 shows the status image and puts a delete action in the header behind a
        // confirmation dialog; any other type gets the plain title only.
        ivStatus.setVisibility(entity.getResult().getType() == 2 ? View.VISIBLE : View.GONE);
        if (entity.getResult().getType() == 2) {
            setLeftAndRightListener("访客到访", "删除", true, new OnClick() {
                @Override
                public void clicked() {
                    DialogUtils.getInstance().whetherOrNotDialog(ServerGuestArrivalCheckInfoActivity.this, "确定删除?", new DialogUtils.DialogCallback() {
                        @Override
                        public void choosed(boolean sure) {
                            if (sure) {
                                // Deletes by the pass id from the reply, the same id the success
                                // callback later returns to the caller.
                                delete(entity.getResult().getId());
                            }
                        }
                    });
                }
            });
        } else {
            setMiddleName("访客到访", true);
        }
        tvCode.setText("编号：" + TextFormat.loadTextFormat(entity.getResult().getSerial()));
        tvHome.setText(TextFormat.loadTextFormat(entity.getResult().getRoomStr()));
        tvArriveTime.setText(TextFormat.loadTextFormat(entity.getResult().getExpectArriveTime()));
        List<GuestArrialInfoModel.ResultEntity.DetailsEntity> details = entity.getResult().getDetails();
        List<GuestArrialInfoModel.ResultEntity.VisitorsStatisticsDetail> recordList = new ArrayList<>();
        // Each detail entry is one listed person, shown as phone then name.
        ArriveAdapter arriveAdapter = new ArriveAdapter(this, R.layout.item_two_textview, details);
        lvPeople.setAdapter(arriveAdapter);
        // Flattens every person's nested arrival entries into one list, copying name and arrival
        // time into new objects; a person whose inner list is null adds nothing. For example, two
        // people with 1 and 2 arrivals give 3 record rows.
        for (int i = 0; i < details.size(); i++) {
            if (details.get(i).getDetails() != null) {
                for (int j = 0; j < details.get(i).getDetails().size(); j++) {
                    GuestArrialInfoModel.ResultEntity guestArrialInfoModel = new GuestArrialInfoModel.ResultEntity();
                    // VisitorsStatisticsDetail is an inner class, so each copy needs an enclosing
                    // ResultEntity instance, created fresh here.
                    GuestArrialInfoModel.ResultEntity.VisitorsStatisticsDetail model = guestArrialInfoModel.new VisitorsStatisticsDetail();
                    model.name = ((GuestArrialInfoModel.ResultEntity.VisitorsStatisticsDetail) details.get(i).getDetails().get(j)).name;
                    model.arriveTime = ((GuestArrialInfoModel.ResultEntity.VisitorsStatisticsDetail) details.get(i).getDetails().get(j)).arriveTime;
                    recordList.add(model);
                }
            }
        }
        ArriveRecordAdapter arriveRecordAdapter = new ArriveRecordAdapter(this, R.layout.item_guest_arrival_record, recordList);
        lvRecord.setAdapter(arriveRecordAdapter);
    }

    /**
     * 删除
     */
    private void delete(int id) {
        WPRetrofitManager.builder().getServerModel().deleteVisitors(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel t, Response response) {
                // When the reply carries a failure flag, the server message is shown and the
                // screen stays open.
                if (!t.isSuccess()) {
                    showToast(t.message);
                    return;
                }
                showToast("删除成功");
                // Hands DELETE and the deleted id back to the screen that started this one for a
                // result, then closes.
                setResult(DELETE, new Intent().putExtra("id", entity.getResult().getId()));
                finish();
            }
        });
    }

    private class ArriveRecordAdapter extends QuickAdapter<GuestArrialInfoModel.ResultEntity.VisitorsStatisticsDetail> {

        public ArriveRecordAdapter(Context context, int layoutResId, List<GuestArrialInfoModel.ResultEntity.VisitorsStatisticsDetail> list) {
            super(context, layoutResId, list);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, GuestArrialInfoModel.ResultEntity.VisitorsStatisticsDetail item) {
            // The row text is the visitor name followed by the phrase for entering the community,
            // with the arrival time in the second view.
            helper.setText(R.id.tv_setver_guard_arrival_check_info_send_record_text, TextFormat.loadTextFormat(item.name + "进入小区"));
            helper.setText(R.id.tv_setver_guard_arrival_check_info_send_record_time, TextFormat.loadTextFormat(item.arriveTime));
        }
    }

    private class ArriveAdapter extends QuickAdapter<GuestArrialInfoModel.ResultEntity.DetailsEntity> {

        public ArriveAdapter(Context context, int layoutResId, List<GuestArrialInfoModel.ResultEntity.DetailsEntity> list) {
            super(context, layoutResId, list);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, GuestArrialInfoModel.ResultEntity.DetailsEntity item) {
            helper.setText(R.id.item_two_textview_1, item.getPhone());
            helper.setText(R.id.item_two_textview_2, item.getName());
        }
    }

    //收到刷新事件时重新打开详情页
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        // Any event with a non-empty refresh tag other than "visitor_refresh" relaunches this
        // screen for the event's id, and CLEAR_TOP closes activities stacked above an existing
        // instance in the task. No "type" extra is sent, so the new screen draws the regular QR
        // code.
        if (!event.getEventModel().refresh.isEmpty())
            if (!event.getEventModel().refresh.equals("visitor_refresh")) {
                int refreshId = event.getEventModel().id;
                startActivity(new Intent().putExtra("id", refreshId).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setClass(ServerGuestArrivalCheckInfoActivity.this, ServerGuestArrivalCheckInfoActivity.class));
            }
    }


    private void showChooseShareDialog(View.OnClickListener weiXinOnClick, View.OnClickListener qQOnClick,
                                       View.OnClickListener smsOnClick) {
        if (dialog == null) {
            view = getLayoutInflater().inflate(R.layout.custom_share_dialog, null);
            dialog = new Dialog(this);
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        } else {
            dialog.show();
        }
        TextView tvWeiXin = (TextView) view.findViewById(R.id.tv_weixin);
        TextView tvQQ = (TextView) view.findViewById(R.id.tv_qq);
        TextView tvSms = (TextView) view.findViewById(R.id.tv_sms);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvQQ.setOnClickListener(qQOnClick);
        tvSms.setOnClickListener(smsOnClick);
        tvWeiXin.setOnClickListener(weiXinOnClick);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
