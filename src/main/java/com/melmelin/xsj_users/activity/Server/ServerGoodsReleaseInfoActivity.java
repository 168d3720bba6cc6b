/*
 * Shows one goods release pass, fetched from the server by the id in the launching intent, and
 * lets the user refresh, share or delete it. init reads the intent extras, wires listeners and
 * starts loadData. Each successful response replaces entity and calls setData, which draws a QR
 * code from the pass serial, fills the text views and the photo grid. Share and delete both read
 * entity and do nothing until a load has succeeded. An event-bus event can reopen this page for
 * another id.
 */
package com.melmelin.xsj_users.activity.Server;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.helper.QRCodeHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.GoodItemModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.model.ResultModel;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.receiver.FirstEvent;
import com.melmelin.xsj_users.unit.DialogUtils;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

public class ServerGoodsReleaseInfoActivity extends BaseActionBarActivity {
    @Bind(R.id.serergoodsreleaseinfo_sv)
    PullToRefreshScrollView serergoodsreleaseinfoSv;
    @Bind(R.id.tv_room_number)
    TextView tvRoomNumber;

    /**
     * Defaults to -1 when the intent has no "id" extra; that value is still sent to the badge call
     * and the detail request.
     */
    int id;                             //物品对应的id
    TextView effective_tv;      //失效时间
    TextView number_tv;         //编号
    TextView creatTime_tv;        //创建时间
    TextView count_tv;          //数量
    TextView things_tv;
    ImageView twodimension;     //二维码展示
    MultiImageView multiImageView;  //显示照片
    TextView weixin;
    TextView qq;
    TextView duanxin;
    Button btnShare;
    UMImage image;//分享图片
    SHARE_MEDIA[] displaylist;
    /**
     * Base link for shared passes; onClick appends "?serial=<serial>&type=FXT".
     */
    String url_2 = WPConfig.kBASEURL + "/api/code/twoDimensionalCode";
    /**
     * Built in setData and reused by onClick as the shared image, so it is only set after a
     * successful load.
     */
    Bitmap QRCode;
    /**
     * Stays null until the first successful response; later successes overwrite it.
     */
    GoodItemModel entity;
    @Bind(R.id.activity_server_goods_release_info_twodimension_ysx)
    ImageView ivYsx;
    /**
     * Read from the "type" extra, default 0; only the value 2 switches setData to
     * QRCodeHelper.creatCancle.
     */
    private int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_goods_release_info);
        ButterKnife.bind(this);
        // The right-hand title-bar action opens the delete confirmation.
        setLeftAndRightListener("物品放行详情", "删除", true, new BaseActionBarActivity.OnClick() {
            @Override
            public void clicked() {
                wantToDelete();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, clearing the PASS_LABLE badge keyed by the current id as a string.
        EMHelper.getInstance().deleteBadge(id + "", EMHelper.EMType.PASS_LABLE.toString());
    }
    @Override
    public void init() {
        id = getIntent().getIntExtra("id", -1);
        type = getIntent().getIntExtra("type",0);
        effective_tv = (TextView) findViewById(R.id.activity_server_goods_release_info_effectivetime);
        number_tv = (TextView) findViewById(R.id.activity_server_goods_release_info_number);
        count_tv = (TextView) findViewById(R.id.activity_server_goods_release_info_count);
        things_tv = (TextView) findViewById(R.id.activity_server_goods_release_info_goodsname);
        creatTime_tv = (TextView) findViewById(R.id.activity_server_goods_release_info_creattime);
        twodimension = (ImageView) findViewById(R.id.activity_server_goods_release_info_twodimension);
        multiImageView = (MultiImageView) findViewById(R.id.activity_server_goods_release_info_images);
        weixin = (TextView) findViewById(R.id.activity_server_goods_release_info_weixin);
        qq = (TextView) findViewById(R.id.activity_server_goods_release_info_qq);
        duanxin = (TextView) findViewById(R.id.activity_server_goods_release_info_duanxin);
        btnShare = (Button) findViewById(R.id.bt_server_goods_release_info);
        // All four views share this activity as listener, but onClick has a case only for the
        // share button id.
        btnShare.setOnClickListener(this);
        weixin.setOnClickListener(this);
        qq.setOnClickListener(this);
        duanxin.setOnClickListener(this);
        // Pulling down reruns loadData; both callbacks of loadData call onRefreshComplete to end
        // the pull state.
        serergoodsreleaseinfoSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        // Both callbacks dismiss the progress dialog and end the refresh. Only a response whose
        // isSuccess() is true replaces entity and redraws; a failure or unsuccessful result leaves
        // the previous entity and views as they were.
        WPRetrofitManager.builder().getServerModel().getArticleReleaseDetail(id, new MyCallBack<ResultModel>() {
            @Override
            public void successed(ResultModel resultModel, Response response) {
                DialogShow.dismissDialog();
                serergoodsreleaseinfoSv.onRefreshComplete();
                if (resultModel.isSuccess()) {
                    entity = resultModel.result;
                    setData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogShow.dismissDialog();
                serergoodsreleaseinfoSv.onRefreshComplete();
            }
        });
    }
    /**
     * Expects entity to be non-null, which holds because loadData calls it only after assigning a
     * successful result.
     */
    @Override
    public void setData() {
        // Both branches encode "type=FXT;serial=" plus the serial; for serial "A01" the payload is
        // "type=FXT;serial=A01", drawn with creatCancle when type is 2 and with creat otherwise.
        if(type ==2){
            QRCode = QRCodeHelper.creatCancle("type=FXT;serial=" + entity.getSerial());
        }else {
            QRCode = QRCodeHelper.creat("type=FXT;serial=" + entity.getSerial());
        }
        twodimension.setImageBitmap(QRCode);
        // Status 2 shows R.mipmap.yss and any other status R.mipmap.yfx_release; the next line
        // then hides the image entirely when status is 3.
        ivYsx.setBackgroundResource(entity.getStatus()==2?R.mipmap.yss:R.mipmap.yfx_release);
        ivYsx.setVisibility(entity.getStatus()==3?View.GONE:View.VISIBLE);
        image = new UMImage(this, QRCode);
        tvRoomNumber.setText(formatString(entity.getRoomStr()));
        number_tv.setText("编号:" + formatString(entity.getSerial()));
        things_tv.setText(formatString(entity.getThing()));     //获取物品名称
        count_tv.setText(formatString(entity.getPeopelCount()));    //获取物品数量
        creatTime_tv.setText(formatString(entity.getRowAddTime()));  //创建时间
        effective_tv.setText("失效时间: " + formatString(entity.getValidTime()));
        tvRoomNumber.setText(formatString(entity.getRoomStr()));
        // The grid is shown only for a non-null, non-empty image list; otherwise it is hidden, so
        // a refresh that drops all images also hides the old grid.
        if (entity.getImgs() != null && entity.getImgs().size() > 0) {
            multiImageView.setVisibility(View.VISIBLE);
            multiImageView.setList(entity.getImgs());
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The list is rebuilt from entity on each tap, so it matches the latest load;
                    // position is the tapped index into that same order.
                    ArrayList<ImageInfo> infos = new ArrayList<>();
                    for (ImageModel item : entity.getImgs()) {
                        ImageInfo info = new ImageInfo();
                        info.url = item.getImgPath();
                        // Width and height are left at 0 for every image.
                        info.width = 0;
                        info.height = 0;
                        infos.add(info);
                    }
                    ImageZoomHelper.statZoomPhoto(position, infos, ServerGoodsReleaseInfoActivity.this);
                }
            });
        } else {
            multiImageView.setVisibility(View.GONE);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_server_goods_release_info:
                // Without a loaded pass there is no serial or QR code to share, so the click is
                // ignored.
                if (entity == null) {
                    break;
                }
                // QQ, SMS and WeChat handlers are created and registered again on every click,
                // each pointing at the same link; for serial "A01" that is url_2 +
                // "?serial=A01&type=FXT".
                UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
                        "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                qqSsoHandler.setTargetUrl(url_2 + "?serial=" + entity.getSerial() + "&type=FXT");
                qqSsoHandler.setTitle("小区" + entity.getRoomStr() + "的放行条");
                qqSsoHandler.addToSocialSDK();

                SmsHandler smsHandler = new SmsHandler();
                smsHandler.setTargetUrl(url_2 + "?serial=" + entity.getSerial() + "&type=FXT");
                // The SMS text starts with a newline and is reused below, appended after the
                // greeting as the shared content for every platform.
                smsHandler.mShareContent = "\n" + "小区" + entity.getRoomStr() + "的放行条";
                smsHandler.addToSocialSDK();

                UMWXHandler umwxHandler = new UMWXHandler(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
                umwxHandler.setTargetUrl(url_2 + "?serial=" + entity.getSerial() + "&type=FXT");
                umwxHandler.setTitle("小区" + entity.getRoomStr() + "的放行条");
                umwxHandler.addToSocialSDK();

                // The panel offers only WeChat, QQ and SMS, with a fresh image made from the
                // current QR code.
                UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
                mController.setShareContent("你好!你可以凭借此通行证进入小区" + smsHandler.mShareContent);
                UMImage image = new UMImage(this, QRCode);
                mController.setShareImage(image);
                mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS);
                mController.openShare(this, false);
                break;
        }
    }
    /**
     * 删除放行条
     */
    private void wantToDelete() {
        // Asks for confirmation first; the request is sent only when the user agrees and a pass is
        // loaded, using entity's own id rather than the intent id.
        DialogUtils.getInstance().whetherOrNotDialog(ServerGoodsReleaseInfoActivity.this, "放行条删除不可恢复，确定删除？", new DialogUtils.DialogCallback() {
            @Override
            public void choosed(boolean sure) {
                if (sure && entity != null) {
                    WPRetrofitManager.builder().getServerModel().deleteArticleRelease(entity.getId(), new MyCallBack<BaseModel>() {
                        @Override
                        public void successed(BaseModel baseModel, Response response) {
                            // A rejected delete shows the server message and keeps the page open;
                            // a successful one shows a toast and closes it.
                            if (!baseModel.isSuccess()) {
                                showToast(baseModel.message);
                                return;
                            }
                            showToast("删除成功");
                            finish();
                        }
                    });
                }
            }
        });
    }
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        //非 travel_refresh 的刷新事件时重新打开详情页
        if (!event.getEventModel().refresh.isEmpty() && !event.getEventModel().refresh.equals("travel_refresh")) {
            // The new intent carries only the id, so the reopened page reads type as 0 and draws
            // its QR code with creat. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
            // existing instance of this page in the task.
            int refreshId = event.getEventModel().id;
            startActivity(new Intent().putExtra("id", refreshId).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setClass(ServerGoodsReleaseInfoActivity.this, ServerGoodsReleaseInfoActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created lazily by showChooseShareDialog on its first call and reused after that, together
     * with its inflated content view.
     */
    private Dialog dialog;
    private View view;

    /**
     * The first call inflates the share layout and shows it as a full-width dialog at the bottom
     * that closes on an outside touch; later calls only show it again.
     */
    private void showChooseShareDialog(View.OnClickListener weiXinOnClick, View.OnClickListener qqOnClick, View.OnClickListener smsOnClick) {
        if (dialog == null) {
            view = getLayoutInflater().inflate(R.layout.custom_share_dialog, null);
            dialog = new Dialog(ServerGoodsReleaseInfoActivity.this);
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        } else {
            dialog.show();
        }
        // The three listeners are attached again on every call, so the callbacks passed last
        // replace earlier ones; cancel just dismisses the dialog.
        TextView tvWeiXin = (TextView) view.findViewById(R.id.tv_weixin);
        TextView tvQQ = (TextView) view.findViewById(R.id.tv_qq);
        TextView tvSms = (TextView) view.findViewById(R.id.tv_sms);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvQQ.setOnClickListener(qqOnClick);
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
