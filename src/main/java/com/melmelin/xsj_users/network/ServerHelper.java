/*
 * Declares the Retrofit 1 endpoints for community services: the user key, housekeeper lookup and
 * messaging, visitor registration, announcements and their ratings, article releases, convenience
 * phone listings, borrowing, hang pictures, owners' market deletion and property payment. Every
 * method returns void and delivers the parsed model to its trailing callback, typed as MyCallBack
 * in some and plain Callback in others. GET methods put their @Query values in the URL; one
 * form-encoded POST and three multipart POSTs send theirs in the body. ServerModel builds the
 * proxy from a RestAdapter and forwards to it.
 */
package com.melmelin.xsj_users.network;

import com.melmelin.xsj_users.model.AnnouncementModel;
import com.melmelin.xsj_users.model.ArrivalCheckModel;
import com.melmelin.xsj_users.model.ArrivalModel;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.BorrowInfoModel;
import com.melmelin.xsj_users.model.BorrowItemModel;
import com.melmelin.xsj_users.model.BorrowModel;
import com.melmelin.xsj_users.model.CommnetReply;
import com.melmelin.xsj_users.model.ConvenienceAllType;
import com.melmelin.xsj_users.model.GetKeeperMessageModel;
import com.melmelin.xsj_users.model.GoodReleaseAddedModel;
import com.melmelin.xsj_users.model.GoodReleaseModel;
import com.melmelin.xsj_users.model.GuahuaInfoModel;
import com.melmelin.xsj_users.model.GuahuaModel;
import com.melmelin.xsj_users.model.GuestArrialInfoModel;
import com.melmelin.xsj_users.model.H5Model;
import com.melmelin.xsj_users.model.KeeperModel;
import com.melmelin.xsj_users.model.LingLingKey;
import com.melmelin.xsj_users.model.ResultModel;
import com.melmelin.xsj_users.model.ServerContactPhoneModel;
import com.melmelin.xsj_users.model.WuyeJiaoFeiModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * List endpoints take page and rows as separate query values; neither this interface nor
 * ServerModel checks their range, so the server decides what zero or negative values mean.
 */
public interface ServerHelper {
    @GET("/api/user/getUserLingLingKey")
    void getUserLingLingKey(MyCallBack<LingLingKey> myCallBack);

    @GET("/api/housekeeper/getBizUserHousekeeper")
    void getKeeper(MyCallBack<KeeperModel> modelCallback);

    /**
     * Arrival and leave times travel as strings, so the caller must format them; Retrofit
     * URL-encodes the text and sends it unchanged.
     */
    @GET("/api/visitors/addVisitors")
    void addArrive(@Query("namePhone") String namePhone, @Query("expectArriveTimeLong") String expectArriveTimeLong, @Query("expectLeaveTimeLong") String expectLeaveTimeLong, Callback<ArrivalModel> modelCallback);

    @GET("/api/visitors/getAllVisitors")
    void getAllVisitors(@Query("page") int page, @Query("rows") int rows, Callback<ArrivalCheckModel> modelCallback);

    @GET("/api/visitors/deleteVisitors")
    void deleteVisitors(@Query("id") int id, Callback<BaseModel> modelCallback);

    /**
     * isTop is a string query value; ServerModel has an overload that fills it with an empty
     * string.
     */
    @GET("/api/announcement/getAllAnnouncement")
    void getAllAnnouncement(@Query("page") int page, @Query("isTop") String isTop, @Query("rows") int rows, Callback<AnnouncementModel> modelCallback);

    @GET("/api/announcement/getAnnouncementDetailWithH5")
    void getH5(@Query("id") String id, Callback<H5Model> myCallback);

    /**
     * The only form-encoded POST here: id, replyId and content go in the request body rather than
     * the URL.
     */
    @POST("/api/announcement/addAnnouncementRating")
    @FormUrlEncoded
    void addAnnouncementRating(@Field("id") int id, @Field("replyId") String replyId, @Field("content") String content, MyCallBack<CommnetReply> myCallBack);

    /**
     * articleImgs is repeated on eight parameters, so each non-null file becomes its own part
     * under the same name; ServerModel fills the slots it has no file for with null.
     */
    @Multipart
    @POST("/api/article/buildArticleRelease")
    void buildArticleRelease(@Part("thing") String thing
            , @Part("peopelCount") String peopelCount
            , @Part("articleImgs") TypedFile f1, @Part("articleImgs") TypedFile f2, @Part("articleImgs") TypedFile f3
            , @Part("articleImgs") TypedFile f4, @Part("articleImgs") TypedFile f5, @Part("articleImgs") TypedFile f6
            , @Part("articleImgs") TypedFile f7, @Part("articleImgs") TypedFile f8, Callback<GoodReleaseAddedModel> callback);

    @GET("/api/article/getUserAllArticleRelease")
    void getUserAllArticleRelease(@Query("page") int page, @Query("rows") int rows, Callback<GoodReleaseModel> callback);

    @GET("/api/article/deleteArticleRelease")
    void deleteArticleRelease(@Query("id") int id, Callback<BaseModel> callback);

    @GET("/api/convenience/getAllConvenienceTelephoneType")
    void getAllConvenienceTelephoneType(MyCallBack<ConvenienceAllType> myCallBack);

    @GET("/api/convenience/getAllPhoneByType")
    void getAllConvenienceTelephoneByType(@Query("page") int page, @Query("rows") int rows, @Query("typeId") int typeId, Callback<ServerContactPhoneModel> modelCallback);

    @GET("/api/borrow/getAllThing")
    void getAllThing(@Query("page") int page, @Query("rows") int rows, MyCallBack<BorrowItemModel> myCallBack);

    /**
     * Same eight-slot layout as buildArticleRelease but under the part name imgs, sent with a
     * description and a long expectTimeLong part.
     */
    @Multipart
    @POST("/api/hang/addHangPicture")
    void addHangPicture(@Part("description") String description, @Part("expectTimeLong") long expectTimeLong
            , @Part("imgs") TypedFile f1, @Part("imgs") TypedFile f2, @Part("imgs") TypedFile f3
            , @Part("imgs") TypedFile f4, @Part("imgs") TypedFile f5, @Part("imgs") TypedFile f6
            , @Part("imgs") TypedFile f7, @Part("imgs") TypedFile f8, MyCallBack<BaseModel> myCallBack);

    @GET("/api/hang/getUserAllHangPicture")
    void getUserAllHangPicture(@Query("page") int page, @Query("rows") int rows, MyCallBack<GuahuaModel> myCallBack);

    @GET("/api/hang/getHangPictureDetail")
    void getHangPictureDetail(@Query("id") int id, MyCallBack<GuahuaInfoModel> myCallBack);

    /**
     * ids is a single query value, so any list of items must be encoded into one string by the
     * caller.
     */
    @GET("/api/borrow/addBorrow")
    void addBorrow(@Query("ids") String ids, @Query("reason") String reason, MyCallBack<BaseModel> myCallBack);

    @GET("/api/borrow/getAllBorrow")
    void getAllBorrow(@Query("page") int page, @Query("rows") int rows, MyCallBack<BorrowModel> myCallBack);

    @GET("/api/borrow/getBorrowDetail")
    void getBorrowDetail(@Query("id") int id, MyCallBack<BorrowInfoModel> myCallBack);

    /**
     * Sends one file part named files with the housekeeper id, user type and message text, all as
     * multipart parts.
     */
    @Multipart
    @POST("//api/housekeeper/sendMessageToHousekeeper")
    void sendMessageToHousekeeper(@Part("housekeeperId") int housekeeperId, @Part("type") int userType, @Part("content") String content, @Part("files") TypedFile file, MyCallBack<BaseModel> myCallBack);

    /**
     * housekeeperId narrows the paged message list to one housekeeper, sent as a query value next
     * to page and rows.
     */
    @GET("/api/housekeeper/getUserAllHousekeeperMsg")
    void getUserAllHousekeeperMsg(@Query("page") int page, @Query("rows") int rows, @Query("housekeeperId") int housekeeperId, MyCallBack<GetKeeperMessageModel> myCallBack);

    /**
     * cancelHang and cancelBorrow below share the same id-plus-reason shape but go to different
     * paths.
     */
    @GET("/api/hang/cancelHang")
    void cancelHang(@Query("id") int id, @Query("reason") String reason, MyCallBack<BaseModel> myCallBack);

    @GET("/api/borrow/cancelBorrow")
    void cancelBorrow(@Query("id") int id, @Query("reason") String reason, MyCallBack<BaseModel> myCallBack);

    /**
     * ratingLevel is sent as an integer with no range check on this side.
     */
    @GET("/api/hang/ratingHangPicture")
    void ratingHangPicture(@Query("id") int id, @Query("ratingContent") String ratingContent, @Query("ratingLevel") int ratingLevel, MyCallBack<BaseModel> myCallBack);

    @GET("/api/visitors/getVisitorsDetail")
    void getVisitorsDetail(@Query("id") int id, MyCallBack<GuestArrialInfoModel> myCallBack);

    @GET("/api/ownersmarket/deleteOwnersMarket")
    void deleteOwnersMarket(@Query("id") int id, MyCallBack<BaseModel> myCallBack);

    @GET("/api/article/getArticleReleaseDetail")
    void getArticleReleaseDetail(@Query("id") int id, MyCallBack<ResultModel> myCallBack);

    @GET("/api/propertyPay/getPropertyPayMent")
    void getPropertyPayMent(MyCallBack<WuyeJiaoFeiModel> myCallBack);

    @GET("/api/hang/deleteHangPicture")
    void deleteHangPicture(@Query("id") int id, MyCallBack<BaseModel> myCallBack);
}
