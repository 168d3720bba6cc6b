/*
 * Stores and reads the signed-in user's profile, app token, current room, unread-notification
 * count and notification settings as app preferences, with one static setter and getter per value.
 * Every method calls PreferenceUtils with the context from XsjApp.getMyContext() and a key from
 * PreferenceConfig. A value written by a setter is read back only by the getter that uses the same
 * key and the same value type. Getters fall back to a per-key default when nothing has been
 * stored.
 */
package com.melmelin.xsj_users.unit;

import com.melmelin.xsj_users.app.XsjApp;

/**
 * SharePreference存入值和取出值
 */
public class PreferenceGlobal {


    /**
     * The int is stored as its decimal text, so setId(42) saves "42" and getId returns the String
     * "42" rather than an int.
     */
    public static void setId(int id) {
        PreferenceUtils.setPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.UserID, id + "");
    }

    /**
     * Returns "" when no id was ever saved, so callers test for an empty string rather than for
     * zero or null.
     */
    public static String getId() {
        return PreferenceUtils.getPrefString(XsjApp.getMyContext(),
                PreferenceConfig.UserInfo.UserID, "");
    }

    public static void setUserName(String UserName) {
        PreferenceUtils.setPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.UserName, UserName);
    }

    public static String getUserName() {
        return PreferenceUtils.getPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.UserName, "");
    }

    public static void setLinkName(String LinkName) {
        PreferenceUtils.setPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.LinkName, LinkName);
    }

    public static String getLinkName() {
        return PreferenceUtils.getPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.LinkName, "");
    }

    public static void setSex(String Sex) {
        PreferenceUtils.setPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.Sex, Sex);
    }

    public static String getSex() {
        return PreferenceUtils.getPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.Sex, "");
    }

    public static void setPhone(String Phone) {
        PreferenceUtils.setPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.Phone, Phone);
    }

    public static String getPhone() {
        return PreferenceUtils.getPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.Phone, "");
    }

    public static void setHeadUrl(String HeadUrl) {
        PreferenceUtils.setPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.HeadUrl, HeadUrl);
    }

    public static String getHeadUrl() {
        return PreferenceUtils.getPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.HeadUrl, "");
    }

    public static void setMyType(String myType) {
        PreferenceUtils.setPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.MyType, myType);
    }

    public static String getMyType() {
        return PreferenceUtils.getPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.MyType, "");
    }

    public static void setCommunityId(String community) {
        PreferenceUtils.setPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.CommunityId, community);
    }

    public static String getCommunityId() {
        return PreferenceUtils.getPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.CommunityId, "");
    }

    public static void setCurrentRoom(String currentRoom) {
        PreferenceUtils.setPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.CurrentRoom, currentRoom);
    }

    public static String getCurrentRoom() {
        return PreferenceUtils.getPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.CurrentRoom, "");
    }

    public static void setCurrentRoomNum(String currentRoom) {
        PreferenceUtils.setPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.CurrentRoomNum, currentRoom);
    }

    public static String getCurrentRoomNum() {
        return PreferenceUtils.getPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.CurrentRoomNum, "");
    }

    public static void setCurrentRoomStr(String currentRoom) {
        PreferenceUtils.setPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.CurrentRoomStr, currentRoom);
    }

    public static String getCurrentRoomStr() {
        return PreferenceUtils.getPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.CurrentRoomStr, "");
    }

    /**
     * Stored as an int under its own key, separate from the three string room values above, so
     * writing one does not change the others.
     */
    public static void setCurrentRoomId(int currentRoomId) {
        PreferenceUtils.setPrefInt(XsjApp.getMyContext(), PreferenceConfig.UserInfo.CurrentRoomId, currentRoomId);
    }

    /**
     * Reads 0 when no room id has been stored.
     */
    public static int getCurrentRoomId() {
        return PreferenceUtils.getPrefInt(XsjApp.getMyContext(), PreferenceConfig.UserInfo.CurrentRoomId, 0);
    }

    /**
     * Replaces the saved count rather than adding to it, so callers compute the new total
     * themselves.
     */
    public static void setNotifyNotReadCount(int notifyNotReadCount) {
        PreferenceUtils.setPrefInt(XsjApp.getMyContext(), PreferenceConfig.UserInfo.NotifyNotReadCount, notifyNotReadCount);
    }

    /**
     * An unset count reads as 0.
     */
    public static int getNotifyNotReadCount() {
        return PreferenceUtils.getPrefInt(XsjApp.getMyContext(), PreferenceConfig.UserInfo.NotifyNotReadCount, 0);
    }

    public static void setAcceptPush(int acceptPush) {
        PreferenceUtils.setPrefInt(XsjApp.getMyContext(), PreferenceConfig.UserInfo.AcceptPush, acceptPush);
    }

    /**
     * Unlike the count getters, an unset flag reads as 1, and sound and vibration below use the
     * same default. A fresh install therefore reads each of the three flags as 1 until a setter
     * writes another value.
     */
    public static int getAcceptPush() {
        return PreferenceUtils.getPrefInt(XsjApp.getMyContext(), PreferenceConfig.UserInfo.AcceptPush, 1);
    }

    public static void setAcceptSound(int acceptSound) {
        PreferenceUtils.setPrefInt(XsjApp.getMyContext(), PreferenceConfig.UserInfo.AcceptSound, acceptSound);
    }

    public static int getAcceptSound() {
        return PreferenceUtils.getPrefInt(XsjApp.getMyContext(), PreferenceConfig.UserInfo.AcceptSound, 1);
    }

    public static void setAcceptVibration(int acceptVibration) {
        PreferenceUtils.setPrefInt(XsjApp.getMyContext(), PreferenceConfig.UserInfo.AcceptVibration, acceptVibration);
    }

    public static int getAcceptVibration() {
        return PreferenceUtils.getPrefInt(XsjApp.getMyContext(), PreferenceConfig.UserInfo.AcceptVibration, 1);
    }


    public static void setAppToken(String appToken) {
        PreferenceUtils.setPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.AppToken, appToken);
    }

    /**
     * Returns "" when no token has been stored, the same empty default as the other string
     * getters.
     */
    public static String getAppToken() {
        return PreferenceUtils.getPrefString(XsjApp.getMyContext(), PreferenceConfig.UserInfo.AppToken, "");
    }

    public static void setMailFirst(boolean mailFirst) {
        // Uses a key taken directly from PreferenceConfig rather than from
        // PreferenceConfig.UserInfo, unlike the values above.
        PreferenceUtils.setPrefBoolean(XsjApp.getMyContext(), PreferenceConfig.MailFirst, mailFirst);
    }

    public static boolean getMailFirst() {
        // Reads true until setMailFirst is called, so the first check on a fresh install sees
        // true.
        return PreferenceUtils.getPrefBoolean(XsjApp.getMyContext(), PreferenceConfig.MailFirst, true);
    }


    /**
     * 按小区id存入启动图
     *
     * @param bId 小区id
     */
    public static void setCommunitySplash(String bId, String splash) {
        // The key appends an underscore and the community id to PreferenceConfig.splash, which
        // keeps one splash entry per community. For bId "12" the key is splash + "_12", and a null
        // bId gives the suffix "_null".
        PreferenceUtils.setPrefString(XsjApp.getMyContext(), PreferenceConfig.splash + "_" + bId, splash);
    }


    public static String getCommunitySplash(String bId) {
        // Builds the same key as the setter, so it must receive the same bId string; an id with no
        // stored splash returns "".
        return PreferenceUtils.getPrefString(XsjApp.getMyContext(), PreferenceConfig.splash + "_" + bId, "");
    }

}
