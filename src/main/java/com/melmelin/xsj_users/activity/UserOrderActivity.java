package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

public class UserOrderActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order);
        setMiddleName("订单列表", true);
    }
    /**
     * The view binder wires this to taps on R.id.layout_order2, which must exist in
     * activity_user_order. It opens the reservation sub-order list.
     */
    @butterknife.OnClick(R.id.layout_order2)
    void subOrder(){
        startActivity(ReservationSubOrderActivity.class);
    }

    @Override
    public void init() {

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
}
