/*
 * Wraps the FacilityHelper proxy so callers can issue facility requests without touching Retrofit.
 * The constructor builds the proxy once from the shared RestAdapter. Each method forwards its
 * arguments and callback unchanged to the same-named proxy call, returning at once while the
 * result arrives later on the callback. No state beyond the proxy is kept, so the calls need no
 * particular order.
 */
package com.melmelin.xsj_users.network;

import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.facility.FacilityBuyTicketResultModel;
import com.melmelin.xsj_users.model.facility.FacilityExtraModel;
import com.melmelin.xsj_users.model.facility.FacilityOrderDetailModel;
import com.melmelin.xsj_users.model.facility.FacilityOrderModel;
import com.melmelin.xsj_users.model.facility.FacilityServiceDetailModel;
import com.melmelin.xsj_users.model.facility.FacilityServiceModel;
import com.melmelin.xsj_users.model.facility.FacilitySiteStatisticModel;

import retrofit.RestAdapter;

public class FacilityModel extends NetBaseModel {
    /**
     * Proxy built in the constructor and reused by every request; it holds no per-request state.
     */
    private FacilityHelper facilityHelper;

    /**
     * Hands the adapter to NetBaseModel first, then asks it to generate the FacilityHelper
     * implementation that all methods below delegate to.
     */
    public FacilityModel(RestAdapter mRestAdapter) {
        super(mRestAdapter);
        facilityHelper = mRestAdapter.create(FacilityHelper.class);
    }

    public void getFacilityServiceList(int page, int rows, MyCallBack<FacilityServiceModel> myCallBack) {
        facilityHelper.getFacilityServiceList(page, rows, myCallBack);
    }

    public void getFacilitySiteDetail(int id, MyCallBack<FacilityServiceDetailModel> myCallBack) {
        facilityHelper.getFacilitySiteDetail(id, myCallBack);
    }

    public void getFacilityExtra(int serviceId, MyCallBack<FacilityExtraModel> myCallBack) {
        facilityHelper.getFacilityExtra(serviceId, myCallBack);
    }

    /*点赞*/
    public void facilityExtraLike(int extraId, MyCallBack<BaseModel> callBack) {
        facilityHelper.facilityExtraLike(extraId, callBack);
    }


    public void getFacilityMyOrder(MyCallBack<FacilityOrderModel> callBack) {
        facilityHelper.getFacilityMyOrder(callBack);
    }

    public void bookForTicket(int siteServiceId, int ticketId, int num, String userName, String cellphone, int orderType, MyCallBack<FacilityBuyTicketResultModel> myCallBack) {
        facilityHelper.bookForTicket(siteServiceId, ticketId, num, userName, cellphone, orderType, myCallBack);
    }

    /**
     * tickets is forwarded as one opaque string; producing the format the server expects is the
     * caller's job.
     */
    public void bookForTicketV2(int siteServiceId, String tickets, String userName, String cellphone, int orderType, MyCallBack<FacilityBuyTicketResultModel> myCallBack) {
        facilityHelper.bookForTicketV2(siteServiceId, tickets, userName, cellphone, orderType, myCallBack);
    }

    /**
     * The orderType argument reaches the server under the form name order_type, because
     * FacilityHelper declares it that way.
     */
    public void bookForSite(int siteServiceId, String reserve_from, String reserve_to, String userName, String cellphone, int orderType, MyCallBack<FacilityBuyTicketResultModel> myCallBack) {
        facilityHelper.bookForSite(siteServiceId, reserve_from, reserve_to, userName, cellphone, orderType, myCallBack);
    }

    public void getOrderDetail(int id, MyCallBack<FacilityOrderDetailModel> myCallback) {
        facilityHelper.getOrderDetail(id, myCallback);
    }

    public void cancelOrder(int id, MyCallBack<BaseModel> myCallBack) {
        facilityHelper.cancelOrder(id, myCallBack);
    }

    public void getSiteStatistic(int serviceId, MyCallBack<FacilitySiteStatisticModel> myCallBack) {
        facilityHelper.getSiteStatistic(serviceId, myCallBack);
    }

}
