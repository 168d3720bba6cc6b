/*
 * Shows a parcel's number, receiver phone and pickup address from the intent, then fetches its
 * tracking text. onCreate starts the mailTrace request, and when the reply arrives the callback
 * writes into tvTrace, which init looked up.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.StringResultModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;

import retrofit.client.Response;

/**
 * 快递详情：单号、收件人手机、取件地址（"mailNo"、"receiverMobile"、"pickMailAddr"），以及
 * mailTrace 查到的物流信息。
 */
public class MailOrderDetailActivity extends BaseActionBarActivity {

    /**
     * Kept as a field because the mailTrace callback fills it later, outside init.
     */
    TextView tvTrace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_order_detail);
        setMiddleName("快递详情", true);
        loadData();
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_mail_detail_no)).setText(getIntent().getStringExtra("mailNo"));
        ((TextView) findViewById(R.id.tv_mail_detail_mobile)).setText(getIntent().getStringExtra("receiverMobile"));
        ((TextView) findViewById(R.id.tv_mail_detail_addr)).setText(getIntent().getStringExtra("pickMailAddr"));
        tvTrace = (TextView) findViewById(R.id.tv_mail_detail_trace);
    }

    @Override
    public void loadData() {
        // The same mailNo extra that init shows is sent as the query.
        WPRetrofitManager.builder().getMailServiceModel().mailTrace(getIntent().getStringExtra("mailNo"), new MyCallBack<StringResultModel>() {
            @Override
            public void successed(StringResultModel stringResultModel, Response response) {
                // On a failed result the server's message is shown as a toast, and the trace view
                // keeps its layout text.
                if (stringResultModel.isSuccess()) {
                    tvTrace.setText(stringResultModel.getResult());
                } else {
                    showToast(stringResultModel.message);
                }
            }
        });
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }
}
