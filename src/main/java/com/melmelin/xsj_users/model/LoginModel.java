/*
 * Holds the signed-in user as result. The User carries profile strings, a token, an unread count,
 * the current Room and a configEntity of notification flags. All members are public fields in
 * non-static inner classes, so each nested object needs an enclosing LoginModel to be built with
 * new.
 */
package com.melmelin.xsj_users.model;

/**
 * 登录模型
 */
public class LoginModel extends BaseModel {

    public User result;

    public class User {
        /**
         * id is a String here, while the Room and configEntity ids are ints.
         */
        public String id;
        public String phone;
        public String name;
        public String nickname;
        public String headPortrait;
        public String sex;
        public String rowAddTime;
        public Room currentRoom;
        public configEntity config;
        public String token;
        public String hxaccountAndPassword;
        public String type;
        public String status;
        public int notifyNotReadCount;
    }

    public class Room {
        public int id;
        public int communityId;
        public String building_name;
        public String roomNo;
        public String unit;
        public String community_name;
        public String floor;
        public String appSplashImg;
    }

    public class configEntity {
        /**
         * buserId : 1580
         * acceptPush : 1
         * acceptSound : 1
         * acceptVibration : 1
         * rowAddTime : 2018-05-24 19:09:36
         * rowUpdateTime : 2018-05-24 19:09:36
         */

        public int buserId;
        /**
         * acceptPush, acceptSound and acceptVibration are int flags, and 0 is also their unset
         * value.
         */
        public int acceptPush;
        public int acceptSound;
        public int acceptVibration;
        public String rowAddTime;
        public String rowUpdateTime;
    }
}
