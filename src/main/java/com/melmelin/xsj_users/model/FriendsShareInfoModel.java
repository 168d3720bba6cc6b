/*
 * Holds the parsed detail of one share: result is a single ResultEntity with the share text,
 * counters, the poster as a nested BuserEntity, its images and its first comments. Unlike the list
 * entries, its counters have no setters, so this object is read-only once filled.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 爱分享详情
 */
public class FriendsShareInfoModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    /**
     * One share with its first page of comments in ratings. isZan 0 means the user has not liked
     * it yet.
     */
    public static class ResultEntity {
        private String content;
        private String label;
        private String rowAddTime;
        /**
         * A plain int, so an unset flag reads as 0, the same as not liked.
         */
        private int isZan;
        private int zanCount;
        private int readCount;
        private int ratingCount;
        /**
         * Stays null if the response has no poster, so check it before calling getNickname.
         */
        private BuserEntity buser;
        private List<ImageModel> imgs;
        private List<MessageModel> ratings;

        public String getContent() {
            return content;
        }

        public String getLabel() {
            return label;
        }

        public String getRowAddTime() {
            return rowAddTime;
        }

        public int getIsZan() {
            return isZan;
        }

        public int getZanCount() {
            return zanCount;
        }

        public int getReadCount() {
            return readCount;
        }

        public int getRatingCount() {
            return ratingCount;
        }

        public BuserEntity getBuser() {
            return buser;
        }

        public List<ImageModel> getImgs() {
            return imgs;
        }

        /**
         * Returns this same list rather than a copy, so a caller's edits change what this object
         * holds.
         */
        public List<MessageModel> getRatings() {
            return ratings;
        }

        /**
         * The user who posted the share.
         */
        public static class BuserEntity {
            private String nickname;
            private String headPortrait;

            public String getNickname() {
                return nickname;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }
        }
    }
}
