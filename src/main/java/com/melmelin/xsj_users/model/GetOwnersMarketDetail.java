package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 业主集市详情
 */
public class GetOwnersMarketDetail extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private OwnersMarketModel result;

    public OwnersMarketModel getResult() {
        return result;
    }

    /**
     * One market post with its first page of comments in ratings. endId is the id of the comment
     * the deal went to; isBelongToCurrent 1 means the post is the user's own.
     */
    public static class OwnersMarketModel {
        private String title;
        private String content;
        private String label;
        private String price;
        private String rowAddTime;
        private int isZan;
        private int zanCount;
        private int readCount;
        private int ratingCount;
        private int endId;
        private int isBelongToCurrent;
        /**
         * Boxed, null when the post has no status; 1 means 已成交.
         */
        private Integer status;
        private List<ImageModel> imgs;
        private List<MessageModel> ratings;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLabel() {
            return label;
        }

        public String getPrice() {
            return price;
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

        public int getEndId() {
            return endId;
        }

        public int getIsBelongToCurrent() {
            return isBelongToCurrent;
        }

        public Integer getStatus() {
            return status;
        }

        public List<ImageModel> getImgs() {
            return imgs;
        }

        public List<MessageModel> getRatings() {
            return ratings;
        }
    }
}
