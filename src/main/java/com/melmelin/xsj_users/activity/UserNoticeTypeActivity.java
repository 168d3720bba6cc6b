package com.melmelin.xsj_users.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.model.UserIntegral;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.client.Response;

/**
 * @Description :我的消息通知分类界面
 */
public class UserNoticeTypeActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * One tappable row per category; onClick uses the row's id to pick the screen to open.
     */
    RelativeLayout layout_notice;
    RelativeLayout layout_active;
    RelativeLayout layout_life;
    BGABadgeRelativeLayout bga_all;
    BGABadgeRelativeLayout bga_active;
    BGABadgeRelativeLayout bga_life;
    TextView tvNummber;
    TextView tvTime;
    TextView tvTime2;
    TextView tvTime3;
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activityser_notice_type);
        setMiddleName("消息通知", true);
    }

    /**
     * Stamps all three rows with today's date as zero-padded yyyy-MM-dd, in the device's default
     * time zone.
     */
    @Override
    public void init() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date currentTime = new Date(System.currentTimeMillis());
        String date = format.format(currentTime);
        tvNummber = (TextView) findViewById(R.id.tv_notice_nummber);
        layout_notice = (RelativeLayout) findViewById(R.id.layout_type_news1);
        layout_active = (RelativeLayout) findViewById(R.id.layout_type_news2);
        layout_life = (RelativeLayout) findViewById(R.id.layout_type_news3);

        // Each time label is looked up inside its own row, so its id must sit in that row's
        // layout. Otherwise findViewById returns null and setText below throws.
        tvTime = (TextView) layout_notice.findViewById(R.id.tv_type_time);
        tvTime2 = (TextView) layout_active.findViewById(R.id.tv_type_time2);
        tvTime3 = (TextView) layout_life.findViewById(R.id.tv_type_time3);

        bga_all = (BGABadgeRelativeLayout) findViewById(R.id.bga_type_news1);
        bga_active = (BGABadgeRelativeLayout) findViewById(R.id.bga_type_news2);
        bga_life = (BGABadgeRelativeLayout) findViewById(R.id.bga_type_news3);

        layout_notice.setOnClickListener(this);
        layout_active.setOnClickListener(this);
        layout_life.setOnClickListener(this);

        tvTime.setText(date);
        tvTime2.setText(date);
        tvTime3.setText(date);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {

    }

    /**
     * Rows 1 and 2 open the same list screen, told apart only by the "type" extra ("1" or "2").
     * Row 3 opens a separate screen with no extra, so "3" is only kept in the field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_type_news1://通知
                type = "1";
                startActivity(new Intent().putExtra("type", type).setClass(this, UserNoticeActivity.class));
                break;
            case R.id.layout_type_news2://活动
                type = "2";
                startActivity(new Intent().putExtra("type", type).setClass(this, UserNoticeActivity.class));
                break;
            case R.id.layout_type_news3://公告
                type = "3";
                startActivity(new Intent().setClass(this, UserAnnouncementActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Counts are recomputed on every return to this screen, so badges follow messages read
     * elsewhere. A count of zero or less hides the badge instead of showing "0". Only the first
     * and third rows get a badge here.
     */
    @Override
    public void onResume() {
        super.onResume();
        int radius = EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.BULTER_GROUPCHAT.toString()}, null);
        if (radius > 0) {
            bga_all.showTextBadge(String.valueOf(radius));
        } else {
            bga_all.hiddenBadge();
        }
        int radius2 = EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.GOOD_LIFE.toString()}, null);
        if (radius2 > 0) {
            bga_life.showTextBadge(String.valueOf(radius2));
        } else {
            bga_life.hiddenBadge();
        }
    }

    /**
     * 通知未读数量
     */
    private void noticeNotReadNummber() {
        // Acts only when the response reports success. A result of 0 or less hides the count label
        // rather than showing "0".
        WPRetrofitManager.builder().getHomeModel().noticeNotRead(new MyCallBack<UserIntegral>() {
            @Override
            public void successed(UserIntegral userIntegral, Response response) {
                if (userIntegral.isSuccess()) {
                    if (userIntegral.result <= 0) {
                        tvNummber.setVisibility(View.GONE);
                    } else {
                        tvNummber.setVisibility(View.VISIBLE);
                        tvNummber.setText("" + userIntegral.result);
                    }
                }
            }
        });
    }
}
