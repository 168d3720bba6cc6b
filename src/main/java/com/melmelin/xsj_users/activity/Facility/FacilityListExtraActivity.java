/*
 * Shows the extra-info entries of one facility service in a RecyclerView laid out by
 * ScrollZoomLayoutManager, with a "第n/m位" counter beneath. init reads the service id, attaches a
 * scroll listener, installs the layout manager and requests the list. The response builds the
 * adapter and sets the counter to 1 of the list size. After that, every scroll-state change
 * recomputes the counter from the layout manager's current position. setOrder is the only writer
 * of tvOrder, and it colors the number part differently from the surrounding characters.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.FacilityExtraInfoAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.facility.FacilityExtraModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.speedrecyclerview.CenterScrollListener;
import com.melmelin.xsj_users.unit.speedrecyclerview.ScrollZoomLayoutManager;

import java.util.List;

import retrofit.client.Response;

/**
 * 设施私人教练
 */
public class FacilityListExtraActivity extends BaseActionBarActivity {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private FacilityExtraInfoAdapter adapter;
    /**
     * Service id from the "id" extra, or 0 when the extra is absent.
     */
    private int id;
    /**
     * Holds the position counter written by setOrder.
     */
    @Bind(R.id.tv_order)
    TextView tvOrder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_list_extra);
        ButterKnife.bind(this);
    }

    @Override
    public void init() {
        setMiddleName("私人教练", true);
        id = getIntent().getIntExtra("id", 0);
        // The second argument is 1dp converted to whole pixels by Dp2px.
        final ScrollZoomLayoutManager scrollZoomLayoutManager = new ScrollZoomLayoutManager(this, Dp2px(1));
        recyclerView.addOnScrollListener(new CenterScrollListener() {
            /**
             * Callback method to be invoked when RecyclerView's scroll state changes.
             *
             * @param recyclerView The RecyclerView whose scroll state has changed.
             * @param newState     The updated scroll state. One of {@link #SCROLL_STATE_IDLE},
             *                     {@link #SCROLL_STATE_DRAGGING} or {@link #SCROLL_STATE_SETTLING}.
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Adds 1 so that position 0 reads as 1, matching the setOrder(1, …) made after
                // loading.
                setOrder(scrollZoomLayoutManager.getCurrentPosition() + 1, scrollZoomLayoutManager.getItemCount());

            }
        });

        recyclerView.setLayoutManager(scrollZoomLayoutManager);
        getFacilityExtraList(id);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel. For example, density 1.5 turns 1dp into 1.5 + 0.5 = 2.0, which is 2.
     */
    public int Dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Each response replaces the adapter with a new FacilityExtraInfoAdapter and resets the
     * counter to the first of list.size() entries.
     */
    public void getFacilityExtraList(int id) {
        WPRetrofitManager.builder().getFacilityModel().getFacilityExtra(id, new MyCallBack<FacilityExtraModel>() {
            @Override
            public void successed(FacilityExtraModel facilityExtraModel, Response response) {
                List<FacilityExtraModel.ResultBean> list = facilityExtraModel.getResult();
                adapter = new FacilityExtraInfoAdapter(FacilityListExtraActivity.this.getBaseContext(), list);
                recyclerView.setAdapter(adapter);
                setOrder(1, list.size());
            }
        });
    }

    /**
     * Formats "第position/amount位" and colors it. The first and last characters use color_2e2e2e,
     * and everything between uses color_ffae00. For example, (2, 5) gives "第2/5位" with length 6:
     * span1 covers 0–1, span2 covers 1–5 ("2/5") and span3 covers 5–6.
     */
    public void setOrder(int currentPosition, int amount) {
        String orderText = "第" + currentPosition + "/" + amount + "位";
        tvOrder.setText(orderText);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.color_2e2e2e));
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
        ForegroundColorSpan span3 = new ForegroundColorSpan(getResources().getColor(R.color.color_2e2e2e));
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(tvOrder.getText().toString());
        ssBuilder.setSpan(span1, 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssBuilder.setSpan(span3, orderText.length() - 1, orderText.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssBuilder.setSpan(span2, 1, orderText.length() - 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvOrder.setText(ssBuilder);
    }
}
