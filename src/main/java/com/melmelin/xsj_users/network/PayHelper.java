/*
 * Declares two pay2 endpoints and an opinion-reply lookup, each delivering its result to a
 * callback.
 */
package com.melmelin.xsj_users.network;

import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.UserOpinionModel;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface PayHelper {

    @POST("/api/pay2/getCharge")
    void getCharge(@Query("idStr") String orderNo, @Query("orderType") String orderType, @Query("channel") String channel, MyCallBack<com.melmelin.xsj_users.model.PayModel> myCallBack);

    @POST("/api/pay2/paySuccess")
    void paySuccess(@Query("orderNo") String orderNo, MyCallBack<BaseModel> myCallBack);

    @GET("/api/opinion/getUserOpinionReplay")
    void getReplay(@Query("id") String id, MyCallBack<UserOpinionModel> myCallBack);
}
