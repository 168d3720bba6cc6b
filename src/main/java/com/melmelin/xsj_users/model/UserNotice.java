/*
 * Holds a UserResult whose content list carries notice entries with text, an image path, counters
 * and an untyped remark.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class UserNotice extends BaseModel {

    public UserResult result;

    public class UserResult {
        public List<contentEntity> content;
    }

    public class contentEntity {
        public int id;
        public String title;
        public String type;
        public String content;
        public String rowAddTime;
        public String rowUpdateTime;
        public String imgPath;
        public String detail;
        public int publishPeopleId;
        /**
         * Object, so readers must check its type before casting.
         */
        public Object remark;
        public int sendCount;
        public int status;
    }
}
