/*
 * Declares the Retrofit 1 endpoints for parking: listing bound cars, fetching a car's charge
 * details, binding and unbinding a plate, locking or unlocking it, paging through park history and
 * requesting payment data for a charge. Each method returns void and ends with a callback, so
 * Retrofit runs the request asynchronously and hands the parsed response to that callback instead
 * of returning it. ParkModel creates the implementation from its RestAdapter and forwards to it.
 */
package com.melmelin.xsj_users.network;

import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.park.CarInfoModel;
import com.melmelin.xsj_users.model.park.CarListModel;
import com.melmelin.xsj_users.model.park.ParkHistoryModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface ParkHelper {

    /**
     * 获取车辆列表
     */
    @GET("/api/park/getAllBindCar")
    void getCarList(MyCallBack<CarListModel> myCallBack);

    /**
     * 获取收费详情
     */
    @FormUrlEncoded
    @POST("/api/park/car/payment")
    void getCarPayment(@Field("vehicleno") String vehicleno, MyCallBack<CarInfoModel> myCallBack);

    /**
     * 绑定车辆
     */
    @FormUrlEncoded
    @POST("/api/park/bindCar")
    void bindCar(@Field("vehicleno") String vehicleno, @Field("vehicleid") String vehicleid, MyCallBack<BaseModel> myCallBack);

    /**
     * 移除绑定的车辆
     */
    @FormUrlEncoded
    @POST("/api/park/unbindCar")
    void unbindCar(@Field("vehicleno") String vehicleno, Callback<BaseModel> callback);

    /**
     * 车辆锁定和解锁
     */
    @POST("/api/park/lockOrUnLockCar")
    @FormUrlEncoded
    void lockOrUnlockCar(@Field("vehicleno") String vehicleno, @Field("type") int type, MyCallBack<BaseModel> myCallBack);

    /**
     * 停车记录
     */
    @FormUrlEncoded
    @POST("/api/park/getParkHistory")
    void getParkHistory(@Field("vehicleno") String vehicleno, @Field("beginTime") String beginTime, @Field("endTime") String endTime,
                        @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, MyCallBack<ParkHistoryModel> callback);

    /**
     * 获取支付信息
     */
    @FormUrlEncoded
    @POST("/api/park/getCharge")
    void getPaymentCharge(@Field("vehicleno") String vehicleno, @Field("entryTime") String entryTime, @Field("chargeTime") String chargeTime,
                          @Field("exitTime") String exitTime, @Field("duration") String duration, @Field("price") String price, @Field("dateStr") String dateStr,
                          @Field("signStr") String signStr, @Field("channel") String channel, MyCallBack<com.melmelin.xsj_users.model.PayModel> myCallBack);


}
