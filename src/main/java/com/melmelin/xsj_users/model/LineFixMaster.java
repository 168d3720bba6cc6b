/*
 * Holds a list of MasterEnty rows in result. Each row is a set of public fields plus an isSelector
 * flag that starts false.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class LineFixMaster extends BaseModel {

    public List<MasterEnty> result;

    /**
     * Non-static inner class, so new instances need an enclosing LineFixMaster.
     */
    public class MasterEnty {
        public int id;
        public int buildingId;
        public int communityId;
        public String nickname;
        public String account;
        public String password;
        public String name;
        public String sex;
        public int role;
        public int status;
        public String rowAddTime;
        public String rowUpdateTime;
        public String detail;
        public String headPortrait;
        public int complete;
        public int ratingCount;
        public int waitrepair;
        public String repairManExpectTime;
        // 是否选中
        public boolean isSelector = false;

    }

}
