/*
 * Wraps the neighbourhood social API (help requests, shared posts, owners' market and
 * recommendations) behind plain Java methods. The constructor asks the Retrofit RestAdapter for a
 * generated FriendsHelper, and each public method hands its arguments to the matching helper
 * method together with the caller's callback. Results therefore arrive asynchronously through that
 * callback, never as return values. The four posting methods first spread a variable number of
 * images across a fixed row of TypedFile slots, because the helper takes each image as a separate
 * argument. Apart from the helper no state is kept, so the calls may be made in any order.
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
import retrofit.RestAdapter;
import retrofit.mime.TypedFile;

public class FriendsModel extends NetBaseModel {
    /**
     * Set once in the constructor; every request in this class goes through this single generated
     * client.
     */
    private FriendsHelper friendsHelper;
    public FriendsModel(RestAdapter mRestAdapter) {
        super(mRestAdapter);
        // RestAdapter.create builds a dynamic proxy for the interface, so the helper exists before
        // any public method can run.
        friendsHelper =mRestAdapter.create(FriendsHelper.class);
    }

    /**
     * Varargs: calling with no images yields an empty array, but a caller may still pass null
     * explicitly, which the check below handles.
     */
    public void addNeighborHelp(String title,String content ,String reward, int lableId ,  Callback<BaseModel> modelCallback ,TypedFile... imgs){
        // Nine slots, all starting as null; images fill from index 0 and the rest stay null. For
        // example, three images fill slots 0 to 2 and leave 3 to 8 null.
        TypedFile[] typeFiles={
                null,
                null,
                null, null, null, null, null, null, null};
        if (imgs != null) {
            // At most nine images fit; a tenth makes typeFiles[9] throw
            // ArrayIndexOutOfBoundsException before any request is sent.
            for (int i = 0; i < imgs.length; i++) {
                typeFiles[i] = imgs[i];
            }
        }
        // Slots are passed positionally, so image order here is the order the helper receives
        // them.
        friendsHelper.addNeighborHelp(title,content,reward,lableId, typeFiles[0], typeFiles[1], typeFiles[2], typeFiles[3],typeFiles[4],typeFiles[5], typeFiles[6],typeFiles[7],typeFiles[8],modelCallback);
    }


    /**
     * The current-user string and labelId go through untouched; paging is the page and row pair.
     */
    public void getAllNeighborHelp(String getCurrentUser,int page,int row,String labelId,Callback<NeighborHelpModel> modelCallback){
        friendsHelper.getAllNeighborHelp(getCurrentUser,page,row,labelId,modelCallback);
    }


    /**
     * Here replyId is a String, whereas the rating methods for shares and market items take an int
     * replyId.
     */
    public void addNeighborMessage(String id, String message, String replyId, MyCallBack<CommnetReply> cb){
        friendsHelper.addNeighborMessage(id,message,replyId,cb);
    }

    public void getFriendsIndexInfo(int page, int row, MyCallBack<FriendsIndexModel> myCallBack){
        friendsHelper.getFriendsIndexInfo(page,row,myCallBack);
    }

    public void getNeighborDetail(int neighborId,int messageCount,MyCallBack<FriendsHelpInfoModel> myCallBack){
        friendsHelper.getNeighborDetail(neighborId,messageCount,myCallBack);
    }

    public void getMoreComment(int id , int messageCount,int row,MyCallBack<CommentListModel> cb ){
        friendsHelper.getMoreComment(id,messageCount,row,cb);
    }

    public void deleteNeighborHelpMessage(int id , MyCallBack<BaseModel> myCallBack){
        friendsHelper.deleteNeighborHelpMessage(id,myCallBack);
    }

    public void getAllLikeShare(String  getCurrentUser, int page,int row,String labelId ,MyCallBack<FriendsShareModel> callBack){
        friendsHelper.getAllLikeShare(getCurrentUser,page,row,labelId,callBack);
    }

    /**
     * Unlike addNeighborHelp, imgs is a plain array, so callers must build the array themselves or
     * pass null.
     */
    public void addLikeShare(String title,String content,String shareType,int lableId ,MyCallBack<BaseModel> myCallBack,TypedFile[] imgs){
        TypedFile[] typeFiles={
                null,
                null,
                null, null, null, null, null, null, null};
        // Same padding rule as addNeighborHelp: at most nine images, and null leaves every slot
        // empty.
        if (imgs != null) {
            for (int i = 0; i < imgs.length; i++) {
                typeFiles[i] = imgs[i];
            }
        }

        friendsHelper.addLikeShare(title,content,shareType,lableId,  typeFiles[0], typeFiles[1], typeFiles[2], typeFiles[3],typeFiles[4],typeFiles[5], typeFiles[6],typeFiles[7],typeFiles[8],myCallBack);
    }

    public void getLikeShareDetail(int id, int ratingCount, MyCallBack<FriendsShareInfoModel> myCallBack){
        friendsHelper.getLikeShareDetail(id,ratingCount,myCallBack);
    }

    /**
     * Arguments go in the order id, row, page, which differs from getAnnouncementRating (id, page,
     * row); swapping them silently changes which page is fetched.
     */
    public void getLikeShareRating(int id,int row ,  int page, MyCallBack<CommentListModel> myCallBack){
        friendsHelper.getLikeShareRating(id,row,page,myCallBack);
    }

    public void deleteLikeShare(int id , MyCallBack<BaseModel> myCallBack){
        friendsHelper.deleteLikeShare(id,myCallBack);
    }

    public void ratingLikeShare(int  id, String content,int replyId,MyCallBack<CommnetReply> myCallBack){
        friendsHelper.ratingLikeShare(id,content,replyId,myCallBack);
    }

    public void readLikeShare(int id ,  MyCallBack<BaseModel> myCallBack){
        friendsHelper.readLikeShare(id,myCallBack);
    }

    public void getAllRecommendType( MyCallBack<FriendsMarkFeatrueAllTypeModel> myCallBack){
        friendsHelper.getAllRecommendType(myCallBack);
    }


    public void getAllIdlethingType(MyCallBack<FriendsMarkFeatrueAllTypeModel> myCallBack ){
        friendsHelper.getAllIdlethingType(myCallBack);
    }


    public void getAllOwnersMarket(int page  , int row  , String typeId  ,String labelId, MyCallBack<FriendsMarkFeatureModel> myCallBack){
        friendsHelper.getAllOwnersMarket(page,row,typeId,labelId,myCallBack);
    }


    public void getAllIdlething(int page  , int row  , int typeId  , MyCallBack<FriendsMarkFeatureModel> myCallBack){
        friendsHelper.getAllIdlething(page,row,typeId,myCallBack);
    }


    public void getOwnerFairIndex(int page  , int row  , MyCallBack<FriendsMarkModel> myCallBack){
        friendsHelper.getOwnerFairIndex(page,row,myCallBack);
    }

    public void addRecommend(String title, String description, int typeId, MyCallBack<BaseModel> myCallBack,TypedFile[] imgs){

        // Only eight slots here, so the limit is eight images and a ninth throws
        // ArrayIndexOutOfBoundsException.
        TypedFile[] typeFiles={
                null,
                null,
                null,  null, null, null, null, null};
        if (imgs != null) {
            for (int i = 0; i < imgs.length; i++) {
                typeFiles[i] = imgs[i];
            }
        }
        // Exactly slots 0 to 7 are forwarded, matching the eight-slot array above.
        friendsHelper.addRecommend(title,description,typeId,typeFiles[0], typeFiles[1], typeFiles[2], typeFiles[3],typeFiles[4],typeFiles[5], typeFiles[6],typeFiles[7],myCallBack);
    }

    /**
     * shareType is a boxed Integer, so a null value is forwarded as is instead of failing on
     * unboxing here.
     */
    public void addOwnersMarket(String title,String description,String price,Integer shareType,int lableId ,MyCallBack<BaseModel> myCallBack,TypedFile[] imgs){

        TypedFile[] typeFiles={
                null,
                null,
                null, null, null, null, null, null, null};
        // Nine slots again: up to nine images, filled from index 0, with unused slots left null.
        if (imgs != null) {
            for (int i = 0; i < imgs.length; i++) {
                typeFiles[i] = imgs[i];
            }
        }
        friendsHelper.addOwnersMarket(title,description,price,shareType,lableId, typeFiles[0], typeFiles[1], typeFiles[2], typeFiles[3],typeFiles[4],typeFiles[5], typeFiles[6],typeFiles[7],typeFiles[8],myCallBack);
    }


    /**
     * Here the id comes last, after page and row, unlike the other rating fetchers that take the
     * id first.
     */
    public void getOwnersMarketRating(int page  , int row  , int id  , MyCallBack<CommentListModel> myCallBack){
        friendsHelper.getOwnersMarketRating(page,row,id,myCallBack);
    }


    public void readNeighborHelp( int id  , MyCallBack<BaseModel> myCallBack){
        friendsHelper.readNeighborHelp(id,myCallBack);
    }

    public void ratingOwnersMarket( int id ,  String content , int replyId ,  MyCallBack<CommnetReply> myCallBack){
        friendsHelper.ratingOwnersMarket(id,content,replyId,myCallBack);
    }

    public void getAllMarket(int page  , int row  , MyCallBack<DahuiGuideModel> myCallBack){
        friendsHelper.getAllMarket(page,row,myCallBack);
    }

    /**
     * Order is id, page, row; the helper receives them in exactly this position.
     */
    public void getAnnouncementRating(int id , int page , int row ,MyCallBack<CommentListModel> myCallBack){
        friendsHelper.getAnnouncementRating(id,page,row,myCallBack);
    }

    public void deleteIdlethingRating(int id,MyCallBack<BaseModel> myCallBack){
        friendsHelper.deleteIdlethingRating(id,myCallBack);
    }

    public void deleteOwnersMarket(int id , MyCallBack<BaseModel> myCallBack){
        friendsHelper.deleteOwnersMarket(id,myCallBack);
    }


    public void addIdlethingRating(int id,MyCallBack<BaseModel> myCallBack ){
        friendsHelper.addIdlethingRating(id,myCallBack);
    }

    /**
     * replyId is passed along with the item id so the helper can close the help request against
     * that reply.
     */
    public void endNeighborHelp(int id,int replyId ,MyCallBack<BaseModel> myCallBack ){
        friendsHelper.endNeighborHelp(id,replyId,myCallBack);
    }

    /**
     * Mirrors endNeighborHelp for market items, again forwarding id and replyId positionally.
     */
    public void endOwnersMarket(int id ,int replyId , MyCallBack<BaseModel> myCallBack ){
        friendsHelper.endOwnersMarket(id,replyId,myCallBack);
    }

    public void getOwnersMarketDetail(int id , int messageCount , MyCallBack<GetOwnersMarketDetail> myCallBack){
        friendsHelper.getOwnersMarketDetail(id,messageCount,myCallBack);
    }

    public void zanNeighborHelp(int id ,  MyCallBack<BaseModel> myCallBack){
        friendsHelper.zanNeighborHelp(id,myCallBack);
    }

    public void cancelZanNeighborHelp(int id ,  MyCallBack<BaseModel> myCallBack){
        friendsHelper.cancelZanNeighborHelp(id,myCallBack);
    }

    public void zanLikeShare(int id ,  MyCallBack<BaseModel> myCallBack){
        friendsHelper.zanLikeShare(id,myCallBack);
    }


    public void cancelZanLikeShare(int id ,  MyCallBack<BaseModel> myCallBack){
        friendsHelper.cancelZanLikeShare(id,myCallBack);
    }

    /**
     * The public name is zanOwnersMsrket while the helper method it calls is zanOwnersMarket;
     * callers must use the name as written here.
     */
    public void zanOwnersMsrket(int id ,  MyCallBack<BaseModel> myCallBack){
        friendsHelper.zanOwnersMarket(id,myCallBack);
    }


    /**
     * Reverses zanOwnersMsrket for the same id; the two calls are independent requests with no
     * local like state tracked.
     */
    public void cancelZanOwnersMarket(int id ,  MyCallBack<BaseModel> myCallBack){
        friendsHelper.cancelZanOwnersMarket(id,myCallBack);
    }
}
