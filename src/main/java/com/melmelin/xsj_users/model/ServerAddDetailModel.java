/*
 * Holds one ServerAddDetail in result, which carries id, text and time fields, an isRegister flag
 * and a list of Comment ratings. Both nested types are non-static inner classes, so each instance
 * needs an enclosing ServerAddDetailModel.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 服务添加详情
 */
public class ServerAddDetailModel extends BaseModel {
    public ServerAddDetail result;

    public class ServerAddDetail {
        public int id;
        public int publishId;
        public String imgPath;
        public String title;
        public String content;
        public int type;
        public String endTime;
        public String rowAddTime;
        public String rowUpdateTime;
        public int isRegister;
        // 用户评论
        public List<Comment> ratings;

        /**
         * Builds a one-line string with text fields in single quotes. isRegister is not included.
         * Each Comment in ratings prints in Object's default form, since Comment has no toString.
         * For id=3 with all other fields unset, it begins `ServerAddDetail{id=3, publishId=0,
         * imgPath='null'`.
         */
        @Override
        public String toString() {
            return "ServerAddDetail{" +
                    "id=" + id +
                    ", publishId=" + publishId +
                    ", imgPath='" + imgPath + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", type=" + type +
                    ", endTime='" + endTime + '\'' +
                    ", rowAddTime='" + rowAddTime + '\'' +
                    ", rowUpdateTime='" + rowUpdateTime + '\'' +
                    ", ratings=" + ratings +
                    '}';
        }
    }

    public class Comment {
        public int id;
        public int activityId;
        public int buserId;
        public String nickname;
        public String headPortrait;
        public String content;
        public int lectureHallId;
        public int status;
        public String rowAddTime;
        public String rowUpdateTime;

    }
}
