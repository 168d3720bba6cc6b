/*
 * Shows one coupon. init reads a JSON string from the "string" intent extra. setData parses it
 * into a UserJuanModel.ContentEntity and fills the image, a QR code of its serial, the validity
 * period, title, description and serial. loadData is a second route: it fetches the coupon by
 * dicountCodeId from the server and fills the same views from the reply.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.helper.QRCodeHelper;
import com.melmelin.xsj_users.model.EnjoyDetailModel;
import com.melmelin.xsj_users.model.UserJuanModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;

import java.lang.reflect.Type;

import retrofit.client.Response;

/**
 * @描述: 优惠券
 */
public class UserJuanDetailActivity extends BaseActionBarActivity {

    @Bind(R.id.img_juan)
    ImageView imgHead;
    @Bind(R.id.tv_user_quan_detail_erweima)
    ImageView imgCode;
    @Bind(R.id.tv_user_quan_detail_time)
    TextView tvTime;
    @Bind(R.id.tv_user_quan_detail_title)
    TextView tvTitle;
    @Bind(R.id.tv_user_quan_detail_money)
    TextView tvContent;
    @Bind(R.id.tv_user_quan_detail_nummber)
    TextView tvCode;

    /**
     * Id that loadData sends to getDiscount; it starts at 0.
     */
    private int dicountCodeId;
    /**
     * JSON of the coupon from the launching intent. setData needs it to be valid, non-null JSON
     * for a ContentEntity.
     */
    private String string = "";
    private UserJuanModel.ContentEntity datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_quan_detail);
        setMiddleName("优惠券", true);
    }

    @Override
    public void init() {
        // setData runs immediately, so the extra must already be on the intent when init is
        // called.
        string = getIntent().getStringExtra("string");
        this.setData();
    }

    @Override
    public void loadData() {
        WPRetrofitManager.builder().getHomeModel().getDiscount(dicountCodeId, new MyCallBack<EnjoyDetailModel>() {
            @Override
            public void successed(EnjoyDetailModel enjoyDetailModel, Response response) {
                // The progress dialog is dismissed before the success check, so it closes on both
                // outcomes.
                DialogShow.dismissDialog();
                if (enjoyDetailModel.isSuccess()) {
                    showToast(enjoyDetailModel.message);
                    ImageLoadHelper.loadRadius(UserJuanDetailActivity.this, enjoyDetailModel.result.imgPath, imgHead);
                    // The QR text is the fixed prefix followed by the serial. setData builds the
                    // same text, so both routes give one coupon the same code.
                    imgCode.setImageBitmap(QRCodeHelper.creat("type=YHJ;serial=" + enjoyDetailModel.result.serial));
                    // Here start and end pass through TextFormat.cutTime, while setData uses
                    // loadTextFormat.
                    tvTime.setText(TextFormat.cutTime(enjoyDetailModel.result.start) + "-" + TextFormat.cutTime(enjoyDetailModel.result.end));
                    tvTitle.setText(TextFormat.loadTextFormat(enjoyDetailModel.result.title));
                    tvContent.setText(TextFormat.loadTextFormat(enjoyDetailModel.result.description));
                    tvCode.setText(TextFormat.loadTextFormat(enjoyDetailModel.result.serial));
                } else {
                    showToast(enjoyDetailModel.message);
                }
            }
        });
    }

    @Override
    public void setData() {
        // Gson maps the intent JSON onto ContentEntity fields by name; fields absent from the JSON
        // stay null.
        Type fromJsonType = new TypeToken<UserJuanModel.ContentEntity>() {
        }.getType();
        datas = new Gson().fromJson(string, fromJsonType);
        imgCode.setImageBitmap(QRCodeHelper.creat("type=YHJ;serial=" + datas.serial));
        ImageLoadHelper.loadRadius(this, datas.imgPath, imgHead);
        // The period row is shown only when both ends are present; otherwise it is hidden rather
        // than showing half a range.
        if (datas.start != null && datas.end != null) {
            tvTime.setText(TextFormat.loadTextFormat(datas.start) + "-" + TextFormat.loadTextFormat(datas.end));
        } else {
            tvTime.setVisibility(View.GONE);
        }
        tvContent.setText(TextFormat.loadTextFormat(datas.description));
        tvCode.setText(TextFormat.loadTextFormat(datas.serial));
        tvTitle.setText(TextFormat.loadTextFormat(datas.title));
    }

    @Override
    public void onClick(View v) {

    }
}
