/*
 * Holds one 挂画 record as plain data. GuahuaInfoModel wraps a single ResultEntity, which carries
 * ids, text fields, time strings, a status code, an optional RatingEntity and a list of ImageModel
 * images. No member validates, converts or copies anything. Every setter stores its argument as
 * given, and every getter returns the stored value or reference, so a caller that changes a list
 * it got from a getter changes the entity too. RatingEntity and ImgsEntity are static nested
 * types, so they can be created without an enclosing ResultEntity.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 挂画信息处理
 */
public class GuahuaInfoModel extends BaseModel {
    /**
     * Stays null until setResult is called, and getResult passes that null on unchanged, so
     * callers must check it before reading any field.
     */
    private ResultEntity result;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * Static, so instances need no outer GuahuaInfoModel. A fresh instance has 0 in every int
     * field and null in every reference field until the setters run.
     */
    public static class ResultEntity {
        private int id;
        private int buserId;
        private int roomId;
        private int hangId;
        private String serial;
        private String completeDescription;
        private String description;
        /**
         * assignTime and expectTime are kept as raw strings. Nothing here parses or orders them,
         * so any comparison must be done by the caller after parsing.
         */
        private String assignTime;
        private String expectTime;
        /**
         * Numeric status code whose meanings are not defined in this class. 0 is also the value
         * when it was never set, so an unset record cannot be told apart from a stored 0.
         */
        private int status;
        /**
         * Typed Object, so it may hold a string, a number, a map or null, depending on what was
         * stored. Callers must check the type before casting.
         */
        private Object reason;
        private String rowAddTime;
        private String rowUpdateTime;
        /**
         * Null when no rating has been stored, so read it through getRating and test for null
         * first.
         */
        private RatingEntity rating;
        private String repairManHeadPortrait;
        private String repairManName;
        private String repairManPhone;
        /**
         * The list reference is stored and returned without copying, and it is null until setImgs
         * is called.
         */
        private List<ImageModel> imgs;

        public void setId(int id) {
            this.id = id;
        }

        public void setBuserId(int buserId) {
            this.buserId = buserId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setHangId(int hangId) {
            this.hangId = hangId;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public void setCompleteDescription(String completeDescription) {
            this.completeDescription = completeDescription;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setAssignTime(String assignTime) {
            this.assignTime = assignTime;
        }

        public void setExpectTime(String expectTime) {
            this.expectTime = expectTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setReason(Object reason) {
            this.reason = reason;
        }

        public void setRowAddTime(String rowAddTime) {
            this.rowAddTime = rowAddTime;
        }

        public void setRowUpdateTime(String rowUpdateTime) {
            this.rowUpdateTime = rowUpdateTime;
        }

        public void setRating(RatingEntity rating) {
            this.rating = rating;
        }

        public void setRepairManHeadPortrait(String repairManHeadPortrait) {
            this.repairManHeadPortrait = repairManHeadPortrait;
        }

        public void setRepairManName(String repairManName) {
            this.repairManName = repairManName;
        }

        public void setRepairManPhone(String repairManPhone) {
            this.repairManPhone = repairManPhone;
        }

        /**
         * Keeps the caller's list itself, so later changes to that list show through getImgs.
         * Passing null makes getImgs return null.
         */
        public void setImgs(List<ImageModel> imgs) {
            this.imgs = imgs;
        }

        public int getId() {
            return id;
        }

        public int getBuserId() {
            return buserId;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getHangId() {
            return hangId;
        }

        public String getSerial() {
            return serial;
        }

        public String getCompleteDescription() {
            return completeDescription;
        }

        public String getDescription() {
            return description;
        }

        public String getAssignTime() {
            return assignTime;
        }

        public String getExpectTime() {
            return expectTime;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Returns whatever was stored, with no cast. For example, a stored Integer 3 comes back as
         * an Object that must be cast to Integer.
         */
        public Object getReason() {
            return reason;
        }

        public String getRowAddTime() {
            return rowAddTime;
        }

        public String getRowUpdateTime() {
            return rowUpdateTime;
        }

        public RatingEntity getRating() {
            return rating;
        }

        public String getRepairManHeadPortrait() {
            return repairManHeadPortrait;
        }

        public String getRepairManName() {
            return repairManName;
        }

        public String getRepairManPhone() {
            return repairManPhone;
        }

        public List<ImageModel> getImgs() {
            return imgs;
        }

        /**
         * Nested rating record. Its int fields default to 0, so a ratingLevel of 0 means either
         * unset or a stored 0.
         */
        public static class RatingEntity {
            private int id;
            private int hangPictureId;
            private String ratingContent;
            private int ratingLevel;
            private int status;
            /**
             * Typed Object here while rowUpdateTime is a String, so the two time fields must be
             * read differently, and rowAddTime needs a type check before use.
             */
            private Object rowAddTime;
            private String rowUpdateTime;

            public void setId(int id) {
                this.id = id;
            }

            public void setHangPictureId(int hangPictureId) {
                this.hangPictureId = hangPictureId;
            }

            public void setRatingContent(String ratingContent) {
                this.ratingContent = ratingContent;
            }

            public void setRatingLevel(int ratingLevel) {
                this.ratingLevel = ratingLevel;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setRowAddTime(Object rowAddTime) {
                this.rowAddTime = rowAddTime;
            }

            public void setRowUpdateTime(String rowUpdateTime) {
                this.rowUpdateTime = rowUpdateTime;
            }

            public int getId() {
                return id;
            }

            public int getHangPictureId() {
                return hangPictureId;
            }

            public String getRatingContent() {
                return ratingContent;
            }

            public int getRatingLevel() {
                return ratingLevel;
            }

            public int getStatus() {
                return status;
            }

            public Object getRowAddTime() {
                return rowAddTime;
            }

            public String getRowUpdateTime() {
                return rowUpdateTime;
            }
        }

        /**
         * Image record with both a full path and a thumbnail path. Unlike
         * ImageModel.getImgPathThumbnail, getImgPathThumbnail here returns null when no thumbnail
         * was stored, with no fallback to imgPath.
         */
        public static class ImgsEntity {
            private int id;
            private int hangPictureId;
            private String imgPath;
            private String imgPathThumbnail;
            private String rowAddTime;
            private String rowUpdateTime;

            public void setId(int id) {
                this.id = id;
            }

            public void setHangPictureId(int hangPictureId) {
                this.hangPictureId = hangPictureId;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public void setImgPathThumbnail(String imgPathThumbnail) {
                this.imgPathThumbnail = imgPathThumbnail;
            }

            public void setRowAddTime(String rowAddTime) {
                this.rowAddTime = rowAddTime;
            }

            public void setRowUpdateTime(String rowUpdateTime) {
                this.rowUpdateTime = rowUpdateTime;
            }

            public int getId() {
                return id;
            }

            public int getHangPictureId() {
                return hangPictureId;
            }

            public String getImgPath() {
                return imgPath;
            }

            public String getImgPathThumbnail() {
                return imgPathThumbnail;
            }

            public String getRowAddTime() {
                return rowAddTime;
            }

            public String getRowUpdateTime() {
                return rowUpdateTime;
            }
        }
    }
}
