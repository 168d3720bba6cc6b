/*
 * Displays the on-duty housekeeper with chat and phone actions, two service entry buttons with
 * unread badges, and a closable ad slider. onCreate sets the layout and binds the three annotated
 * views; init looks up the rest, makes this activity the click listener and calls loadData, which
 * fires two independent network requests. getInfo fills the housekeeper fields and views from the
 * first result, and onClick reads housekeeperId and registrationId to decide whether chat can
 * open. getAd shows or hides the ad area, and EMHelper supplies the badge counts on every resume
 * and on a "reflashradius" string event.
 */
package com.melmelin.xsj_users.activity.Server;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.ChatActivity;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.BannerHelper;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.EnjoyImgModel;
import com.melmelin.xsj_users.model.KeeperModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.AdIntentUtils;
import com.melmelin.xsj_users.unit.PreferenceConfig;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.PreferenceUtils;
import com.melmelin.xsj_users.unit.TextFormat;

import de.greenrobot.event.Subscribe;

import retrofit.client.Response;

import url.WPConfig;

/**
 * 服务管家
 */

public class ServerStewardActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Bound by ButterKnife in onCreate and assigned again in init from the same id.
     */
    @Bind(R.id.layout_activity)
    SliderLayout layoutActivity;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.ad_layout)
    RelativeLayout adLayout;
    RelativeLayout guahua, borrow;
    Button tv_title6, tv_guahua;
    ImageButton interflow;
    TextView info;
    /**
     * Assigned only in init; refreshRedius reads both badge layouts, so init has to have run
     * before onResume or a matching event calls it.
     */
    BGABadgeRelativeLayout bga_guahua, bga_zixun;
    /**
     * -1 means no housekeeper is known. getInfo sets it from the first result and resets it to -1
     * on a BUSSINESS_HANDLE_ERROR code, and the chat button refuses to open while it is -1.
     */
    int housekeeperId = -1;
    /**
     * Sent to ChatActivity as "userId"; a null or empty value makes the chat button report the
     * housekeeper as offline.
     */
    private String registrationId;
    /**
     * Name and avatar are forwarded to ChatActivity; they stay null until a response with at least
     * one result arrives.
     */
    protected String houseKeepername;
    protected String houseKeeperAvatar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_steward);
        // Binding follows setContentView because the bound ids are looked up in the content view
        // that was just set.
        ButterKnife.bind(this);
        setMiddleName("在线管家", true);
    }

    @Override
    public void init() {
        guahua = (RelativeLayout) findViewById(R.id.activity_server_steward_guahua_bt);
        borrow = (RelativeLayout) findViewById(R.id.activity_server_steward_borrow_bt);
        interflow = (ImageButton) findViewById(R.id.activity_server_steward_interflow_bt);
        tv_title6 = (Button) findViewById(R.id.tv_title6);
        tv_guahua = (Button) findViewById(R.id.tv_guahua);
        bga_guahua = (BGABadgeRelativeLayout) findViewById(R.id.bga_guahua);
        bga_zixun = (BGABadgeRelativeLayout) findViewById(R.id.bga_zixun);
        info = (TextView) findViewById(R.id.activity_server_steward_info);
        layoutActivity= (SliderLayout) findViewById(R.id.layout_activity);
        tv_guahua.setOnClickListener(this);
        tv_title6.setOnClickListener(this);
        guahua.setOnClickListener(this);
        borrow.setOnClickListener(this);
        interflow.setOnClickListener(this);
        // ivClose comes from the binding in onCreate, not from the lookups above.
        ivClose.setOnClickListener(this);
        loadData();
    }

    @Override
    public void loadData() {
        // Both requests run asynchronously and independently, so either callback may arrive first.
        getInfo();
        getAd();

    }


    @Override
    public void setData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, so the badges pick up count changes made while another
        // screen was in front.
        refreshRedius();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_server_steward_interflow_bt:
                // The duty check comes first: with housekeeperId at -1 the toast says no one is on
                // duty, even if an older registrationId is still held.
                if (housekeeperId == -1) {
                    showToast("当前没有管家值班!");
                    return;
                }
                if (registrationId == null || registrationId.isEmpty()) {
                    showToast("管家不在线，暂时无法聊天!");
                } else {
                    Intent intent = new Intent(ServerStewardActivity.this, ChatActivity.class);
                    intent.putExtra("userId", registrationId);
                    String username = PreferenceUtils.getPrefString(ServerStewardActivity.this, PreferenceConfig.UserInfo.UserName, "");
                    // When the stored user name is empty, the link name is sent instead.
                    if (username.equals("")) {
                        username = PreferenceGlobal.getLinkName();
                    }
                    intent.putExtra("b_user_name", username);
                    intent.putExtra("b_user_avatar", PreferenceGlobal.getHeadUrl());
                    intent.putExtra("b_user_room", PreferenceGlobal.getCurrentRoomStr());
                    intent.putExtra("house_keeper_name", houseKeepername);
                    intent.putExtra("house_keeper_avatar", houseKeeperAvatar);
                    startActivity(intent);
                }
                break;
            // tv_title6 and the borrow layout both open the borrow screen; tv_guahua and the
            // guahua layout both open the guahua screen.
            case R.id.tv_title6:
                startActivity(ServerStewardBorrowActivity.class);

                break;
            case R.id.tv_guahua:
                startActivity(ServerStewardGuahuaActivity.class);
                break;
            case R.id.activity_server_steward_guahua_bt:
                startActivity(ServerStewardGuahuaActivity.class);
                break;
            case R.id.activity_server_steward_borrow_bt:
                startActivity(ServerStewardBorrowActivity.class);
                break;
            case R.id.iv_close:
                // There is no break here, so control falls into default, which only breaks; the
                // outcome is the same.
                adLayout.setVisibility(View.GONE);
            default:
                break;
        }
    }

    private void getInfo() {
        WPRetrofitManager.builder().getServerModel().getKeeper(new MyCallBack<KeeperModel>() {

            @Override
            public void successed(final KeeperModel keeperModel, Response response) {
                // An error code resets housekeeperId, but the result list is still checked below,
                // and a non-empty list overwrites the -1.
                if (keeperModel.code.equals("BUSSINESS_HANDLE_ERROR")) {
                    housekeeperId = -1;
                }
                // With a null or empty result list nothing is updated, so earlier values and views
                // remain.
                if (keeperModel == null || keeperModel.getResult() == null || keeperModel.getResult().size() <= 0) {
                }else {
                    // Only the first entry is used; any further housekeepers in the list are
                    // ignored.
                    final KeeperModel.ResultEntity resultEntity=keeperModel.getResult().get(0);
                    housekeeperId = resultEntity.getId();
                    registrationId = resultEntity.getRegistrationId();
                    houseKeepername = resultEntity.getName();
                    houseKeeperAvatar = resultEntity.getHeadPortrait();
                    ((TextView) findViewById(R.id.activity_server_steward_name)).setText(TextFormat.loadTextFormat(resultEntity.getName() + " | 管家"));
                    ((TextView) findViewById(R.id.activity_server_steward_info)).setText(resultEntity.getDetail());
                    // The dial listener is attached only for a non-empty phone. ACTION_DIAL with a
                    // tel: URI opens the dialer with the number filled in rather than placing the
                    // call.
                    if (!resultEntity.getPhone().equals("")){
                    findViewById(R.id.activity_server_steward_phone).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent phoneIntent = new Intent(
                                    "android.intent.action.DIAL",
                                    Uri.parse("tel:" + resultEntity.getPhone()));
                            startActivity(phoneIntent);
                        }
                    });
                    }
                    // Loads the head portrait URL into the avatar view using the base context.
                    ImageLoadHelper.loadRadiusNew(getBaseContext(), resultEntity.getHeadPortrait(), (ImageView) findViewById(R.id.activity_server_steward_image));

                }
            }
        });
    }

    /**
     * Only the string "reflashradius" triggers a badge refresh; null and any other string are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(String refresh) {
        if (refresh != null && refresh.equals("reflashradius")) {
            refreshRedius();
        }
    }

    private void refreshRedius() {

        // Example: a count of 3 shows the text badge "3", and 0 or less hides the badge. The count
        // is fetched twice, once for the test and once for the label.
        if (EMHelper.getInstance().getConsultationAndCommunicationMessageNumber() > 0) {
            bga_zixun.showTextBadge(String.valueOf(EMHelper.getInstance().getConsultationAndCommunicationMessageNumber()));
        } else {
            bga_zixun.hiddenBadge();
        }

        // Counts only PICTURE_LIST entries, passing null for the other two filters, with the same
        // show-or-hide rule as above.
        if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.PICTURE_LIST.toString()}, null) > 0) {
            bga_guahua.showTextBadge(String.valueOf(EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.PICTURE_LIST.toString()}, null)));
        } else {
            bga_guahua.hiddenBadge();
        }
    }


    /**
     * The ad area becomes visible only for a success code with at least one image, and is hidden
     * for an empty list. Any other code leaves its visibility as it was.
     */
    public void getAd() {
        WPRetrofitManager.builder().getHomeModel().enjoyImages(6, new MyCallBack<EnjoyImgModel>() {

            @Override
            public void successed(final EnjoyImgModel enjoyImgModel, Response response) {
                if (enjoyImgModel.code.equals(WPConfig.SUCCESS)) {
                    if (enjoyImgModel.result.size() > 0) {
                        adLayout.setVisibility(View.VISIBLE);
                        BannerHelper.startBanner(ServerStewardActivity.this, layoutActivity, enjoyImgModel.result, new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView baseSliderView) {
                                // Every slide hands the whole response to AdIntentUtils along with
                                // the slider, not the clicked slide view.
                                AdIntentUtils.adJumping(ServerStewardActivity.this, layoutActivity, enjoyImgModel);
                            }
                        });
                    } else {
                        adLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


}
