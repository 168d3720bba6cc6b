/*
 * Holds one parsed page of shares: result wraps a ResultEntity whose content list holds one
 * ContentEntity per share. Each share nests its poster as a BuserEntity and carries its images.
 * Only the three counters can be changed after parsing and everything else is read-only, so a list
 * can update counts on the same entry objects without rebuilding the page.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 爱分享列表
 */
public class FriendsShareModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    /**
     * One page of shares.
     */
    public static class ResultEntity {
        private List<ContentEntity> content;

        public List<ContentEntity> getContent() {
            return content;
        }

        /**
         * One share. The counters have setters so a list can take the values the detail screen
         * reports back.
         */
        public static class ContentEntity {
            /**
             * An int left unset stays 0, so a missing id cannot be told apart from an id of 0.
             */
            private int id;
            private String content;
            private String label;
            private String rowAddTime;
            private int ratingCount;
            private int zanCount;
            private int readCount;
            /**
             * Nested per share here, while FriendsShareInfoModel declares its own separate
             * BuserEntity type, so an object of one cannot be assigned to the other.
             */
            private BuserEntity buser;
            private List<ImageModel> imgs;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getLabel() {
                return label;
            }

            public String getRowAddTime() {
                return rowAddTime;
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

            public BuserEntity getBuser() {
                return buser;
            }

            /**
             * Returns the same list object, not a copy. It stays null when nothing sets the
             * images.
             */
            public List<ImageModel> getImgs() {
                return imgs;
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
}
