/*
 * Holds one ChangeRoom in result, giving a room's id, floor, building, unit, community and room
 * number as public fields.
 */
package com.melmelin.xsj_users.model;

public class UserChangeRoom extends BaseModel{

    public ChangeRoom result;


    public class ChangeRoom{
        public int id;
        public String floor;
        public String type;
        public String building_name;
        public String unit;
        public String appSplashImg;
        public String community_name;
        public int communityId;
        public String roomNo;
    }
}
