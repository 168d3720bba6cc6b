/*
 * Holds one parsed page of owner-market posts: result wraps a ResultEntity whose content list
 * holds one ContentEntity per post. Most fields are read-only. Only the three counters can be
 * changed after parsing, so the same ContentEntity objects a list shows are updated in place
 * rather than replaced.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 业主集市 / 闲置物品列表
 */
public class FriendsMarkFeatureModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    /**
     * One page of market posts.
     */
    public static class ResultEntity {
        private List<ContentEntity> content;

        public List<ContentEntity> getContent() {
            return content;
        }

        /**
         * One market post. The counters have setters so a list can take the values the detail
         * screen reports back.
         */
        public static class ContentEntity {
            private int id;
            private String title;
            private String label;
            private String shareType;
            private String nickname;
            private String headPortrait;
            /**
             * A plain int, so a post with no count reads as 0. The setter below lets the count
             * change without rebuilding the entry.
             */
            private int ratingCount;
            private int zanCount;
            private int readCount;
            /**
             * Boxed, null when the post has no status; 1 means 已成交.
             */
            private Integer status;
            private String rowAddTime;
            /**
             * getImgs hands out this same list, not a copy, so changes a caller makes to it show
             * through this entry.
             */
            private List<ImageModel> imgs;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getLabel() {
                return label;
            }

            public String getShareType() {
                return shareType;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public int getRatingCount() {
                return ratingCount;
            }

            public void setRatingCount(int ratingCount) {
                this.ratingCount = ratingCount;
            }

            public int getZanCount() {
                return zanCount;
            }

            public void setZanCount(int zanCount) {
                this.zanCount = zanCount;
            }

            public int getReadCount() {
                return readCount;
            }

            public void setReadCount(int readCount) {
                this.readCount = readCount;
            }

            /**
             * Unboxing a null result into an int throws NullPointerException, so check for null
             * before comparing it with 1.
             */
            public Integer getStatus() {
                return status;
            }

            public String getRowAddTime() {
                return rowAddTime;
            }

            public List<ImageModel> getImgs() {
                return imgs;
            }
        }
    }
}
