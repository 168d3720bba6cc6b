/*
 * Shows a ticket order screen. It reads the service name, id and ticket list from the intent,
 * lists one row per ticket type with minus and plus buttons and an editable count, and fills in
 * the booker's name, gender and phone from saved preferences. Per-row counts live in num, indexed
 * by list position, and every change runs countAmount, which recomputes the total count, the price
 * and the JSON string tickets. Tapping the name row opens a user-info screen whose OK result
 * replaces the booker details. Submit checks the name, the phone and the count, sends tickets to
 * the booking call, and on success opens the order detail.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.facility.FacilityBuyTicketResultModel;
import com.melmelin.xsj_users.model.facility.FacilityServiceDetailModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unitview.DialogShow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @属性 订票页面
 */
public class FacilityItemBookTicketInfoActivity extends BaseActionBarActivity {

    /**
     * The view fields below are assigned by the view binder, which writes them directly, so they
     * cannot be private.
     */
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
    @Bind(R.id.list_ticket)
    ListView listTicket;
    @Bind(R.id.ticket_amount)
    TextView ticketAmount;
    @Bind(R.id.layout_ticket)
    LinearLayout layoutTicket;
    @Bind(R.id.line_view_7)
    View lineView7;
    @Bind(R.id.book_amount_tv)
    TextView bookAmountTv;
    @Bind(R.id.book_amount_desc_tv)
    TextView bookAmountDescTv;
    @Bind(R.id.submit_order_btn)
    Button submitOrderBtn;
    @Bind(R.id.item_name_tv)
    TextView itemNameTv;
    //用户姓名
    String userName = "";
    //用户性别
    String userGender = "";
    //用户联系方式
    String userPhone = "";
    private SelectTicketAdapter adapter;
    /**
     * Falls back to 0 when the intent has no ID extra.
     */
    private int siteServiceId;
    private String itemName = ""; // 服务项目名称
    /**
     * Total number of tickets across all types, rebuilt by countAmount. Submit refuses to send
     * while it is below 1.
     */
    int count = 0;  //计数票数
    /**
     * Sum over ticket types of count times normal fee, rebuilt from zero by each countAmount.
     */
    BigDecimal amount = new BigDecimal(0);
    int i = 0;
    /**
     * Incremented only to number the afterTextChanged log lines.
     */
    int j = 0;
    /**
     * Holds one map with keys ticketId and num for each ticket type whose count is non-zero. It is
     * cleared and refilled on every countAmount.
     */
    private List<Map<String, Integer>> myTicket=new ArrayList<>();
    /**
     * Ticket types from the intent. A position in this list is also the row position in the
     * adapter and the index into num.
     */
    List<FacilityServiceDetailModel.FacilityService.TicketListBean> data = new ArrayList<>();
    /**
     * JSON form of myTicket, sent as the order body. For two tickets of id 5 it is a one-element
     * array with ticketId 5 and num 2. It stays null until countAmount first runs, which happens
     * before count can reach 1.
     */
    String tickets;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_item_book__ticket_info);
        ButterKnife.bind(this);
    }
    /**
     * Chosen count per ticket type, sized to data in init and changed by the row buttons and the
     * watcher.
     */
    int[] num ;
    @Override
    public void init() {
        // Writes to bound views, so it needs ButterKnife.bind from onCreate to have run already.
        // The intent must carry TICKET_LIST, because num is sized from it.
        Intent intent = getIntent();
        itemName = intent.getStringExtra("ITEM_NAME");
        siteServiceId = intent.getIntExtra("ID", 0);
        data = (List<FacilityServiceDetailModel.FacilityService.TicketListBean>) intent.getSerializableExtra("TICKET_LIST");
        num = new int[data.size()];
        for(int i=0;i<data.size();i++){
            num[i]=0;
        }
        itemNameTv.setText(itemName);
        setMiddleName("确认订单", true);

        adapter = new SelectTicketAdapter(this, R.layout.item_facility_ticket, data);
        listTicket.setAdapter(adapter);
        // Fixes the list height from the row count, so all ticket rows take space at once.
        setListViewHeightBasedOnChildren(listTicket);
        // 获取用户信息
        userName = PreferenceGlobal.getUserName();
        // When the stored user name is empty, the link name is used in its place.
        if (userName.equals("")){
            userName = PreferenceGlobal.getLinkName();
        }
        userGender = PreferenceGlobal.getSex();
        userPhone = PreferenceGlobal.getPhone();
        bookCustomerNameSexTv.setText(userName+" "+userGender);
        bookCustomerPhoneTv.setText(userPhone);
        // Applies the visibility rule for the booker rows now that userName is known.
        setData();
    }


    @Override
    public void loadData() {

    }

    @Override
    public void setData() {
        // The phone row, the name and gender row and their divider are shown only when there is a
        // non-empty name. Otherwise all three are hidden.
        if (userName != null && !userName.equals("")) {
            bookCustomerPhoneTv.setVisibility(View.VISIBLE);
            bookCustomerNameSexTv.setVisibility(View.VISIBLE);
            lineView2.setVisibility(View.VISIBLE);
        } else {
            bookCustomerPhoneTv.setVisibility(View.GONE);
            bookCustomerNameSexTv.setVisibility(View.GONE);
            lineView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 点击进入用户信息界面
     */
    @butterknife.OnClick(R.id.book_customer_name_tv)
    public void setBookCustomerNameTvOnclick() {
        // Passes the current booker details and type 0 to the user-info screen. Request code 0
        // comes back through onActivityResult.
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putString("userGender", userGender);
        bundle.putString("userPhone", userPhone);
        bundle.putInt("type",0);
        startActivityForResult(FacilityBookUserInfoActivity.class, bundle, 0);
    }

    /**
     * 点击购买门票
     */
    @butterknife.OnClick(R.id.submit_order_btn)
    public void setSubmitOrderBtn() {
        // Booker name and phone must both be non-empty before the ticket count is checked.
        if (userName != null && !userName.equals("") && userPhone != null && !userPhone.equals("")) {

            if (count < 1) {
                String msg = "请填写购票数量";
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            } else {
                DialogShow.showDialog(this, "正在提交");
                PLOG.jLog().d("tickets--" + tickets);
                // Sends the service id, the tickets JSON, the booker name and phone, and a fixed
                // 0.
                WPRetrofitManager.builder().getFacilityModel().bookForTicketV2(
                        siteServiceId, tickets, userName, userPhone,0,
                        new MyCallBack<FacilityBuyTicketResultModel>() {
                            @Override
                            public void successed(FacilityBuyTicketResultModel facilityBuyTicketResultModel, Response response) {
                                DialogShow.dismissDialog();
                                // On success the order detail opens with the returned id, and this
                                // screen finishes so that back does not return to a submitted
                                // form.
                                if (facilityBuyTicketResultModel.isSuccess()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ID",facilityBuyTicketResultModel.getResult().getId());
                                    startActivity(FacilityOrderDetailActivity.class,bundle);
                                    finish();
                                } else {
                                    DialogShow.dismissDialog();
                                    showToast(facilityBuyTicketResultModel.message);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // The base callback handles the error first, then the progress
                                // dialog is closed.
                                super.failure(error);
                                DialogShow.dismissDialog();
                            }
                        });
            }
        } else {
            showToast("请完善预约人信息");
        }
    }

    /**
     * 获取预约信息并修改
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK is taken as new booker details, whatever the request code. The three views
        // are made visible without the empty-name check that setData applies.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            userName = data.getStringExtra("userName");
            userGender = data.getStringExtra("userGender");
            userPhone = data.getStringExtra("userPhone");
            bookCustomerNameSexTv.setText(userName+" "+userGender);
            bookCustomerPhoneTv.setText(userPhone);
            bookCustomerPhoneTv.setVisibility(View.VISIBLE);
            bookCustomerNameSexTv.setVisibility(View.VISIBLE);
            lineView2.setVisibility(View.VISIBLE);
        }
    }

    //适配器
    public class SelectTicketAdapter extends QuickAdapter<FacilityServiceDetailModel.FacilityService.TicketListBean> {
        public SelectTicketAdapter(Context context, int layoutResId, List<FacilityServiceDetailModel.FacilityService.TicketListBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final BaseAdapterHelper helper, final FacilityServiceDetailModel.FacilityService.TicketListBean item) {
            // 门票名称和费用
            helper.setText(R.id.tv_ticket_name,item.getTicketName());
            // For a fee rendering as 30 the text is "30/人次", five characters. The span from 0 to 3
            // ("30/") is yellow and the span from 3 to 5 ("人次") is black.
            String tvFee = item.getNormalFee() + "/人次";
            TextView itemFeeTv = (TextView) helper.getView(R.id.tv_ticket_fee);
            itemFeeTv.setText(tvFee);
            ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.BLACK);
            ForegroundColorSpan fcsYellow = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
            // The builder starts from the text just set, which equals tvFee, so the span offsets
            // computed from tvFee line up.
            SpannableStringBuilder ssb = new SpannableStringBuilder(itemFeeTv.getText().toString());
            ssb.setSpan(fcsBlue, tvFee.length() - 2, tvFee.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(fcsYellow, 0, tvFee.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            itemFeeTv.setText(ssb);

            // 门票的模板（包含：减号、加号、门票数量）
            final TextView tvCut = (TextView) helper.getView(R.id.minus);
            final TextView tvAdd = (TextView) helper.getView(R.id.add);
            final EditText etTicketNum = (EditText) helper.getView(R.id.et_ticket_num);
            // The count is reset from num on every bind, so a reused row view shows the count for
            // its current position; the watcher of an earlier bind is removed first.
            etTicketNum.removeTextChangedListener((MyTextWatcher) etTicketNum.getTag(R.id.et_ticket_num));
            etTicketNum.setText(num[helper.getPosition()]+"");
            // The minus button only acts above 0, so a count never goes negative. Its setText
            // fires this row's watcher, which finds num already equal and skips a second
            // recompute.
            tvCut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // helper.getPosition is read at click time, so a reused row acts on the
                    // position it currently shows.
                    PLOG.jLog().d("tickets-cut--"+helper.getPosition());
                    if (num[helper.getPosition()] != 0){
                        num[helper.getPosition()] --;
                        EditText etRoomCount = (EditText) helper.getView(R.id.et_ticket_num);
                        etRoomCount.setText(num[helper.getPosition()]+"");
                        countAmount();
                    }
                }
            });
            // The plus button has no upper bound. The new text is set before countAmount so the
            // field and the total agree.
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PLOG.jLog().d("tickets-add--"+helper.getPosition());
                        num[helper.getPosition()] ++;
                        EditText etRoomCount = (EditText) helper.getView(R.id.et_ticket_num);
                        etRoomCount.setText(num[helper.getPosition()]+"");
                        countAmount();
                }
            });
            // The watcher keeps the position of this bind and the minus view whose background it
            // switches.
            MyTextWatcher watcher=new MyTextWatcher(helper.getPosition());
            watcher.setView(tvCut);
            etTicketNum.addTextChangedListener(watcher);
            // The watcher is stored in the view's tag so the next bind of this view can find and
            // remove it.
            etTicketNum.setTag(R.id.et_ticket_num, watcher);

        }
    }

    /**
     * Keeps num[mPosition] in step with text typed into a row's count field, and switches the
     * row's minus icon between two drawables.
     */
    class MyTextWatcher implements TextWatcher {
        private View view;
        private int mPosition;

        //构造方法，传入当前item的position
        public MyTextWatcher(int position) {
            mPosition = position;
        }
        public void setView(View view){
            this.view=view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            PLOG.jLog().d("afterTextChanged---" + j++);


            // Empty text is ignored, so num keeps its previous value. A typed value updates num,
            // the total and tickets.
            if (!s.toString().isEmpty()) {
                String s1 = s.toString();
                // Text "0" shows R.mipmap.minus and any other text shows R.mipmap.minus_cut.
                if (s1.equals("0")) {
                    view.setBackgroundResource(R.mipmap.minus);
                } else {
                    view.setBackgroundResource(R.mipmap.minus_cut);
                }
                // Recomputes only when the typed value differs from num. When a button has already
                // updated num and then set the text, this avoids running countAmount twice.
                if (!(Integer.valueOf(s1).equals(num[mPosition]))) {
                    num[mPosition] = Integer.valueOf(s1);
                    countAmount();
                }
            }
        }
    }
    /**
     * Walks data in order, with i matching the index into num. For num [2, 0, 1] and fees 30, 50
     * and 20, count becomes 3, amount becomes 80, and myTicket gets two maps, for the first and
     * third types.
     */
    public void countAmount() {
        count = 0;
        amount = new BigDecimal(0);
        myTicket.clear();
        int i=0;
        for (FacilityServiceDetailModel.FacilityService.TicketListBean bean : data) {


            if (num[i] != 0) {
                // The product of count and fee is turned into a BigDecimal and added to the
                // running total.
                amount = new BigDecimal(num[i]*(bean.getNormalFee())).add(amount);
                count += num[i];
                Map<String, Integer> map =new HashMap<>();
                map.put("ticketId",bean.getId());
                map.put("num",num[i]);
                myTicket.add(map);
            }
            i++;
        }
        ticketAmount.setText(count + "");
        // The total is rounded to two places half-up, so 80 shows as ￥80.00 and 12.345 as ￥12.35.
        bookAmountTv.setText("￥" + amount.setScale(2, BigDecimal.ROUND_HALF_UP));
        tickets= JSON.toJSONString(myTicket);
        PLOG.jLog().d("tickets--" + tickets);
        PLOG.jLog().d("tickets-num-" + JSON.toJSONString(num));
    }



    /**
     * Sets the list height to a fixed 45dp per row instead of measuring the rows. Three tickets at
     * a density of 2 give 270 pixels. Nothing changes when the list has no adapter.
     */
    public  void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // 每项按 45dp 计算总高度
        totalHeight = (int) dipToPixels(this, 45) *  listAdapter.getCount();

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }
}
