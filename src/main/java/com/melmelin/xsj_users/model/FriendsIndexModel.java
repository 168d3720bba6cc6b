package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 邻友圈首页列表
 */
public class FriendsIndexModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    /**
     * One page of posts.
     */
    public static class ResultEntity {
        private List<ContentEntity> content;

        public List<ContentEntity> getContent() {
            return content;
        }

        /**
         * One post. type 1 is a share, 2 a help request, anything else a flea-market item. The
         * counters have setters so the list can take the values the detail screen reports back.
         */
        public static class ContentEntity {
            private int id;
            private int type;
            private String title;
            private String content;
            private String label;
            private String nickname;
            private String headPortrait;
            private int ratingCount;
            private int zanCount;
            private int readCount;
            /**
             * Boxed: only flea-market items carry a status, so it stays null for the others.
             */
            private Integer status;
            private String rowAddTime;
            private List<ImageModel> imgs;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getLabel() {
                return label;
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
