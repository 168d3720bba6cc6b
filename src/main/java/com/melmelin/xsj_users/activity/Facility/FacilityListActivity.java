/*
 * Shows a paged list of facility services from the server and opens FacilityListItemActivity with
 * the id of a tapped row. The field page drives every request. loadData and a pull-down set it to
 * 1, and a pull-up increments it. When a page after the first fails, the callback steps page back.
 * A first page with rows replaces the adapter, a later page appends to it, and an empty first page
 * swaps the list for tvEmpty. The nested adapter draws each service with an icon and fee text
 * chosen by its service type.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.model.facility.FacilityServiceModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unitview.DialogShow;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 设施预约
 */
public class FacilityListActivity extends BaseActionBarActivity {

    /**
     * Shown in place of listView only when page 1 comes back with no rows.
     */
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.listview_refresh_diver_white)
    PullToRefreshListView listView;
    /**
     * 1-based number of the page the next request asks for. It is shared by both pull directions
     * and by the response callback.
     */
    private int page = 1;
    /**
     * Rows asked for per request, sent together with page.
     */
    private int pageSize = 10;
    /**
     * Replaced each time page 1 returns rows, and reused by later pages through addAll.
     */
    private FacilityServiceAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_list);
        // Binding has to come before loadData, because the response callback writes to listView
        // and tvEmpty.
        ButterKnife.bind(this);
        loadData();
    }

    @Override
    public void init() {
        EMHelper.getInstance().deleteRadius(EMHelper.EMType.FACILITY_SITE);
        setMiddleName("设施预约", true);
        setLeftAndRightListener("设施预约", "我的预约", true, new OnClick() {
            @Override
            public void clicked() {
                startActivity(new Intent(FacilityListActivity.this, FacilityMyOrderActivity.class));
            }
        });
        // OnRefreshListener2 gives pull-down and pull-up separate callbacks. Pull-down reloads
        // from page 1 so the adapter is rebuilt, and pull-up asks for the following page so its
        // rows are appended.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getFacilityServiceList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getFacilityServiceList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FacilityListActivity.this, FacilityListItemActivity.class);
                // The row comes from parent.getItemAtPosition, and its id is sent as the
                // SERVICE_ID extra.
                intent.putExtra("SERVICE_ID", ((FacilityServiceModel.ResultBean.ContentBean) parent.getItemAtPosition(position)).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        // The loading dialog is shown only on this path, and successed dismisses it.
        DialogShow.showDialog(this, "加载中...");
        page = 1;
        getFacilityServiceList();
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sends page and pageSize. The callback runs on success or failure, and both paths end with
     * onRefreshComplete so the pull indicator stops.
     */
    public void getFacilityServiceList() {
        WPRetrofitManager.builder().getFacilityModel().getFacilityServiceList(page, pageSize, new MyCallBack<FacilityServiceModel>() {
            @Override
            public void successed(FacilityServiceModel facilityServiceModel, Response response) {
                DialogShow.dismissDialog();
                if (facilityServiceModel.isSuccess()) {
                    // An empty first page hides the list and shows tvEmpty instead.
                    if (facilityServiceModel.getResult().getContent().size() != 0) {
                        tvEmpty.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The first page builds a new adapter; a later page is added to its rows.
                        if (page == 1) {
                            listView.setAdapter(adapter = new FacilityServiceAdapter(FacilityListActivity.this, R.layout.item_listview_facility, facilityServiceModel.getResult().getContent()));
                        } else {
                            // For example, with pageSize 10 a pull-up after page 1 sends page 2,
                            // and its rows follow the first ten. An empty later page changes
                            // nothing on screen and keeps page at its new value.
                            adapter.addAll(facilityServiceModel.getResult().getContent());
                        }
                    } else if (page == 1) {
                        listView.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }

                } else {
                    // On a server-reported failure, page is stepped back so the next pull-up asks
                    // for the same page again. Page 1 is never lowered below 1.
                    showToast(facilityServiceModel.message);
                    if (page > 1) {
                        page--;
                    }
                }
                listView.onRefreshComplete();
            }

            @Override
            public void failure(RetrofitError error) {
                // MyCallBack's own failure handling runs first, then the same page rollback as a
                // server-reported failure.
                super.failure(error);
                if (page > 1) {
                    page--;
                }
                listView.onRefreshComplete();
            }
        });
    }


    /**
     * Fills item_listview_facility rows from ContentBean items through QuickAdapter's convert.
     */
    public class FacilityServiceAdapter extends QuickAdapter<FacilityServiceModel.ResultBean.ContentBean> {
        public FacilityServiceAdapter(Context context, int layoutResId, List<FacilityServiceModel.ResultBean.ContentBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, FacilityServiceModel.ResultBean.ContentBean item) {
            helper.setText(R.id.tv_service_name, item.getServiceName());
            String feeText;
            // Type 0 gives a green icon and "免费". Type 1 gives orange and a per-hour fee. Any
            // other type gives blue and a per-use fee. For example, type 1 with normalFee 50 gives
            // "￥50/小时".
            if (item.getServiceType() == 0) {
                helper.setImageResource(R.id.img_service_type, R.mipmap.homepage_green);
                feeText = "免费";
            } else if (item.getServiceType() == 1) {
                helper.setImageResource(R.id.img_service_type, R.mipmap.homepage_orange);
                feeText = "￥" + item.getNormalFee() + "/小时";
            } else {
                helper.setImageResource(R.id.img_service_type, R.mipmap.homepage_blue);
                feeText = "￥" + item.getNormalFee() + "/次";
            }
            TextView itemFeeTv = (TextView) helper.getView(R.id.tv_service_fee);
            itemFeeTv.setText(feeText);
            // Colors the fee so "￥" is black, the number is color_ffae00 and the unit suffix is
            // black. The suffix "/次" is 2 characters long and "/小时" is 3, so the offsets differ.
            // For example, "￥50/次" has length 5: positions 1–3 are "50" and 3–5 are "/次". Type 0,
            // and any type other than 1 or 2, keeps plain text.
            if (item.getServiceType() == 2) {
                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.BLACK);
                ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
                ForegroundColorSpan span3 = new ForegroundColorSpan(Color.BLACK);
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder(itemFeeTv.getText().toString());
                ssBuilder.setSpan(span1, 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssBuilder.setSpan(span3, feeText.length() - 2, feeText.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ssBuilder.setSpan(span2, 1, feeText.length() - 2,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                itemFeeTv.setText(ssBuilder);
            } else if (item.getServiceType() == 1) {
                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.BLACK);
                ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
                ForegroundColorSpan span3 = new ForegroundColorSpan(Color.BLACK);
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder(itemFeeTv.getText().toString());
                ssBuilder.setSpan(span1, 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssBuilder.setSpan(span3, feeText.length() - 3, feeText.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ssBuilder.setSpan(span2, 1, feeText.length() - 3,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                itemFeeTv.setText(ssBuilder);
            }
            // The extra icon is shown only when extraInfoList is non-null and has at least one
            // entry.
            if (item.getExtraInfoList() != null && item.getExtraInfoList().size() != 0) {
                helper.getView(R.id.img_extra).setVisibility(View.VISIBLE);

            } else {
                helper.getView(R.id.img_extra).setVisibility(View.GONE);
            }
            // default_big_pic is used both while the thumbnail loads and if loading fails.
            Glide.with(FacilityListActivity.this).load(item.getThumbnail()).placeholder(R.mipmap.default_big_pic).error(R.mipmap.default_big_pic).into((ImageView) helper.getView(R.id.img_service));
        }
    }

}
