/*
 * Wraps the ParkHelper endpoints in plain method calls. The constructor asks the shared
 * RestAdapter for a ParkHelper proxy, and each method forwards its arguments and callback, so
 * results arrive asynchronously through the callback rather than as return values. The only added
 * logic is in lockCar and unlockCar, which fix the type field of the single lock endpoint.
 */
package com.melmelin.xsj_users.network;

import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.park.CarInfoModel;
import com.melmelin.xsj_users.model.park.CarListModel;
import com.melmelin.xsj_users.model.park.ParkHistoryModel;

import retrofit.RestAdapter;

public class ParkModel extends NetBaseModel {


    /**
     * Set only in the constructor; every request method goes through it.
     */
    private ParkHelper parkHelper;


    public ParkModel(RestAdapter mRestAdapter) {
        super(mRestAdapter);
        // create returns a runtime proxy that turns each annotated ParkHelper method into an HTTP
        // request against the adapter's endpoint.
        parkHelper = mRestAdapter.create(ParkHelper.class);
    }


    public void getCarList(MyCallBack<CarListModel> carListModelCallback) {

        parkHelper.getCarList(carListModelCallback);

    }


    public void getCarPayment(String vehicleno, MyCallBack<CarInfoModel> myCallBack) {
        parkHelper.getCarPayment(vehicleno, myCallBack);
    }

    public void bindCar(String vehicleno, String vehicleid, MyCallBack<BaseModel> myCallBack) {
        parkHelper.bindCar(vehicleno, vehicleid, myCallBack);
    }

    public void unbindCar(String vehicleno, MyCallBack<BaseModel> callback) {
        parkHelper.unbindCar(vehicleno, callback);
    }

    public void lockCar(String vehicleno, MyCallBack<BaseModel> myCallBack) {
        // lockCar always sends type 1; unlockCar below sends 0 to the same endpoint.
        parkHelper.lockOrUnlockCar(vehicleno, 1, myCallBack);
    }

    public void unlockCar(String vehicleno, MyCallBack<BaseModel> callback) {
        parkHelper.lockOrUnlockCar(vehicleno, 0, callback);
    }

    public void getParkHistory(String vehicleno, String beginTime, String endTime, int pageNo, int pageSize, MyCallBack<ParkHistoryModel> callback) {

        // pageNo and pageSize are forwarded as given; nothing here checks their range.
        parkHelper.getParkHistory(vehicleno, beginTime, endTime, pageNo, pageSize, callback);
    }

    /**
     * 获取支付信息
     */
    public void getPaymentCharge(String vehicleno, String entryTime, String chargeTime, String exitTime, String duration, String price,
                                 String dateStr, String signStr, String channel, MyCallBack<com.melmelin.xsj_users.model.PayModel> callBack) {

        // The helper maps arguments to form keys by position, so swapping two of these String
        // arguments would send values under the wrong keys without any error.
        parkHelper.getPaymentCharge(vehicleno, entryTime, chargeTime, exitTime, duration, price,
                dateStr, signStr, channel, callBack);


    }

}
