/*
 * Forwards charge, payment-success and opinion-reply requests to a PayHelper proxy created from
 * the shared RestAdapter; results come back only through the callbacks.
 */
package com.melmelin.xsj_users.network;

import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.UserOpinionModel;

import retrofit.RestAdapter;

public class PayModel extends NetBaseModel {

    private PayHelper payHelper;

    public PayModel(RestAdapter mRestAdapter) {
        super(mRestAdapter);
        payHelper = mRestAdapter.create(PayHelper.class);
    }


    /**
     * idStr reaches the helper's orderNo parameter, which sends it under the query key idStr.
     */
    public void getCharge(String idStr, String orderType, String channel, MyCallBack<com.melmelin.xsj_users.model.PayModel> myCallBack) {
        payHelper.getCharge(idStr, orderType, channel, myCallBack);
    }

    public void paySuccess(String orderNo, MyCallBack<BaseModel> myCallBack) {
        payHelper.paySuccess(orderNo, myCallBack);
    }

    public void getReplay(String id, MyCallBack<UserOpinionModel> myCallBack) {
        payHelper.getReplay(id, myCallBack);
    }
}
