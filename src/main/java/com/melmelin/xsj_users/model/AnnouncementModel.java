/*
 * Holds one parsed page of community announcements: result wraps a ResultEntity whose content list
 * holds one ContentEntity per announcement. Every field is private and has only a getter, so
 * values can only be written through reflection, and callers treat the page as read-only.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 社区公告列表
 */
public class AnnouncementModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    /**
     * One page of announcements.
     */
    public static class ResultEntity {
        /**
         * Stays null if the response carries no list, so check it before iterating.
         */
        private List<ContentEntity> content;

        public List<ContentEntity> getContent() {
            return content;
        }

        /**
         * One announcement. Times stay the strings the server sends.
         */
        public static class ContentEntity {
            private int id;
            private String title;
            private String summary;
            private String detail;
            private String imgPath;
            /**
             * An int left unset stays 0, so an announcement with no flag reads as not new.
             */
            private int isNew;// 1:新公告
            private String rowAddTime;
            private String rowUpdateTime;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }

            public String getDetail() {
                return detail;
            }

            public String getImgPath() {
                return imgPath;
            }

            public int getIsNew() {
                return isNew;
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
