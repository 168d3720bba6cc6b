/*
 * Carries a list of User records in result. Each record mixes owner, room and authorized-user
 * fields along with an isSelector flag.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class UserModel extends BaseModel {
    public List<User> result;

    /**
     * Non-static inner class, so instances made outside need an enclosing UserModel.
     */
    public class User {
        public int id;
        public String addTime;
        public String headPortrait;
        public String nickname;
        /**
         * 业主手机号
         */
        public String phone;
        /**
         * 业主身份
         */
        public String type;
        public int status;
        public String roomNo;
        public String building_name;
        public String unit;
        public String community_name;
        public String appSplashImg;
        public String address;
        public int roomId;
        public String floor;

        public int isCurrent;
        /**
         * 被授权人手机号
         */
        public String authorizeUserPhone;
        /**
         * 被授权人名字
         */
        public String authorizeUserName;
        public String authorizeUserNickname;
        /**
         * 判断是否被选中
         */
        public boolean isSelector = false;
    }
}
