/*
 * Declares the app's server API as a Retrofit 1 interface: a RestAdapter generates the
 * implementation, and each method sends one HTTP request to a path relative to the adapter's
 * endpoint. Each method returns void and takes a Callback as its last argument, so the call
 * returns at once and the parsed response model, or the failure, is delivered to that callback
 * later. The endpoints cover login, verification codes, registration, app version and menu,
 * notices and coupons, room authorization, repair requests, activities, honour items and the owner
 * lecture hall.
 */
package com.melmelin.xsj_users.network;

import com.melmelin.xsj_users.model.AppMenuModel;
import com.melmelin.xsj_users.model.AppVersionModel;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.BizUserAnnouncementModel;
import com.melmelin.xsj_users.model.CommnetReply;
import com.melmelin.xsj_users.model.ConveniencePhoneAll;
import com.melmelin.xsj_users.model.EnjoyCommentModel;
import com.melmelin.xsj_users.model.EnjoyDetailModel;
import com.melmelin.xsj_users.model.EnjoyImgModel;
import com.melmelin.xsj_users.model.LableModel;
import com.melmelin.xsj_users.model.LineFixListModel;
import com.melmelin.xsj_users.model.LineFixMaster;
import com.melmelin.xsj_users.model.LineFixModel;
import com.melmelin.xsj_users.model.LoginModel;
import com.melmelin.xsj_users.model.RegistModel;
import com.melmelin.xsj_users.model.RoomUsersModel;
import com.melmelin.xsj_users.model.ServerAddDetailModel;
import com.melmelin.xsj_users.model.ServerAddMessageModel;
import com.melmelin.xsj_users.model.ServerAddModel;
import com.melmelin.xsj_users.model.ServerAddOwnerRecommendModel;
import com.melmelin.xsj_users.model.UserChangeRoom;
import com.melmelin.xsj_users.model.UserIntegral;
import com.melmelin.xsj_users.model.UserJuanModel;
import com.melmelin.xsj_users.model.UserJuanNummberModel;
import com.melmelin.xsj_users.model.UserModel;
import com.melmelin.xsj_users.model.UserNotice;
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

public interface HomeHelper {
    // 用户登录
    @GET("/api/user/userLogin")
    void login(@Query("registrationId") String registrationId, @Query("phone") String phone, @Query("password") String password, @Query("type") String type, @Query("registrationID") String registrationIdentifier, @Query("version") String version, Callback<LoginModel> callback);

    // 获取最新的APP的版本号
    @GET("/api/app/version/get")
    void getAppVersion(@Query("version") String versionCode, Callback<AppVersionModel> callback);

    // 获取首页菜单
    @GET("/api/appmenu/user/getAppMenus")
    void getAppMenu(@Query("versionCode") String versionCode, Callback<AppMenuModel> callback);

    //发送短信验证码
    @GET("/api/user/sendBerificationCode")
    void getuser(@Query("phone") String phone, @Query("type") String type, Callback<UserModel> callback);

    //注册下一步---------登陆密码,昵称
    @POST("/api/user/register")
    void nextRegest(@Query("password") String password, @Query("nickname") String nickname, @Query("room_id") String roomId, @Query("type") String type, Callback<UserModel> callback);

    //检验验证码,手机号
    @GET("/api/user/validateBerificationCode")
    void judgeCode(@Query("berificationCode") String berificationCode, @Query("phone") String phone, @Query("type") String type, Callback<UserModel> callback);

    //退出登录
    @POST("/api/user/userLoginOut")
    void exit(Callback<BaseModel> callback);

    //修改密码
    @GET("/api/user/changePassword")
    void changePassword(@Query("phone") String phone, @Query("oldPassword") String oldPassword, @Query("password") String password, @Query("berificationCode") String berificationCode, @Query("type") String type, Callback<BaseModel> callback);

    //根据token值获取用户信息
    @GET("/api/newworld/user")
    void checkTokenValid(@Query("appcode") String appcode, @Query("token") String token, @Query("gettype") String gettype, Callback<BaseModel> callback);

    //发送环信消息
    @POST("/api/test/testhx")
    void sendEMMessage(@Query("account") String account, @Query("type") String type, Callback<BaseModel> callback);

    //获取房间授权码
    @GET("/api/user/getAuthorizeCode")
    void loadCode(@Query("roomids") String roomids, @Query("type") String type, Callback<RegistModel> callback);


    //获取所有便民电话
    @GET("/api/convenience/getAllPhone")
    void serverPhone(Callback<ConveniencePhoneAll> callback);

    // 获取用户物业缴费详情
    @GET("/api/propertyPay/getPropertyPayMent")
    void serverPay(Callback<WuyeJiaoFeiModel> callback);

    // 获取标签列表
    @POST("/api/label/getLable")
    void getLable(@Query("type") int type, Callback<LableModel> callback);

    // 获取用户所有优惠卷
    @GET("/api/user/getUserAllCoupon")
    void juanList(@Query("page") int page, @Query("isUse") int isUse, Callback<UserJuanModel> callback);

    //  未使用优惠卷数量
    @GET("/api/user/getCouponUnusedCount")
    void juanNummber(Callback<UserJuanNummberModel> callback);

    //公告
    @GET("/api/user/getUserAllAnnouncement")
    void allAnnouncement(@Query("page") String page, @Query("rows") String rows, Callback<BizUserAnnouncementModel> callback);

    //获取所有通知
    @GET("/api/user/getUserAllNotify")
    void allNotice(@Query("page") String page, @Query("rows") String rows, Callback<UserNotice> callback);

    //获取进行中的活动
    @GET("/api/activity/getUserOnGoingActivity")
    void allActiveNotice(@Query("page") String page, @Query("rows") String rows, Callback<UserNotice> callback);

    //标记通知已读
    @GET("/api/user/readNotify")
    void readed(@Query("ids") String ids, Callback<BaseModel> callback);

    //消息删除
    @GET("/api/user/deleteUserNotify")
    void noticeDelete(@Query("ids") String ids, Callback<BaseModel> callback);

    //未读通知数量
    @GET("/api/user/getUserNotifyNotReadCount")
    void noticeNotRead(Callback<UserIntegral> callback);

    // 修改个人信息
    @Multipart
    @POST("/api/user/changeUserInfo")
    void changeMyInfo(@Part("headPortrait") TypedFile first1, @Part("oldHeadPortrait") String reavatar, @Part("nickname") String nickname, @Part("sex") String sex, Callback<LoginModel> callback);

    //我的积分-----
    @GET("/api/user/getUserPoint")
    void myIntegral(Callback<UserIntegral> callback);

    //修改push状态
    @GET("/api/user/updateConfig")
    void pushState(@Query("acceptPush") int acceptPush, @Query("acceptSound") int acceptSound, @Query("acceptVibration") int acceptVibration, Callback<BaseModel> callback);

    // 意见反馈
    @Multipart
    @POST("/api/opinion/sendOpinion")
    void opinion(@Part("type") String type, @Part("content") String content, @Part("label") String label, @Part("files") TypedFile first1, @Part("files") TypedFile first2, @Part("files") TypedFile first3, @Part("files") TypedFile first4, @Part("files") TypedFile first5, @Part("files") TypedFile first6, @Part("files") TypedFile first7, @Part("files") TypedFile first8, Callback<BaseModel> callback);

    //  获取当前用户账户已经认证的房间
    @POST("/api/user/getUserAllRooms")
    void allRoom(Callback<UserModel> callback);


    //     获取房间所有账户
    @POST("/api/user/getRoomAuthorizeUser")
    void roomAllUsers(@Query("roomId") int roomId, Callback<RoomUsersModel> callback);

    // 切换房屋
    @POST("/api/user/changeUserCurrentRooms")
    void singleRoom(@Query("roomId") int roomId, Callback<UserChangeRoom> callback);

    //加房间
    //通过授权码认证房间
    @POST("/api/user/addRoomByAuthorizeCode")
    void getHouse(@Query("authorizeCode") String authorizeCode, @Query("type") String type, Callback<BaseModel> callback);

    //取消验证房间
    @POST("/api/user/cancellationAuthorizeUser")
    void acountCancle(@Query("id") int id, @Query("roomId") int roomId, Callback<BaseModel> callback);

    //校验授权码
    @GET("/api/user/validateAuthorizeCode")
    void judgeAuthentication(@Query("authorizeCode") String authorizeCode, @Query("type") String type, Callback<BaseModel> callback);

    //拥有验证的账户
    @GET("/api/user/getAllAuthorizeUser")
    void acountList(Callback<UserModel> callback);

    //---------------------------------- 报事报修----------------------------------
    // 获取维修师傅
    @GET("/api/maintenance/getRepairmain")
    void fixMaster(Callback<LineFixMaster> callback);

    // 判断能否报修
    @GET("/api/maintenance/canMaintenance")
    void isCanFix(Callback<LineFixListModel> callback);

    //维修取消
    @POST("/api/maintenance/cancelMaintenance")
    void fixCancle(@Query("id") int id, @Query("reason") String reason, Callback<LineFixListModel> callback);

    // 维修详情
    @GET("/api/maintenance/getMaintenanceDetail")
    void fixListDetail(@Query("id") int id, Callback<LineFixListModel> callback);

    //维修报修报事列表
    @GET("/api/maintenance/getUserAllMaintenance")
    void fixList(@Query("page") int page, Callback<LineFixListModel> callback);

    // 添加修理细节
    @Multipart
    @POST("/api/maintenance/buildMaintenance")
    void fixDetail(@Part("repairMainId") int repairMainId, @Part("description") String description, @Part("maintenanceImgs") TypedFile first1, @Part("maintenanceImgs") TypedFile first2, @Part("maintenanceImgs") TypedFile first3, @Part("maintenanceImgs") TypedFile first4, @Part("maintenanceImgs") TypedFile first5, @Part("maintenanceImgs") TypedFile first6, @Part("maintenanceImgs") TypedFile first7, @Part("maintenanceImgs") TypedFile first8, Callback<LineFixModel> callback);

    // 进行选择维修师傅
    @POST("/api/maintenance/releaseMaintenance")
    void chooseMaster(@Query("id") int id, @Query("buserId") int buserId, Callback<BaseModel> callback);

    // "删除维修报修报事列表"
    @POST("/api/maintenance/deleteMaintenance")
    void fixDelete(@Query("id") int id, Callback<BaseModel> callback);

    //评价维修师傅
    @GET("/api/maintenance/ratingMaintenance")
    void commentFixMaster(@Query("id") int id, @Query("ratingContent") String ratingContent, @Query("ratingLevel") int ratingLevel, Callback<BaseModel> callback);

    //缴费
    @POST("/api/maintenance/payMaintenance")
    void payMoney(@Query("id") int id, Callback<BaseModel> callback);

    //现金支付维修
    @GET("/api/pay2/payMaintenanceByMoney")
    void payCash(@Query("id") int id, Callback<BaseModel> callback);

    //    向管家发信息
    @Multipart
    @POST("/api/usermessage/sendMessageToHousekeeper")
    void sendMessage(@Part("type") String type, @Part("content") String content, @Part("files") TypedFile first1, Callback<BaseModel> callback);

    //获取消息列表
    @GET("/api/usermessage/getUserAllMsg")
    void getMessage(@Query("page") int page, Callback<ServerAddMessageModel> callback);


    //活动
    //获取活动列表
    @GET("/api/activity/getAllActivity")
    void loadactivity(@Query("page") int page, @Query("type") String type, Callback<ServerAddModel> callback);

    //点赞活动
    @GET("/api/activity/zanActivity")
    void clickGood(@Query("id") int id, Callback<BaseModel> callback);

    //活动详情
    @GET("/api/activity/getActivityDetail")
    void loadActivityDetail(@Query("id") int id, @Query("ratingCount") int ratingCount, Callback<ServerAddDetailModel> callback);

    // 活动评论 分页查询
    @GET("/api/activity/getActivityRating")
    void getComment(@Query("id") int id, @Query("page") int page, Callback<ServerAddModel> callback);

    // 发表活动评论
    @FormUrlEncoded
    @POST("/api/activity/addActivityRating")
    void publishComment(@Field("id") int id, @Field("replyId") int rate, @Field("content") String content, Callback<CommnetReply> callback);

    // 点赞活动
    @GET("/api/activity/zanActivity")
    void activityParse(@Query("id") int id, Callback<BaseModel> callback);

    // 报名
    @GET("/api/activity/registerActivity")
    void signUp(@Query("id") int id, Callback<BaseModel> callback);

    // 取消 hang 记录
    @GET("/api/hang/cancelHang")
    void guahuaCancle(@Query("id") int id, @Query("reason") String reason, Callback<BaseModel> callback);

    // 获取主页图片:params:type
    @GET("/api/indexs/getIndexesImg")
    void enjoyImages(@Query("type") int type, Callback<EnjoyImgModel> callback);

    //获取荣誉享荣列表
    @GET("/api/honour/getAllHonourEnjoy")
    void getEnjoyListData(@Query("type") String type, @Query("page") int page, Callback<ServerAddModel> callback);

    // 荣誉享受------评论分页查询
    @GET("/api/honour/getHonourEnjoyRating")
    void getEnjoyComment(@Query("id") int id, @Query("int") int rate, Callback<EnjoyCommentModel> callback);

    // 荣誉享受评论
    @FormUrlEncoded
    @POST("/api/honour/addHonourEnjoyRating")
    void publishEnjoyComment(@Field("id") int id, @Field("replyId") String rate, @Field("content") String content, Callback<CommnetReply> callback);

    // 获取荣誉享受详情
    @GET("/api/honour/getHonourEnjoyDetail")
    void getEnjoyDetail(@Query("id") int id, Callback<EnjoyDetailModel> callback);

    // 荣誉享受领取优惠卷
    @POST("/api/honour/getCoupon")
    void getDiscount(@Query("couponId") int couponId, Callback<EnjoyDetailModel> callback);

    // 举报分享
    @POST("/api/likeshare/reportLikeShare")
    void reportLikeShare(@Query("id") int id, Callback<BaseModel> callback);

    // 举报邻里互助
    @POST("/api/neighbor/reportNeighborHelp")
    void reportNeighborHelp(@Query("id") int id, Callback<BaseModel> callback);

    // 举报业主市场
    @POST("/api/ownersmarket/reportOwnersMarket")
    void reportOwnersMarket(@Query("id") int id, Callback<BaseModel> callback);

    // 业主学堂活动列表
    @GET("/api/lecture/getAllHectureHall")
    void ownerStudyActivity(@Query("page") int page, @Query("isGetCurrent") String type, Callback<ServerAddModel> callback);

    // 业主学堂活动详情页
    @GET("/api/lecture/getLectureHallDetail")
    void ownerStudyActivityDetail(@Query("id") int id, Callback<ServerAddDetailModel> callback);

    // 业主学堂活动点赞
    @GET("/api/lecture/zanLectureHall")
    void ownerStudyParse(@Query("id") int id, Callback<BaseModel> callback);

    // 业主学堂活动报名/取消报名
    @GET("/api/lecture/registerLectureHall")
    void ownerStudyActivityDetailSginUp(@Query("id") int id, Callback<BaseModel> callback);

    // 业主学堂评论 分页查询
    @GET("/api/lecture/getLectureHallRating")
    void getOwnerStudyComment(@Query("id") int id, @Query("page") int page, Callback<ServerAddModel> callback);

    // 业主学堂添加活动评论
    @FormUrlEncoded
    @POST("/api/lecture/addLectureHallRating")
    void publishOwnerStudyComment(@Field("id") int id, @Field("replyId") int rate, @Field("content") String content, Callback<CommnetReply> callback);

    // 业主学堂推荐自己/imgs  / title / content / name / phone / description
    @Multipart
    @POST("/api/lecture/hallIntroducing")
    void uploadRecommendMyself(@Part("identitystr") String identitystr, @Part("title") String title, @Part("content") String content,
                               @Part("name") String name, @Part("phone") String phone, @Part("description") String description,
                               @Part("imgs") TypedFile first1, @Part("imgs") TypedFile first2, @Part("imgs") TypedFile first3, @Part("imgs") TypedFile first4,
                               @Part("imgs") TypedFile first5, @Part("imgs") TypedFile first6, @Part("imgs") TypedFile first7, @Part("imgs") TypedFile first8,
                               Callback<BaseModel> callback);

    // 推荐历史记录 page
    @GET("/api/lecture/getUserAllIntroducing")
    void loadRecommendRecord(@Query("page") int page, Callback<ServerAddModel> callback);

    // 推荐历史记录详情
    @GET("/api/lecture/getIntroducingDetail")
    void historyRecommendRecordDetail(@Query("id") int id, Callback<ServerAddOwnerRecommendModel> callback);

}
