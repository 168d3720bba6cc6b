/*
 * Turns home, account, activity, repair, notice and room operations into plain methods that
 * forward to one Retrofit proxy, which the constructor builds once. Each public method passes its
 * arguments and the caller's Callback straight through. The request therefore runs asynchronously,
 * and its result or RetrofitError arrives later in that callback rather than as a return value.
 * Some methods add arguments of their own: login and checkTokenValid insert fixed literals.
 * uploadRecommendMyself, fixDetail and opinion spread up to eight files over eight fixed
 * parameters. Apart from the proxy and the adapter kept by the base class, the instance holds no
 * state.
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
import retrofit.RestAdapter;
import retrofit.mime.TypedFile;

/**
 * 业务类
 */
public class HomeModel extends NetBaseModel {

    /**
     * Retrofit proxy built from the HomeHelper interface. Every request in this class goes through
     * it, and the constructor is the only place that assigns it.
     */
    private HomeHelper mHomeHelper;

    public HomeModel(RestAdapter restAdapter) {
        super(restAdapter);

        // This must run before any request method. It turns the annotated HomeHelper interface
        // into a working implementation bound to this adapter, while the super call above keeps
        // the same adapter in mRestAdapter.
        mHomeHelper = restAdapter.create(HomeHelper.class);
    }

    /**
     * 获取用户
     *
     * @param phone    手机号
     * @param type     类型
     * @param callback 回调接口
     */
    public void getuser(String phone, String type, Callback<UserModel> callback) {
        // The phone and type are forwarded unchanged. The UserModel or the error reaches the
        // callback later, not this method.
        mHomeHelper.getuser(phone, type, callback);
    }

    /**
     * 登录
     *
     * @param registrationId 推送id
     * @param phone          手机号
     * @param password       密码
     * @param version        版本
     * @param callback       回调接口
     */
    public void login(String registrationId, String phone, String password, String version, Callback<LoginModel> callback) {

        // Two arguments are fixed here, the literal "1" and an empty string, placed between
        // password and version. Callers cannot set them, so any change to them has to be made in
        // this line.
        mHomeHelper.login(registrationId, phone, password, "1", "", version, callback);
    }


    /**
     * 退出登录
     *
     * @param callback
     */
    public void exit(Callback<BaseModel> callback) {
        mHomeHelper.exit(callback);
    }


    /**
     * 验证码
     */
    public void judgeCode(String berificationCode, String phone, String type, Callback<UserModel> callback) {
        // Code verification is parsed into UserModel, the same response type that getuser and
        // nextRegest use.
        mHomeHelper.judgeCode(berificationCode, phone, type, callback);
    }


    /**
     * 验证门牌号
     */
    public void judgeAuthentication(String authorizeCode, String type, Callback<BaseModel> callback) {
        mHomeHelper.judgeAuthentication(authorizeCode, type, callback);
    }


    /**
     * 创建房间 完成注册
     *
     * @param password 密码
     * @param nickname 昵称
     * @param room_id  房间id
     * @param type     类型
     * @param callback 回调接口
     */
    public void nextRegest(String password, String nickname, String room_id, String type, Callback<UserModel> callback) {

        mHomeHelper.nextRegest(password, nickname, room_id, type, callback);
    }

    /**
     * 获取验证码
     *
     * @param roomids  房间id
     * @param type     类型
     * @param callback 回调接口
     */
    public void loadCode(String roomids, String type, Callback<RegistModel> callback) {

        mHomeHelper.loadCode(roomids, type, callback);
    }


    /**
     * 修改密码
     *
     * @param phone            手机号
     * @param oldPassword      旧密码
     * @param password         新密码
     * @param berificationCode 验证码
     * @param type             类型
     * @param callback
     */
    public void changePassword(String phone, String oldPassword, String password, String berificationCode, String type, Callback<BaseModel> callback) {

        // Both the old password and a verification code are sent in one request. This method
        // checks neither value and forwards all five strings as given.
        mHomeHelper.changePassword(phone, oldPassword, password, berificationCode, type, callback);
    }



    /**
     * 活动
     */
    public void loadactivity(int page, String type, Callback<ServerAddModel> callback) {
        // The page is an int here, while the notice and announcement lists below take page as a
        // String.
        mHomeHelper.loadactivity(page, type, callback);
    }


    /**
     * 资讯
     */
    public void getMessage(int page, Callback<ServerAddMessageModel> callback) {
        mHomeHelper.getMessage(page, callback);
    }


    /**
     * 发送建议
     */
    public void sendMessage(String type, String content, TypedFile typedFile, Callback<BaseModel> callback) {
        // This takes a single TypedFile, unlike opinion further down, which pads up to eight
        // files.
        mHomeHelper.sendMessage(type, content, typedFile, callback);
    }

    /**
     * 活动详情
     */
    public void loadActivityDetail(int id, int ratingCount, Callback<ServerAddDetailModel> callback) {
        // ratingCount is sent along with the id, while ownerStudyActivityDetail sends only an id.
        // Both parse into ServerAddDetailModel.
        mHomeHelper.loadActivityDetail(id, ratingCount, callback);
    }


    /**
     * 报名
     */
    public void signUp(int id, Callback<BaseModel> callback) {
        mHomeHelper.signUp(id, callback);
    }


    /**
     * 活动点赞
     */
    public void activityParse(int id, Callback<BaseModel> callback) {
        mHomeHelper.activityParse(id, callback);
    }


    /**
     * 发表评论
     */
    public void publishComment(int id, int replyId, String content, Callback<CommnetReply> callback) {
        // replyId is an int here and in publishOwnerStudyComment, but a String in
        // publishEnjoyComment.
        mHomeHelper.publishComment(id, replyId, content, callback);
    }

    /**
     * 获取评论
     */
    public void getComment(int id, int page, Callback<ServerAddModel> callback) {
        // Comments come back as ServerAddModel, the same type as the activity list, one page per
        // call.
        mHomeHelper.getComment(id, page, callback);
    }

    /**
     * 发表评论
     */
    public void publishOwnerStudyComment(int id, int replyId, String content, Callback<CommnetReply> callback) {
        mHomeHelper.publishOwnerStudyComment(id, replyId, content, callback);
    }

    /**
     * 获取评论
     */
    public void getOwnerStudyComment(int id, int page, Callback<ServerAddModel> callback) {
        mHomeHelper.getOwnerStudyComment(id, page, callback);
    }

    /**
     * 业主自荐
     */
    public void uploadRecommendMyself(String identitystr, String title, String content, String name, String phone, String description, Callback<BaseModel> callback, TypedFile... files) {

        // Eight slots are needed because the helper method takes exactly eight file parameters,
        // and unused slots stay null. For example, three files fill slots 0 to 2, and slots 3 to 7
        // are passed as null. A ninth file makes the loop index reach 8, which throws
        // ArrayIndexOutOfBoundsException before any request is sent.
        TypedFile[] typedFiles = new TypedFile[8];
        typedFiles[0] = null;
        typedFiles[1] = null;
        typedFiles[2] = null;
        typedFiles[3] = null;
        typedFiles[4] = null;
        typedFiles[5] = null;
        typedFiles[6] = null;
        typedFiles[7] = null;
        // Files are copied in order, so the caller's file order decides which parameter each file
        // lands in. With zero files the loop does not run and all eight slots stay null.
        for (int i = 0; i < files.length; i++) {
            typedFiles[i] = files[i];
        }
        // The callback goes after the eight files here, although it comes before them in this
        // method's own signature, because Java requires the varargs parameter to be last.
        mHomeHelper.uploadRecommendMyself(identitystr, title, content, name, phone, description, typedFiles[0], typedFiles[1], typedFiles[2], typedFiles[3], typedFiles[4], typedFiles[5], typedFiles[6], typedFiles[7], callback);
    }

    /**
     * 业主自荐记录
     */
    public void loadRecommendRecord(int page, Callback<ServerAddModel> callback) {
        mHomeHelper.loadRecommendRecord(page, callback);
    }


    /**
     * 业主上大学
     */
    public void ownerStudyActivity(int page, String isGetCurrent, Callback<ServerAddModel> callback) {
        // isGetCurrent is a String and is forwarded as given, with the page, to the same
        // ServerAddModel list type.
        mHomeHelper.ownerStudyActivity(page, isGetCurrent, callback);
    }


    /**
     * 历史自荐活动详情
     */
    public void historyRecommendRecordDetail(int id, Callback<ServerAddOwnerRecommendModel> callback) {
        mHomeHelper.historyRecommendRecordDetail(id, callback);
    }


    /**
     * 业主上大学
     */
    public void ownerStudyActivityDetail(int id, Callback<ServerAddDetailModel> callback) {
        mHomeHelper.ownerStudyActivityDetail(id, callback);
    }

    /**
     * 业主上大学报名
     */
    public void ownerStudyActivityDetailSginUp(int id, Callback<BaseModel> callback) {
        mHomeHelper.ownerStudyActivityDetailSginUp(id, callback);
    }

    /**
     * 业主上大学点赞
     */
    public void ownerStudyActivityParse(int id, Callback<BaseModel> callback) {
        // This delegates to ownerStudyParse, a helper method whose name differs from this
        // wrapper's.
        mHomeHelper.ownerStudyParse(id, callback);
    }

    /**
     * 修改个人信息
     */
    public void changeMyInfo(TypedFile headPortrait, String oldHeadPortrait, String nickname, String sex, Callback<LoginModel> callback) {
        // The new portrait file and the old portrait string are both sent. The updated profile is
        // parsed as LoginModel, the same type that login returns.
        mHomeHelper.changeMyInfo(headPortrait, oldHeadPortrait, nickname, sex, callback);
    }

    /**
     * 享生活
     */
    public void getEnjoyListData(String type, int page, Callback<ServerAddModel> callback) {
        mHomeHelper.getEnjoyListData(type, page, callback);
    }

    /**
     * 享生活详情
     */
    public void getEnjoyDetail(int id, Callback<EnjoyDetailModel> callback) {
        mHomeHelper.getEnjoyDetail(id, callback);
    }

    /**
     * 领券
     */
    public void getDiscount(int couponId, Callback<EnjoyDetailModel> callback) {
        // Claiming a coupon parses into EnjoyDetailModel, the same type that getEnjoyDetail uses.
        mHomeHelper.getDiscount(couponId, callback);
    }

    /**
     * 我的券
     */
    public void juanList(int page, int isUse, Callback<UserJuanModel> callback) {
        mHomeHelper.juanList(page, isUse, callback);
    }

    /**
     * 我的券数量
     */
    public void juanNummber(Callback<UserJuanNummberModel> callback) {
        mHomeHelper.juanNummber(callback);
    }

    /**
     * 我的积分
     */
    public void myIntegral(Callback<UserIntegral> callback) {
        mHomeHelper.myIntegral(callback);
    }

    /**
     * 通知列表
     */
    public void allNotice(String page, String rows, Callback<UserNotice> callback) {
        // page and rows are Strings here, unlike the int page used by most other list calls, so
        // callers format the numbers themselves.
        mHomeHelper.allNotice(page, rows, callback);
    }

    /**
     * 活动通知列表
     */
    public void allActiveNotice(String page, String rows, Callback<UserNotice> callback) {
        mHomeHelper.allActiveNotice(page, rows, callback);
    }

    /**
     * 公告列表
     */
    public void allAnnouncement(String page, String rows, Callback<BizUserAnnouncementModel> callback) {
        mHomeHelper.allAnnouncement(page, rows, callback);
    }

    /**
     * 推送状态
     */
    public void pushState(int acceptPush, int acceptSound, int acceptVibration, Callback<BaseModel> callback) {
        // Three int flags are forwarded in the order push, sound, vibration. Swapping two of them
        // still compiles but changes the wrong setting.
        mHomeHelper.pushState(acceptPush, acceptSound, acceptVibration, callback);
    }

    /**
     * 是否有新消息
     */
    public void noticeNotRead(Callback<UserIntegral> callback) {
        // The unread check is parsed into UserIntegral, the same model that myIntegral uses.
        mHomeHelper.noticeNotRead(callback);
    }

    /**
     * 删除通知、系统消息
     */
    public void noticeDelete(String ids, Callback<BaseModel> callback) {
        // ids is a single String sent as is. Whatever separator joins several ids is built by the
        // caller, and readed below takes the same form.
        mHomeHelper.noticeDelete(ids, callback);
    }

    /**
     * 已读、全部已读
     */
    public void readed(String ids, Callback<BaseModel> callback) {
        mHomeHelper.readed(ids, callback);
    }


    /**
     * 发表评论
     */
    public void publishEnjoyComment(int id, String replyId, String content, Callback<CommnetReply> callback) {
        // replyId is a String here, so callers holding an int id must convert it first. The reply
        // still parses into CommnetReply, as in publishComment.
        mHomeHelper.publishEnjoyComment(id, replyId, content, callback);
    }

    /**
     * 获取评论
     */
    public void getEnjoyComment(int id, int page, Callback<EnjoyCommentModel> callback) {
        mHomeHelper.getEnjoyComment(id, page, callback);
    }

    /**
     * 报修提交
     *
     * @param repairMainId
     * @param description
     * @param files
     */
    public void fixDetail(int repairMainId, String description, Callback<LineFixModel> callback, TypedFile... files) {

        // The padding is the same as in uploadRecommendMyself. With one photo, slot 0 holds it and
        // slots 1 to 7 are null, and a ninth file throws ArrayIndexOutOfBoundsException.
        TypedFile[] typedFiles = new TypedFile[8];
        typedFiles[0] = null;
        typedFiles[1] = null;
        typedFiles[2] = null;
        typedFiles[3] = null;
        typedFiles[4] = null;
        typedFiles[5] = null;
        typedFiles[6] = null;
        typedFiles[7] = null;
        for (int i = 0; i < files.length; i++) {
            typedFiles[i] = files[i];
        }
        // The result is parsed as LineFixModel, whereas the other repair calls below use
        // LineFixListModel.
        mHomeHelper.fixDetail(repairMainId, description, typedFiles[0], typedFiles[1], typedFiles[2], typedFiles[3], typedFiles[4], typedFiles[5], typedFiles[6], typedFiles[7], callback);
    }

    /**
     * Loads one page of the repair list. The page is passed as given, with no bounds check here.
     */
    public void fixList(int page, Callback<LineFixListModel> callback) {

        mHomeHelper.fixList(page, callback);
    }


    /**
     * 验证能否报修
     *
     * @param callback
     */
    public void isCanFix(Callback<LineFixListModel> callback) {
        mHomeHelper.isCanFix(callback);
    }


    /**
     * 详情
     */
    public void fixDetail(int id, Callback<LineFixListModel> callback) {
        // This overload sends only an id and is routed to fixListDetail, not to the helper's
        // fixDetail used by the upload overload above. Java picks it by the (int, Callback)
        // argument list.
        mHomeHelper.fixListDetail(id, callback);
    }

    /**
     * 取消
     */
    public void fixCancle(int id, String reason, Callback<LineFixListModel> callback) {
        // The cancel reason is forwarded as given together with the id, and the updated record
        // parses into LineFixListModel.
        mHomeHelper.fixCancle(id, reason, callback);
    }

    /**
     * 删除
     */
    public void fixDelete(int id, Callback<BaseModel> callback) {
        mHomeHelper.fixDelete(id, callback);
    }

    /**
     * 切换空间列表
     */
    public void acountList(Callback<UserModel> callback) {
        mHomeHelper.acountList(callback);
    }

    /**
     * 取消挂号
     */
    public void acountCancle(int id, int roomId, Callback<BaseModel> callback) {
        // Both an id and a roomId are sent, as two separate ints in that order.
        mHomeHelper.acountCancle(id, roomId, callback);
    }

    /**
     * 获取默认房间
     */
    public void getHouse(String authorizeCode, String type, Callback<BaseModel> callback) {
        // This takes the same authorizeCode and type inputs as judgeAuthentication, and also
        // answers with BaseModel.
        mHomeHelper.getHouse(authorizeCode, type, callback);
    }


    /**
     * 获取享生活各个模块的图片
     */
    public void enjoyImages(int type, Callback<EnjoyImgModel> callback) {
        mHomeHelper.enjoyImages(type, callback);
    }


    /**
     * 维修师傅列表
     */
    public void fixMaster(Callback<LineFixMaster> callback) {
        mHomeHelper.fixMaster(callback);
    }


    /**
     * 维修选择师傅
     */
    public void chooseMaster(int id, int buserId, Callback<BaseModel> callback) {
        // id and buserId are two distinct ints. Passing them reversed still compiles.
        mHomeHelper.chooseMaster(id, buserId, callback);
    }


    /**
     * 维修支付
     */
    public void payMoney(int id, Callback<BaseModel> callback) {
        mHomeHelper.payMoney(id, callback);
    }

    /**
     * 评价维修师傅
     */
    public void commentFixMaster(int id, String ratingContent, int ratingLevel, Callback<BaseModel> callback) {
        // ratingLevel is forwarded with no range check in this layer.
        mHomeHelper.commentFixMaster(id, ratingContent, ratingLevel, callback);
    }


    /**
     * 投诉建议
     */
    public void opinion(String type, String content, String label, Callback<BaseModel> callback, TypedFile... files) {

        // Files are padded into eight slots as in the other upload methods. label is sent as a
        // single String alongside type and content.
        TypedFile[] typedFiles = new TypedFile[8];
        typedFiles[0] = null;
        typedFiles[1] = null;
        typedFiles[2] = null;
        typedFiles[3] = null;
        typedFiles[4] = null;
        typedFiles[5] = null;
        typedFiles[6] = null;
        typedFiles[7] = null;
        for (int i = 0; i < files.length; i++) {
            typedFiles[i] = files[i];
        }
        // Zero files is allowed: varargs gives an empty array, and all eight slots are passed as
        // null.
        mHomeHelper.opinion(type, content, label, typedFiles[0], typedFiles[1], typedFiles[2], typedFiles[3], typedFiles[4], typedFiles[5], typedFiles[6], typedFiles[7], callback);
    }

    /**
     * 全部房间
     */
    public void allRoom(Callback<UserModel> callback) {
        mHomeHelper.allRoom(callback);
    }

    /**
     * 单个房间信息
     */
    public void singleRoom(int roomId, Callback<UserChangeRoom> callback) {
        mHomeHelper.singleRoom(roomId, callback);
    }

    /**
     * 房间成员列表
     */
    public void roomAllUsers(int roomId, Callback<RoomUsersModel> callback) {
        mHomeHelper.roomAllUsers(roomId, callback);
    }

    /**
     * 标签
     */
    public void getLable(int type, Callback<LableModel> callback) {
        mHomeHelper.getLable(type, callback);
    }

    /**
     * 邻里帮
     */
    public void reportNeighborHelp(int id, Callback<BaseModel> callback) {
        mHomeHelper.reportNeighborHelp(id, callback);
    }

    /**
     * 分享
     */
    public void reportLikeShare(int id, Callback<BaseModel> callback) {
        mHomeHelper.reportLikeShare(id, callback);
    }

    /**
     * 业主市场
     */
    public void reportOwnersMarket(int id, Callback<BaseModel> callback) {
        mHomeHelper.reportOwnersMarket(id, callback);
    }

    /**
     * 物业缴费
     */
    public void serverPay(Callback<WuyeJiaoFeiModel> callback) {
        mHomeHelper.serverPay(callback);
    }


    /**
     * 便民电话
     */
    public void serverPhone(Callback<ConveniencePhoneAll> callback) {
        mHomeHelper.serverPhone(callback);
    }

    /**
     * 取消预约
     */
    public void guahuaCancle(int id, String reason, Callback<BaseModel> callback) {
        mHomeHelper.guahuaCancle(id, reason, callback);
    }

    /**
     * 物业缴费支付
     */
    public void payCash(int id, Callback<BaseModel> callback) {
        mHomeHelper.payCash(id, callback);
    }

    /**
     * 点赞
     */
    public void clickGood(int id, Callback<BaseModel> callback) {
        mHomeHelper.clickGood(id, callback);
    }

    /**
     * 环信消息推送
     */
    public void sendEMMessage(String account, String type, Callback<BaseModel> callback) {
        mHomeHelper.sendEMMessage(account, type, callback);
    }


    public void getAPPMenu(String versionCode, Callback<AppMenuModel> callback) {
        // This forwards to getAppMenu. The version code travels as a String.
        mHomeHelper.getAppMenu(versionCode, callback);
    }

    public void getAPPVersion(String version, Callback<AppVersionModel> callback) {
        mHomeHelper.getAppVersion(version, callback);
    }

    public void checkTokenValid(String token, Callback<BaseModel> callback) {
        // The first and third arguments are fixed literals. Only the token comes from the caller,
        // placed between them.
        mHomeHelper.checkTokenValid("nwcl", token, "getappuserbase", callback);
    }
}
