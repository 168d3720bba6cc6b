/*
 * Holds the key names for stored user and app settings. UserInfo groups the keys for the account,
 * the current room and notification preferences, and a few app-wide keys sit at the top level. The
 * fields are public static and not final, so any code can reassign them at run time.
 */
package com.melmelin.xsj_users.unit;

public class PreferenceConfig {

    /**
     * Several constants differ from their values: HeadUrl is "headPortrait", MyType is "type", and
     * NotifyNotReadCount ends with a space. Look keys up through the constants, not as typed
     * literals.
     */
    public static class UserInfo {
        /**
         * 用户ID
         */
        public static String UserID = "userID";
        /**
         * 用户名
         */
        public static String UserName = "UserName";
        /**
         * 环信用户名
         */
        public static String EMUserName = "EMUserName";
        /**
         * 真实姓名
         */
        public static String LinkName = "LinkName";
        /**
         * 性别
         */
        public static String Sex = "Sex";

        /**
         * 手机
         */
        public static String Phone = "Phone";
        /**
         * 是否已经登录
         */
        public static String IsLogin = "IsLogin";
        /**
         * 用户密码
         */
        public static String PassWord = "PassWord";
        /**
         * 头像地址
         */
        public static String HeadUrl = "headPortrait";

        /**
         * 社区id
         */
        public static String CommunityId = "communityId";
        /**
         * 当前默认要显示的客户id
         */

        public static String CurrentRoomId = "currentRoomId";
        /**
         * 当前默认要显示的客户名
         */
        public static String CurrentRoom = "currentRoom";
        /**
         * 当前默认要显示的客户号（房号）
         */
        public static String CurrentRoomNum = "currentRoomNum";
        /**
         * 当前房屋所在的小区名称
         */
        public static String CurrentRoomStr = "currentRoomStr";
        /**
         * 用户身份
         */
        public static String MyType = "type";
        /**
         * 用于做提醒：未处理的通知数量  用来做提醒
         */
        public static String NotifyNotReadCount = "notifyNotReadCount ";

        /**
         * 接受推送
         */
        public static String AcceptPush = "acceptPush";
        /**
         * 接受声音
         */
        public static String AcceptSound = "acceptSound";
        /**
         * 接受振动
         */
        public static String AcceptVibration = "acceptVibration";

        /**
         * 是否是第一次安装
         */
        public static String FirstInstall = "firstInstall";
        /**
         * apptoken
         */
        public static String AppToken = "appToken";

    }

    /**
     * App-wide key kept outside UserInfo, alongside MailFirst.
     */
    public static String splash = "splash";
    /**
     * 第一次发消息
     */
    public static String MailFirst = "mailFirst";

}
