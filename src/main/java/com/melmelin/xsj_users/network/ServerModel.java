/*
 * Gives callers one object for all ServerHelper endpoints: the constructor builds the proxy from
 * the shared RestAdapter, and most methods forward their arguments unchanged. Two methods adapt
 * their input, packing a variable number of image files into the eight fixed slots that the
 * multipart endpoints declare, and one overload supplies a default isTop for the announcement
 * list. Results arrive only through the callbacks, asynchronously.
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
import com.melmelin.xsj_users.model.KeeperModel;
import com.melmelin.xsj_users.model.LingLingKey;
import com.melmelin.xsj_users.model.ResultModel;
import com.melmelin.xsj_users.model.ServerContactPhoneModel;
import com.melmelin.xsj_users.model.WuyeJiaoFeiModel;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.mime.TypedFile;

public class ServerModel extends NetBaseModel {


    /**
     * Assigned only in the constructor and used by every method.
     */
    private ServerHelper serverHelper;

    public ServerModel(RestAdapter mRestAdapter) {
        super(mRestAdapter);
        // create reads ServerHelper's annotations and returns a proxy that turns each call into an
        // HTTP request on the adapter's endpoint.
        serverHelper = mRestAdapter.create(ServerHelper.class);
    }


    public void getKeeper(MyCallBack<KeeperModel> modelCallback) {
        serverHelper.getKeeper(modelCallback);
    }

    /**
     * The times pass through as strings; formatting them is the caller's job.
     */
    public void addArrive(String namePhone, String expectArriveTimeLong, String expectLeaveTimeLong, Callback<ArrivalModel> modelCallback) {
        serverHelper.addArrive(namePhone, expectArriveTimeLong, expectLeaveTimeLong, modelCallback);
    }

    public void getAllVisitors(int page, int rows, Callback<ArrivalCheckModel> callBack) {
        serverHelper.getAllVisitors(page, rows, callBack);
    }

    public void deleteVisitors(int id, MyCallBack<BaseModel> myCallBack) {
        serverHelper.deleteVisitors(id, myCallBack);
    }

    public void getAllAnnouncement(int page, int rows, Callback<AnnouncementModel> modelCallback) {
        // Convenience overload: sends isTop as an empty string and otherwise delegates to the full
        // version below.
        getAllAnnouncement(page, "", rows, modelCallback);
    }

    public void getAllAnnouncement(int page, String isTop, int rows, Callback<AnnouncementModel> modelCallback) {
        serverHelper.getAllAnnouncement(page, isTop, rows, modelCallback);
    }

    /**
     * f is varargs, so a call with no files gives an empty array and every slot stays null; an
     * explicit null is also accepted. At most eight files fit: a ninth would index past the array
     * and throw ArrayIndexOutOfBoundsException before any request is made.
     */
    public void buildArticleRelease(String thing, String peopelCount, Callback<GoodReleaseAddedModel> callback, TypedFile... f) {
        // the endpoint takes up to 8 image parts; unused slots stay null
        TypedFile[] files = {null, null, null, null, null, null, null, null};

        // Example: three files fill slots 0 to 2 and slots 3 to 7 stay null; Retrofit 1 skips null
        // parts, so only three articleImgs parts are sent.
        if (f != null) {
            for (int i = 0; i < f.length; i++) {
                files[i] = f[i];
            }
        }

        // Slots are passed in order, so the files keep the caller's order among the repeated
        // articleImgs parts.
        serverHelper.buildArticleRelease(thing, peopelCount, files[0], files[1], files[2], files[3],
                files[4], files[5], files[6], files[7], callback);
    }

    public void getUserAllArticleRelease(int page, int rows, Callback<GoodReleaseModel> callback) {
        serverHelper.getUserAllArticleRelease(page, rows, callback);
    }

    public void deleteArticleRelease(int id, Callback<BaseModel> callback) {
        serverHelper.deleteArticleRelease(id, callback);
    }

    public void getAllConvenienceTelephoneType(MyCallBack<ConvenienceAllType> myCallBack) {
        serverHelper.getAllConvenienceTelephoneType(myCallBack);
    }

    public void getAllConvenienceTelephoneByType(int page, int rows, int typeId, Callback<ServerContactPhoneModel> modelCallback) {
        serverHelper.getAllConvenienceTelephoneByType(page, rows, typeId, modelCallback);
    }

    public void getAllThing(int page, int rows, MyCallBack<BorrowItemModel> myCallBack) {
        serverHelper.getAllThing(page, rows, myCallBack);
    }

    /**
     * Unlike buildArticleRelease, the files come as a plain array, so callers pass an array or
     * null; the same limit of eight applies, and a longer array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void addHangPicture(String description, long expectTimeLong, MyCallBack<BaseModel> myCallBack, TypedFile[] t) {
        // the endpoint takes up to 8 image parts; unused slots stay null
        TypedFile[] files = new TypedFile[8];

        // A null or empty array leaves all eight slots null, so the request carries no image
        // parts.
        if (t != null) {
            for (int i = 0; i < t.length; i++) {
                files[i] = t[i];
            }
        }
        // expectTimeLong goes as a multipart part, not a query value, along with up to eight imgs
        // parts.
        serverHelper.addHangPicture(description, expectTimeLong, files[0], files[1], files[2], files[3],
                files[4], files[5], files[6], files[7], myCallBack);
    }

    public void getUserAllHangPicture(int page, int rows, MyCallBack<GuahuaModel> myCallBack) {
        serverHelper.getUserAllHangPicture(page, rows, myCallBack);
    }

    public void getHangPictureDetail(int id, MyCallBack<GuahuaInfoModel> myCallBack) {
        serverHelper.getHangPictureDetail(id, myCallBack);
    }

    /**
     * ids is forwarded as one string without splitting or checking.
     */
    public void addBorrow(String ids, String reason, MyCallBack<BaseModel> myCallBack) {
        serverHelper.addBorrow(ids, reason, myCallBack);
    }

    public void getAllBorrow(int page, int rows, MyCallBack<BorrowModel> myCallBack) {
        serverHelper.getAllBorrow(page, rows, myCallBack);
    }

    public void getBorrowDetail(int id, MyCallBack<BorrowInfoModel> myCallBack) {
        serverHelper.getBorrowDetail(id, myCallBack);
    }

    public void addAnnouncementRating(int id, String replyId, String content, MyCallBack<CommnetReply> myCallBack) {
        serverHelper.addAnnouncementRating(id, replyId, content, myCallBack);
    }

    /**
     * Only one file can be attached; it is handed to the multipart call unchanged.
     */
    public void sendMessageToHousekeeper(int housekeeperId, int type, String content, TypedFile file, MyCallBack<BaseModel> myCallBack) {
        serverHelper.sendMessageToHousekeeper(housekeeperId, type, content, file, myCallBack);
    }

    /**
     * page, rows and housekeeperId are forwarded in that order; the helper's annotations give each
     * its query key.
     */
    public void getUserAllHousekeeperMsg(int page, int rows, int housekeeperId, MyCallBack<GetKeeperMessageModel> myCallBack) {
        serverHelper.getUserAllHousekeeperMsg(page, rows, housekeeperId, myCallBack);
    }

    public void cancelHang(int id, String reason, MyCallBack<BaseModel> myCallBack) {
        serverHelper.cancelHang(id, reason, myCallBack);
    }

    public void cancelBorrow(int id, String reason, MyCallBack<BaseModel> myCallBack) {
        serverHelper.cancelBorrow(id, reason, myCallBack);
    }

    /**
     * ratingLevel is not range-checked before it is sent.
     */
    public void ratingHangPicture(int id, String ratingContent, int ratingLevel, MyCallBack<BaseModel> myCallBack) {
        serverHelper.ratingHangPicture(id, ratingContent, ratingLevel, myCallBack);
    }

    public void getVisitorsDetail(int id, MyCallBack<GuestArrialInfoModel> myCallBack) {
        serverHelper.getVisitorsDetail(id, myCallBack);
    }

    public void deleteOwnersMarket(int id, MyCallBack<BaseModel> myCallBack) {
        serverHelper.deleteOwnersMarket(id, myCallBack);
    }

    public void getUserLingLingKey(MyCallBack<LingLingKey> myCallBack) {
        serverHelper.getUserLingLingKey(myCallBack);
    }

    public void getArticleReleaseDetail(int id, MyCallBack<ResultModel> myCallBack) {
        serverHelper.getArticleReleaseDetail(id, myCallBack);
    }

    public void getPropertyPayMent(MyCallBack<WuyeJiaoFeiModel> myCallBack) {
        serverHelper.getPropertyPayMent(myCallBack);
    }

    public void deleteHangPicture(int id, MyCallBack<BaseModel> myCallBack) {
        serverHelper.deleteHangPicture(id, myCallBack);
    }
}
