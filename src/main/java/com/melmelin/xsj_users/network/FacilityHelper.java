/*
 * Declares the Retrofit endpoints for facility sites, their extras and statistics, and facility
 * orders; FacilityModel turns this interface into a proxy through a RestAdapter. Each method
 * returns void and takes its callback last, so Retrofit runs the request asynchronously and
 * delivers the parsed model to that callback. @Query values go into the URL of the GET calls,
 * while @Field values of the @FormUrlEncoded POSTs go into a form body.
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

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface FacilityHelper {

    /**
     * Paged list: page and rows are sent exactly as given, with no range check here.
     */
    @GET("/api/facility/getAllFacilitySite")
    void getFacilityServiceList(@Query("page") int page, @Query("rows") int rows, MyCallBack<FacilityServiceModel> myCallBack);

    @GET("/api/facility/getFacilitySiteDetail")
    void getFacilitySiteDetail(@Query("id") int id, MyCallBack<FacilityServiceDetailModel> myCallBack);

    @GET("/api/facilityExtra/getAllFacilityExtra")
    void getFacilityExtra(@Query("serviceId") int serviceId, MyCallBack<FacilityExtraModel> myCallBack);

    /*点赞*/
    @GET("/api/facilityExtra/like")
    void facilityExtraLike(@Query("id") int id, MyCallBack<BaseModel> callBack);


    @GET("/api/facilityOrder/getAllOrder")
    void getFacilityMyOrder(MyCallBack<FacilityOrderModel> callBack);

    /**
     * Books one ticket type with a count, num. bookForTicketV2 instead packs all tickets into one
     * string field, and the caller builds that string.
     */
    @FormUrlEncoded
    @POST("/api/facilityOrder/bookForTicket")
    void bookForTicket(@Field("siteServiceId") int siteServiceId, @Field("ticketId") int ticketId, @Field("num") int num, @Field("userName") String userName, @Field("cellphone") String cellphone, @Field("orderType") int orderType, MyCallBack<FacilityBuyTicketResultModel> myCallBack);

    @FormUrlEncoded
    @POST("/api/facilityOrder/bookForTicket/v2")
    void bookForTicketV2(@Field("siteServiceId") int siteServiceId, @Field("tickets") String tickets, @Field("userName") String userName, @Field("cellphone") String cellphone, @Field("orderType") int orderType, MyCallBack<FacilityBuyTicketResultModel> myCallBack);

    /**
     * Reserves a site for the span reserve_from to reserve_to, both sent as strings the caller
     * formats. The order type goes out under the form name order_type, not orderType as in the
     * ticket calls, so the two must not be unified blindly.
     */
    @FormUrlEncoded
    @POST("/api/facilityOrder/submitOrder")
    void bookForSite(@Field("siteServiceId") int siteServiceId, @Field("reserve_from") String reserve_from, @Field
            ("reserve_to") String reserve_to, @Field("userName") String userName, @Field
            ("cellphone") String cellphone, @Field("order_type") int orderType, MyCallBack<FacilityBuyTicketResultModel> myCallBack);

    @GET("/api/facilityOrder/getOrderDetail")
    void getOrderDetail(@Query("id") int id, MyCallBack<FacilityOrderDetailModel> myCallback);

    /**
     * Cancelling is a GET carrying only the order id, and the result is the generic BaseModel.
     */
    @GET("/api/facilityOrder/cancelOrder")
    void cancelOrder(@Query("id") int id, MyCallBack<BaseModel> myCallBack);

    @GET("/api/facility/getFacilityStatistic")
    void getSiteStatistic(@Query("serviceId") int serviceId, MyCallBack<FacilitySiteStatisticModel> myCallBack);
}
