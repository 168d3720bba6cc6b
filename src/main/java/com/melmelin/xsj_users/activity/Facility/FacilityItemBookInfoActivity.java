/*
 * Shows a booking summary for one facility item and submits the booking. init reads the item, time
 * range and fee from the launching intent and the booker from stored preferences, then calls
 * setData to format the screen and compute the total cost. The booker fields are shared state: the
 * customer-name click sends them to an editing screen, onActivityResult writes the edited values
 * back, and the submit click sends them to the server. A successful submit opens the success
 * screen and closes this one.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.facility.FacilityBuyTicketResultModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.DateUtils;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unitview.DialogShow;

import java.math.BigDecimal;
import java.util.Calendar;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FacilityItemBookInfoActivity extends BaseActionBarActivity {

    @Bind(R.id.item_fee_tv)
    TextView itemFeeTv;
    @Bind(R.id.item_fee_desc_tv)
    TextView itemFeeDescTv;
    @Bind(R.id.item_name_tv)
    TextView itemNameTv;
    @Bind(R.id.line_view_1)
    View lineView1;
    @Bind(R.id.book_customer_name_tv)
    TextView bookCustomerNameTv;
    @Bind(R.id.line_view_2)
    View lineView2;
    @Bind(R.id.book_customer_phone_tv)
    TextView bookCustomerPhoneTv;
    @Bind(R.id.book_customer_name_sex_tv)
    TextView bookCustomerNameSexTv;
    @Bind(R.id.line_view_3)
    View lineView3;
    @Bind(R.id.book_time_total_tv)
    TextView bookTimeTotalTv;
    @Bind(R.id.book_time_desc_tv)
    TextView bookTimeDescTv;
    @Bind(R.id.line_view_7)
    View lineView7;
    @Bind(R.id.book_amount_tv)
    TextView bookAmountTv;
    @Bind(R.id.book_amount_desc_tv)
    TextView bookAmountDescTv;
    @Bind(R.id.submit_order_btn)
    Button submitOrderBtn;
    View lineView6;

    /**
     * These start empty. init replaces them from preferences, and a returned edit replaces them
     * again. The submit check reads whatever they hold at that moment.
     */
    String userName = "";
    String userGender = "";
    String userPhone = "";
    /**
     * Comes from the "IS_BLOCK" extra, defaulting to 0, and is passed unchanged to the booking
     * request.
     */
    int bookType = 0;
    private String chooseDate = "";
    /**
     * setData expects both times as "yyyy-MM-dd HH:mm". It parses beginTime with that pattern and
     * takes the part after the space from each time, so a value with no space fails there.
     */
    private String beginTime = "";
    private String endTime = "";
    private String interval = "";
    private String itemName = "";
    /**
     * Both itemFee and interval must be numeric strings, because setData parses them as doubles to
     * compute the total.
     */
    private String itemFee = "";
    private int siteServiceId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_item_book_info);
        // Binding runs after setContentView so the bound views exist when init and setData write
        // to them.
        ButterKnife.bind(this);
    }

    @Override
    public void init() {
        // getStringExtra returns null for any key the caller did not put, and a null here reaches
        // the parsing in setData.
        Intent intent = getIntent();
        chooseDate = intent.getStringExtra("CHOOSE_DATE");
        beginTime = intent.getStringExtra("BEGIN_TIME");
        endTime = intent.getStringExtra("END_TIME");
        interval = intent.getStringExtra("INTERVAL");
        itemName = intent.getStringExtra("ITEM_NAME");
        itemFee = intent.getStringExtra("ITEM_FEE");
        bookType = intent.getIntExtra("IS_BLOCK", 0);
        siteServiceId = intent.getIntExtra("ID", 0);
        setMiddleName("预约信息", true);
        userName = PreferenceGlobal.getUserName();
        // An empty stored user name falls back to the link name.
        if (userName.equals("")) {
            userName = PreferenceGlobal.getLinkName();
        }
        userGender = PreferenceGlobal.getSex();
        userPhone = PreferenceGlobal.getPhone();
        bookCustomerNameSexTv.setText(userName + " " + userGender);
        bookCustomerPhoneTv.setText(userPhone);
        // setData must come after the extras are read, because it formats them.
        setData();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void setData() {
        itemNameTv.setText(itemName);
        itemFeeTv.setText(itemFee);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.strToDate(beginTime,"yyyy-MM-dd HH:mm"));
        // Calendar months are zero-based, hence the +1. The text reads year年month月day日 followed by
        // the start clock time, "~" and the end clock time, e.g. ending "09:00~11:00".
        bookTimeDescTv.setText(calendar.get(Calendar.YEAR)+"年"
                +(calendar.get(Calendar.MONTH)+1)+"月"
                +calendar.get(Calendar.DAY_OF_MONTH)+"日"+beginTime.split(" ")[1]
                +"~"+endTime.split(" ")[1]);
        // With itemFee "30", s is "￥30/小时": length 6, currency sign at index 0, number at 1..3,
        // and the three-character unit at 3..6.
        String s = "￥" + itemFee + "/小时";
        itemFeeTv.setText(s);
        String s1 = "总计" + interval + "小时";
        bookTimeTotalTv.setText(s1);
        // The styled builders are built from the text just set, so they match s and s1 character
        // for character, and the span indexes computed from s and s1 apply to them.
        SpannableStringBuilder s_style = new SpannableStringBuilder(itemFeeTv.getText().toString());
        SpannableStringBuilder s1_style = new SpannableStringBuilder(bookTimeTotalTv.getText().toString());
        //自定义CharacterStyle
        ForegroundColorSpan redSpan = new ForegroundColorSpan(
                Color.BLACK);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.color_ffae00));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLACK);

        // prefix and unit in black, the number in between highlighted
        s_style.setSpan(redSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The end offsets assume the unit suffix is exactly three characters; changing the suffix
        // means changing the 3.
        s_style.setSpan(blueSpan, s.length() - 3, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        s_style.setSpan(greenSpan, 1, s.length() - 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // With interval "2", s1 is "总计2小时": length 5, black prefix at 0..2, highlighted number at
        // 2..3, black suffix at 3..5.
        s1_style.setSpan(redSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s1_style.setSpan(blueSpan, s1.length() - 2, s1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        s1_style.setSpan(greenSpan, 2, s1.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        itemFeeTv.setText(s_style);
        bookTimeTotalTv.setText(s1_style);
        // Example: fee "12.5" and interval "3" give 37.5. BigDecimal rounds the exact double
        // half-up to two places, and String.valueOf drops trailing zeros, so the screen shows
        // "￥37.5", and 60 shows as "￥60.0".
        double bookAmount = Double.valueOf(itemFee) * Double.valueOf(interval);
        BigDecimal bd = new BigDecimal(bookAmount);
        bookAmount = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String bookAmountStr = String.valueOf(bookAmount);
        bookAmountTv.setText("￥" + bookAmountStr);
        // With no booker name, the booker rows and their divider are hidden. A successful edit
        // result shows them again.
        if (userName == null || userName.equals("")) {
            bookCustomerPhoneTv.setVisibility(View.GONE);
            bookCustomerNameSexTv.setVisibility(View.GONE);
            lineView2.setVisibility(View.GONE);
        } else {
            bookCustomerPhoneTv.setVisibility(View.VISIBLE);
            bookCustomerNameSexTv.setVisibility(View.VISIBLE);
            lineView2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @butterknife.OnClick(R.id.book_customer_name_tv)
    public void setBookCustomerNameTvOnclick() {
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putString("userGender", userGender);
        bundle.putString("userPhone", userPhone);
        bundle.putInt("type", 0);
        startActivityForResult(FacilityBookUserInfoActivity.class, bundle, 0);
    }

    @butterknife.OnClick(R.id.submit_order_btn)
    public void setSubmitOrderBtn() {
        if (userName != null && !userName.equals("") && userPhone != null && !userPhone.equals("")) {
            // The progress dialog opened here is dismissed in both callbacks, so it closes on
            // success, on a server-reported failure and on a network error.
            DialogShow.showDialog(FacilityItemBookInfoActivity.this, "正在提交");
            WPRetrofitManager.builder().getFacilityModel().bookForSite(siteServiceId, beginTime, endTime, userName, userPhone,
                    bookType, new MyCallBack<FacilityBuyTicketResultModel>() {
                        @Override
                        public void successed(FacilityBuyTicketResultModel facilityBuyTicketResultModel, Response response) {
                            DialogShow.dismissDialog();
                            // On success, the new booking id is passed to the success screen as a
                            // string. finish() removes this screen, so going back does not lead to
                            // a second submit.
                            if (facilityBuyTicketResultModel.isSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", facilityBuyTicketResultModel.getResult().getId() + "");
                                startActivity(FacilityBookSuccessActivity.class, bundle);
                                finish();
                            } else {
                                showToast(facilityBuyTicketResultModel.message);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // The shared callback's own failure handling runs first, then the
                            // dialog is closed.
                            super.failure(error);
                            DialogShow.dismissDialog();
                        }
                    });
        } else {
            showToast("请完善预约人信息");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            userName = data.getStringExtra("userName");
            userGender = data.getStringExtra("userGender");
            userPhone = data.getStringExtra("userPhone");
            bookCustomerNameSexTv.setText(userName + " " + userGender);
            bookCustomerPhoneTv.setText(userPhone);
            bookCustomerPhoneTv.setVisibility(View.VISIBLE);
            bookCustomerNameSexTv.setVisibility(View.VISIBLE);
            lineView2.setVisibility(View.VISIBLE);
        }
    }
}
