/*
 * Declares the Retrofit endpoints behind the neighbourhood features: shared posts, the market and
 * owners' market, idle items, recommendations and neighbour help, with listing, liking,
 * commenting, ending and publishing calls. A RestAdapter turns the interface into a proxy; each
 * method returns void and receives its parsed model later on the trailing callback. Most calls
 * take MyCallBack, but the friends index, the neighbour help list and all four multipart
 * publishing calls take plain Retrofit Callback. Nullable parameters are left out of the request
 * when null, for example the String id and replyId of addNeighborMessage and the Integer shareType
 * of addOwnersMarket; primitive ints are always sent.
 */
package com.melmelin.xsj_users.network;

import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.CommentListModel;
import com.melmelin.xsj_users.model.CommnetReply;
import com.melmelin.xsj_users.model.DahuiGuideModel;
import com.melmelin.xsj_users.model.FriendsHelpInfoModel;
import com.melmelin.xsj_users.model.FriendsIndexModel;
import com.melmelin.xsj_users.model.FriendsMarkFeatrueAllTypeModel;
import com.melmelin.xsj_users.model.FriendsMarkFeatureModel;
import com.melmelin.xsj_users.model.FriendsMarkModel;
import com.melmelin.xsj_users.model.FriendsShareInfoModel;
import com.melmelin.xsj_users.model.FriendsShareModel;
import com.melmelin.xsj_users.model.GetOwnersMarketDetail;
import com.melmelin.xsj_users.model.NeighborHelpModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface FriendsHelper {
    /**
     * The result goes to a plain Retrofit Callback, so a MyCallBack-specific handler cannot be
     * relied on for this call.
     */
    @GET("/api/indexs/getFriendsIndexInfo")
    void getFriendsIndexInfo(@Query("page") int page, @Query("rows") int rows, Callback<FriendsIndexModel> callback);

    /**
     * isGetCurrentUser and label are Strings, so passing null drops them from the query string,
     * while page and rows, being ints, are always sent.
     */
    @GET("/api/likeshare/getAllLikeShare")
    void getAllLikeShare(@Query("isGetCurrentUser") String isGetCurrentUser, @Query("page") int page, @Query("rows") int rows, @Query("label") String label, MyCallBack<FriendsShareModel> callBack);

    /**
     * Only paging is sent; the market list parses into DahuiGuideModel rather than a market-named
     * model.
     */
    @GET("/api/market/getAllMarket")
    void getAllMarket(@Query("page") int page, @Query("rows") int rows, MyCallBack<DahuiGuideModel> callBack);

    /**
     * Nine parts share the name imgs, so up to nine images go out under one field. Retrofit omits
     * null parts, so with three photos and six nulls the body carries three imgs parts. The text
     * parts and labelId precede the images.
     */
    @Multipart
    @POST("/api/likeshare/addLikeShare")
    void addLikeShare(@Part("title") String title, @Part("content") String content, @Part("shareType") String shareType, @Part("labelId") int labelId, @Part("imgs") TypedFile image1, @Part("imgs") TypedFile image2, @Part("imgs") TypedFile image3, @Part("imgs") TypedFile image4, @Part("imgs") TypedFile image5, @Part("imgs") TypedFile image6, @Part("imgs") TypedFile image7, @Part("imgs") TypedFile image8, @Part("imgs") TypedFile image9, Callback<BaseModel> callBack);

    /**
     * Liking and unliking are separate GET endpoints, so the caller picks which one to call from
     * the like state it currently shows.
     */
    @GET("/api/likeshare/zanLikeShare")
    void zanLikeShare(@Query("id") int id, MyCallBack<BaseModel> callBack);

    /**
     * Marks a share as read using only its id; nothing else is sent.
     */
    @GET("/api/likeshare/readLikeShare")
    void readLikeShare(@Query("id") int id, MyCallBack<BaseModel> callBack);

    @GET("/api/likeshare/cancelZanLikeShare")
    void cancelZanLikeShare(@Query("id") int id, MyCallBack<BaseModel> callBack);

    /**
     * Deletion is a plain GET with the id and no confirmation field, so calling it is final on the
     * client side.
     */
    @GET("/api/likeshare/deleteLikeShare")
    void deleteLikeShare(@Query("id") int id, MyCallBack<BaseModel> callBack);

    /**
     * replyId is a primitive int, so this field is always in the form body, unlike the String
     * replyId of addNeighborMessage, which a null can drop. The reply comes back as CommnetReply.
     */
    @FormUrlEncoded
    @POST("/api/likeshare/ratingLikeShare")
    void ratingLikeShare(@Field("id") int id, @Field("ratingContent") String ratingContent, @Field("replyId") int replyId, MyCallBack<CommnetReply> callBack);

    /**
     * ratingCount is sent with the id as a second query parameter; getOwnersMarketDetail has the
     * same shape and uses the same name.
     */
    @GET("/api/likeshare/getLikeShareDetail")
    void getLikeShareDetail(@Query("id") int id, @Query("ratingCount") int ratingCount, MyCallBack<FriendsShareInfoModel> callBack);

    /**
     * Arguments run id, rows, page, while getAnnouncementRating takes id, page, rows and
     * getOwnersMarketRating takes page, rows, id. All are ints, so swapping them still compiles
     * but requests the wrong page.
     */
    @GET("/api/likeshare/getLikeShareRating")
    void getLikeShareRating(@Query("id") int id, @Query("rows") int rows, @Query("page") int page, MyCallBack<CommentListModel> callBack);

    /**
     * type is an int filter sent on every call along with page and rows. Both the idle-item list
     * and the owners' market list parse into FriendsMarkFeatureModel.
     */
    @GET("/api/idlething/getAllIdlething")
    void getAllIdlething(@Query("page") int page, @Query("rows") int rows, @Query("type") int type, MyCallBack<FriendsMarkFeatureModel> callBack);

    /**
     * This is a GET that carries only the id; no rating text or score is sent.
     */
    @GET("/api/idlething/addIdlethingRating")
    void addIdlethingRating(@Query("id") int id, MyCallBack<BaseModel> callBack);

    /**
     * Takes no parameters, and its result type is shared with getAllRecommendType.
     */
    @GET("/api/idlething/getAllIdlethingType")
    void getAllIdlethingType(MyCallBack<FriendsMarkFeatrueAllTypeModel> callBack);

    @GET("/api/idlething/deleteIdlethingRating")
    void deleteIdlethingRating(@Query("id") int id, MyCallBack<BaseModel> callBack);


    /**
     * Takes the same String filters as getAllLikeShare, but here page and rows come first in the
     * argument list.
     */
    @GET("/api/ownersmarket/getAllOwnersMarket")
    void getAllOwnersMarket(@Query("page") int page, @Query("rows") int rows, @Query("isGetCurrentUser") String isGetCurrentUser, @Query("label") String label, MyCallBack<FriendsMarkFeatureModel> callBack);

    /**
     * Unlike goes to its own endpoint, paired with zanOwnersMarket below.
     */
    @GET("/api/ownersmarket/cancelZanOwnersMarket")
    void cancelZanOwnersMarket(@Query("id") int id, MyCallBack<BaseModel> callBack);

    @GET("/api/ownersmarket/deleteOwnersMarket")
    void deleteOwnersMarket(@Query("id") int id, MyCallBack<BaseModel> callBack);

    /**
     * Paging comes before the id here, the reverse of the share and announcement rating calls.
     */
    @GET("/api/ownersmarket/getOwnersMarketRating")
    void getOwnersMarketRating(@Query("page") int page, @Query("rows") int rows, @Query("id") int id, MyCallBack<CommentListModel> callBack);

    @GET("/api/ownersmarket/zanOwnersMarket")
    void zanOwnersMarket(@Query("id") int id, MyCallBack<BaseModel> callBack);

    /**
     * Sends the same form fields and gets the same CommnetReply result as ratingLikeShare, but
     * posts to the owners' market.
     */
    @FormUrlEncoded
    @POST("/api/ownersmarket/ratingOwnersMarket")
    void ratingOwnersMarket(@Field("id") int id, @Field("ratingContent") String ratingContent, @Field("replyId") int replyId, MyCallBack<CommnetReply> callBack);

    /**
     * ratingCount rides along with the id just as in getLikeShareDetail; the result parses into
     * GetOwnersMarketDetail.
     */
    @GET("/api/ownersmarket/getOwnersMarketDetail")
    void getOwnersMarketDetail(@Query("id") int id, @Query("ratingCount") int ratingCount, MyCallBack<GetOwnersMarketDetail> callBack);

    /**
     * Announcement comments parse into the same CommentListModel as the share, market and
     * neighbour reply lists.
     */
    @GET("/api/announcement/getAnnouncementRating")
    void getAnnouncementRating(@Query("id") int id, @Query("page") int page, @Query("rows") int rows, MyCallBack<CommentListModel> callBack);

    /**
     * Paged index for the owner fair, parsed into FriendsMarkModel rather than the feature model
     * used by the market lists.
     */
    @GET("/api/indexs/getOwnerFairIndex")
    void getOwnerFairIndex(@Query("page") int page, @Query("rows") int rows, MyCallBack<FriendsMarkModel> callBack);


    /**
     * Recommendation types reuse the idle-item type model, so both type lists share one parser.
     */
    @GET("/api/recommend/getAllRecommendType")
    void getAllRecommendType(MyCallBack<FriendsMarkFeatrueAllTypeModel> callBack);


    /**
     * Declares only eight imgs parts, one fewer than the other publishing calls, and sends
     * description and typeId where they send content and labelId. Null image parts are omitted in
     * the same way.
     */
    @Multipart
    @POST("/api/recommend/addRecommend")
    void addRecommend(@Part("title") String title, @Part("description") String description, @Part("typeId") int typeId, @Part("imgs") TypedFile image1, @Part("imgs") TypedFile image2, @Part("imgs") TypedFile image3, @Part("imgs") TypedFile image4, @Part("imgs") TypedFile image5, @Part("imgs") TypedFile image6, @Part("imgs") TypedFile image7, @Part("imgs") TypedFile image8, Callback<BaseModel> callback);


    /*获取互助列表*/
    @GET("/api/neighbor/getAllNeighborHelp")
    void getAllNeighborHelp(@Query("isGetCurrentUser") String isGetCurrentUser, @Query("page") int page, @Query("rows") int rows, @Query("label") String label, Callback<NeighborHelpModel> callBack);

    /*获取回复信息*/
    @GET("/api/neighbor/getNeighborMessage")
    void getMoreComment(@Query("id") int id, @Query("rows") int rows, @Query("page") int page, MyCallBack<CommentListModel> myCallBack);

    /*浏览互助*/
    @GET("/api/neighbor/readNeighborHelp")
    void readNeighborHelp(@Query("id") int id, MyCallBack<BaseModel> callBack);

    /*点赞*/
    @GET("/api/neighbor/zanNeighborHelp")
    void zanNeighborHelp(@Query("id") int id, MyCallBack<BaseModel> callBack);

    /*取消点赞*/
    @GET("/api/neighbor/cancelZanNeighborHelp")
    void cancelZanNeighborHelp(@Query("id") int id, MyCallBack<BaseModel> callBack);

    /*删除互助消息*/
    @GET("/api/neighbor/deleteNeighborHelp")
    void deleteNeighborHelpMessage(@Query("id") int id, MyCallBack<BaseModel> callBack);

    /*发布邻里互助*/
    @Multipart
    @POST("/api/neighbor/addNeighborHelp")
    void addNeighborHelp(@Part("title") String title, @Part("content") String content, @Part("reward") String reward, @Part("labelId") int labelId, @Part("imgs") TypedFile image1, @Part("imgs") TypedFile image2, @Part("imgs") TypedFile image3, @Part("imgs") TypedFile image4, @Part("imgs") TypedFile image5, @Part("imgs") TypedFile image6, @Part("imgs") TypedFile image7, @Part("imgs") TypedFile image8, @Part("imgs") TypedFile image9, Callback<BaseModel> callBack);

    /*获取帮助详情*/
    @GET("/api/neighbor/getNeighborDetail")
    void getNeighborDetail(@Query("id") int id, @Query("messageCount") int messageCount, MyCallBack<FriendsHelpInfoModel> callBack);

    /*回复*/
    @FormUrlEncoded
    @POST("/api/neighbor/addNeighborMessage")
    void addNeighborMessage(@Field("id") String id, @Field("content") String content, @Field("replyId") String replyId, MyCallBack<CommnetReply> callBack);

    /*结束互助*/
    @GET("/api/neighbor/endNeighborHelp")
    void endNeighborHelp(@Query("id") int id, @Query("messageId") int messageId, MyCallBack<BaseModel> callBack);

    /*发布邻里分享*/
    @Multipart
    @POST("/api/ownersmarket/addOwnersMarket")
    void addOwnersMarket(@Part("title") String title, @Part("content") String content, @Part("price") String price, @Part("shareType") Integer shareType, @Part("labelId") int labelId, @Part("imgs") TypedFile image1, @Part("imgs") TypedFile image2, @Part("imgs") TypedFile image3, @Part("imgs") TypedFile image4, @Part("imgs") TypedFile image5, @Part("imgs") TypedFile image6, @Part("imgs") TypedFile image7, @Part("imgs") TypedFile image8, @Part("imgs") TypedFile image9, Callback<BaseModel> callBack);

    /*结束分享*/
    @GET("/api/ownersmarket/endOwnersMarket")
    void endOwnersMarket(@Query("id") int id, @Query("messageId") int messageId, MyCallBack<BaseModel> callBack);

}
