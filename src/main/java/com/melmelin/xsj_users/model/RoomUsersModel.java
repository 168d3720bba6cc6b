/*
 * Carries a list of AuthorizeUserModel records in result, each a flat set of public room and user
 * fields.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class RoomUsersModel extends BaseModel{

    public List<AuthorizeUserModel> result;

    /**
     * Non-static inner class, so outside code must create one as `model.new AuthorizeUserModel()`.
     */
    public class AuthorizeUserModel {
        public int id;
        public int roomId;
        public String nickname;
        public String address;
        public String headPortrait;
        public String phone;
        public String type;
        public int status;
        public String addTime;
    }
}
