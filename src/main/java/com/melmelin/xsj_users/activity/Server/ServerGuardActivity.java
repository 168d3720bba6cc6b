/*
 * Shows the user's door access QR code, raises screen brightness while that code is on screen, and
 * shows a count of unsigned mail and an ad banner. init looks up the views that are not bound,
 * saves the current brightness and raises it, wires the click handlers, then fires three
 * asynchronous requests: the access key, the mail list and the ads. Each request's callback
 * updates its own part of the layout. onPause and onResume share brightnessTools and light: a null
 * brightnessTools means the saved level has been restored.
 */
package com.melmelin.xsj_users.activity.Server;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.talvelio.api.lling.LLingOpenDoorConfig;
import com.talvelio.api.lling.LLingOpenDoorHandler;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MailServiceActivity;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.BannerHelper;
import com.melmelin.xsj_users.helper.QRCodeHelper;
import com.melmelin.xsj_users.model.EnjoyImgModel;
import com.melmelin.xsj_users.model.LingLingKey;
import com.melmelin.xsj_users.model.MailFindModel;
import com.melmelin.xsj_users.model.StringResultModel;
import com.melmelin.xsj_users.network.MailServiceUtil;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.AdIntentUtils;
import com.melmelin.xsj_users.unit.BrightnessTools;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceConfig;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.PreferenceUtils;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;

import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

public class ServerGuardActivity extends BaseActionBarActivity {
    @Bind(R.id.rl_tip)
    LinearLayout rlTip;
    @Bind(R.id.tv_mail_tip_1)
    TextView tvMailTip1;
    @Bind(R.id.tv_mail_tip_2)
    TextView tvMailTip2;
    @Bind(R.id.tv_mail_tip_3)
    TextView tvMailTip3;
    TextView time_hint;
    Button guest_arrival;
    ImageView QRCode;

    @Bind(R.id.layout_activity)
    SliderLayout layoutActivity;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.ad_layout)
    RelativeLayout adLayout;

    /**
     * Non-null only while the screen is raised to 99; light holds the level to put back in
     * onPause.
     */
    BrightnessTools brightnessTools;
    int light;
    /**
     * Written by getMailNumTask on its background thread and read by setTipsView once that task
     * has finished.
     */
    int num = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_entrance_guard);
        ButterKnife.bind(this);
        setMiddleName("智能门禁", true);
    }

    @Override
    public void init() {

        time_hint = (TextView)findViewById(R.id.activity_setver_entrance_guard_time_hint);
        // Saves the current level before raising it, so onPause can put it back.
        brightnessTools=BrightnessTools.Builder(this);
        light=brightnessTools.getBrightness();
        brightnessTools.setBrightness(99);

        guest_arrival = (Button) findViewById(R.id.activity_setver_entrance_guard_arrival);
        QRCode = (ImageView) findViewById(R.id.activity_setver_entrance_guard_qrcode);
        guest_arrival.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // Debug builds keep two test buttons: one requests the key in mode 1, which starts the
        // door handler, and one in mode 2, which draws a QR code. Release builds hide both
        // buttons.
        if (WPConfig.isDebug){
            findViewById(R.id.activity_setver_entrance_guard_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getUserLingLingKey(1);
                }
            });

            findViewById(R.id.activity_setver_entrance_guard_creat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getUserLingLingKey(2);
                }
            });
        }else {
            findViewById(R.id.activity_setver_entrance_guard_creat).setVisibility(View.GONE);
            findViewById(R.id.activity_setver_entrance_guard_open).setVisibility(View.GONE);
        }
        // Tapping the QR code requests a new key in mode 2, which replaces the code on screen.
        findViewById(R.id.activity_setver_entrance_guard_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserLingLingKey(2);
            }
        });
        // The first key request runs in mode 2, so the screen opens with a code to show.
        getUserLingLingKey(2);
        setMailNum();
        getAd();

    }
    /**
     * Uses the num field. For example, num 3 shows the tip row with "3" in the middle text; num 0
     * or less hides the row and removes the click listeners, so the hidden texts cannot open the
     * mail screen.
     */
    private void setTipsView(){
        if(num <= 0 ){
            rlTip.setVisibility(View.GONE);
            tvMailTip1.setOnClickListener(null);
            tvMailTip2.setOnClickListener(null);
            tvMailTip3.setOnClickListener(null);
        }else{
            rlTip.setVisibility(View.VISIBLE);
            tvMailTip1.setOnClickListener(this);
            tvMailTip2.setOnClickListener(this);
            tvMailTip3.setOnClickListener(this);
            tvMailTip2.setText(""+num);
            tvMailTip3.setText(Html.fromHtml("个快递<font color='#55B3F8'>未签收</font>，请及时领取"));
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {

        // Falls back to an empty string if no user ID is stored. This code shows the user ID until
        // a key request succeeds and redraws the image.
        String UserID = PreferenceUtils.getPrefString(this, PreferenceConfig.UserInfo.UserID, "");
        QRCode.setImageBitmap(QRCodeHelper.creat(UserID));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishing here also runs onPause, which restores the saved brightness.
            case R.id.activity_setver_entrance_guard_arrival:
                startActivity(new Intent(getBaseContext(), ServerGueatArrivalActivity.class));
                finish();
                break;
            // All three tip texts lead to the mail screen; they only have this activity as their
            // listener while the tip row is visible.
            case R.id.tv_mail_tip_1:
            case R.id.tv_mail_tip_2:
            case R.id.tv_mail_tip_3:
                startActivity(new Intent(getBaseContext(), MailServiceActivity.class));
                break;
            // Hides the whole ad area, slider included, until the screen is opened again.
            case R.id.iv_close:
                adLayout.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Shows a wait dialog; both the success and the failure callbacks dismiss it before doing
     * anything else.
     */
    public void getUserLingLingKey(final int mode){
        DialogShow.showDialog(this, "请稍后");
        WPRetrofitManager.builder().getServerModel().getUserLingLingKey(
                new MyCallBack<LingLingKey>() {
                    @Override
                    public void successed(LingLingKey baseModel, Response response) {
                        DialogShow.dismissDialog();
                        if (baseModel.isSuccess()) {
                            // With type 2, the server's encryptStr is drawn as the QR code
                            // directly and mode is ignored.
                            if(baseModel.result.type == 2){
                                QRCode.setImageBitmap(QRCodeHelper.creat(baseModel.result.encryptStr));
                                time_hint.setText("此二维码每" + baseModel.result.interval + "秒刷新一次");
                            }else{
                                // For any other type, encryptStr and regcode are comma-separated
                                // lists. For example, "k1,k2" gives two keys. Both arrays go to
                                // the door config together.
                                String[] keys = baseModel.result.encryptStr.split(",");
                                String[] accounts = baseModel.result.regcode.split(",");
                                // Mode 1 starts the handler and leaves the QR image as it is; a
                                // mode other than 1 or 2 does nothing with the key.
                                if(mode == 1){
                                    LLingOpenDoorConfig config = new LLingOpenDoorConfig(2,keys,accounts);
                                    LLingOpenDoorHandler handler = LLingOpenDoorHandler.getSingle(ServerGuardActivity.this);
                                    handler.initConfig(config);
                                    handler.start();
                                }else if(mode == 2){
                                    LLingOpenDoorConfig config = new LLingOpenDoorConfig(2,keys,accounts);
                                    LLingOpenDoorHandler handler = LLingOpenDoorHandler.getSingle(ServerGuardActivity.this);
                                    handler.initConfig(config);
                                    // Each code is valid for 30 seconds. The hint below shows the
                                    // server's interval, not this value.
                                    QRCode.setImageBitmap(QRCodeHelper.creat(handler.createUserQR(30)));//每次二维码的失效时间
                                    time_hint.setText("此二维码每" + baseModel.result.interval + "秒刷新一次");
                                }
                            }
                        } else {
                                // A reply that is not a success shows the server's message in a
                                // dialog.
                                GetDialogChangeView.getInstance().setDialogMessage(baseModel.message, ServerGuardActivity.this);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Runs the base callback's failure handling first, then shows a generic
                        // failure message.
                        super.failure(error);
                        DialogShow.dismissDialog();
                        GetDialogChangeView.getInstance().setDialogMessage("获取失败", ServerGuardActivity.this);
                    }
                }
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the level saved in init. Nulling brightnessTools makes later pauses skip this
        // until onResume raises the level again.
        if(brightnessTools!=null){
            brightnessTools.setBrightness(light);
            brightnessTools=null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After init has run and a pause restored the level, save it again and raise it to 99.
        if(brightnessTools==null && QRCode!=null){
            brightnessTools=BrightnessTools.Builder(this);
            light=brightnessTools.getBrightness();
            brightnessTools.setBrightness(99);
        }
    }


    /**
     * Blocking network call, so getMailNumTask calls it only from doInBackground. It returns
     * totalResult when the status is "1" and 0 otherwise. Any exception, such as a failed parse or
     * a null model, is swallowed and also gives 0.
     */
    private int getMailNum(){
        int num = 0;
        try {
            String result = MailServiceUtil.findMail(PreferenceGlobal.getPhone(), "1", 0, 0);
            MailFindModel mailFindModel = JSONObject.parseObject(result, MailFindModel.class);
            PLOG.jLog().e("findMail---" + result);
            if(!mailFindModel.getStatus().equals("1")){
                num = 0;
            }else{
                num =  mailFindModel.getTotalResult();
            }
        }catch (Exception e){

        }
        return num;
    }

    /**
     * Asynchronous version of the count, asking for page 1 with 20 entries. The number shown is
     * the size of the returned list, not totalResult.
     */
    public void setMailNum() {

        WPRetrofitManager.builder().getMailServiceModel().findMail(
                PreferenceGlobal.getPhone(), "1", 1, 20,
                new MyCallBack<StringResultModel>() {
                    @Override
                    public void successed(StringResultModel stringResultModel, Response response) {
                        if (stringResultModel.isSuccess()) {
                            MailFindModel mailFindModel = JSONObject.parseObject(stringResultModel.getResult(), MailFindModel.class);
                            PLOG.jLog().e("findMail---" + stringResultModel.getResult());
                            // Repeats setTipsView's two states using a local count, so the num
                            // field is left unchanged.
                            if (!mailFindModel.getStatus().equals("1")) {
                                rlTip.setVisibility(View.GONE);
                                tvMailTip1.setOnClickListener(null);
                                tvMailTip2.setOnClickListener(null);
                                tvMailTip3.setOnClickListener(null);
                            } else {
                                int num = mailFindModel.getList().size();
                                PLOG.jLog().e("num:" + num);
                                if (num > 0) {
                                    rlTip.setVisibility(View.VISIBLE);
                                    tvMailTip1.setOnClickListener(ServerGuardActivity.this);
                                    tvMailTip2.setOnClickListener(ServerGuardActivity.this);
                                    tvMailTip3.setOnClickListener(ServerGuardActivity.this);
                                    tvMailTip2.setText(""+num);
                                    tvMailTip3.setText(Html.fromHtml("个快递<font color='#55B3F8'>未签收</font>，请及时领取"));
                                } else {
                                    rlTip.setVisibility(View.GONE);
                                    tvMailTip1.setOnClickListener(null);
                                    tvMailTip2.setOnClickListener(null);
                                    tvMailTip3.setOnClickListener(null);
                                }
                            }
                        } else {
                            // A reply that is not a success hides the tips and shows the server's
                            // message as a toast.
                            rlTip.setVisibility(View.GONE);
                            tvMailTip1.setOnClickListener(null);
                            tvMailTip2.setOnClickListener(null);
                            tvMailTip3.setOnClickListener(null);
                            showToast(stringResultModel.message);
                        }
                    }
                });

    }
    /**
     * Only a success code changes the ad area: a non-empty list shows it and an empty list hides
     * it. Any other code leaves the layout as it was.
     */
    public void getAd() {
        WPRetrofitManager.builder().getHomeModel().enjoyImages(5,new MyCallBack<EnjoyImgModel>() {
            @Override
            public void successed(final EnjoyImgModel enjoyImgModel, Response response) {
                if (enjoyImgModel.code.equals(WPConfig.SUCCESS)) {
                    if (enjoyImgModel.result.size() > 0) {
                        adLayout.setVisibility(View.VISIBLE);
                        BannerHelper.startBanner(ServerGuardActivity.this, layoutActivity, enjoyImgModel.result
                                , new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView baseSliderView) {
                                        // Each slide passes the whole model, not the clicked
                                        // slide, to AdIntentUtils.
                                        AdIntentUtils.adJumping(ServerGuardActivity.this, layoutActivity, enjoyImgModel);
                                    }
                                });
                    }else {
                        adLayout.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * The count is fetched off the main thread. The view is then updated in onPostExecute on the
     * main thread, after doInBackground has written num.
     */
    class getMailNumTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            num = getMailNum();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setTipsView();

        }

    }
}
