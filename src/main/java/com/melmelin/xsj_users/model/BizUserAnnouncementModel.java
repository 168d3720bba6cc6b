/*
 * Holds one parsed page of user announcements, nested as result, then ResultBean, then its content
 * list of ContentBean entries. Each entry's announcementType decides whether a caller shows detail
 * natively or opens detailUrl. Fields have only getters, so the data is read-only once filled.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 用户公告列表
 */
public class BizUserAnnouncementModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of announcements.
     */
    public static class ResultBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * One announcement. type has the form "<type>:<id>"; announcementType 0 opens the native
         * detail screen and 1 opens detailUrl.
         */
        public static class ContentBean {
            private int id;
            /**
             * A String rather than an int because it packs two parts; for example "3:17" split at
             * the colon gives type 3 and id 17.
             */
            private String type;
            private int announcementType;
            /**
             * Only meaningful when announcementType is 1.
             */
            private String detailUrl;
            private String title;
            private String detail;
            private String imgPath;
            private String rowAddTime;

            public int getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public int getAnnouncementType() {
                return announcementType;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getDetail() {
                return detail;
            }

            public String getImgPath() {
                return imgPath;
            }

            public String getRowAddTime() {
                return rowAddTime;
            }
        }
    }
}
