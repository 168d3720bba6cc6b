/*
 * Holds one parsed page of fair guides, nested as result, then ResultEntity, then its content
 * list. Each entry carries text, an image path and an update time, all read-only after parsing.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 集市大会指南列表
 */
public class DahuiGuideModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    /**
     * One page of guides.
     */
    public static class ResultEntity {
        private List<ContentEntity> content;

        public List<ContentEntity> getContent() {
            return content;
        }

        public static class ContentEntity {
            private String title;
            private String detail;
            private String imgPath;
            /**
             * Kept as the raw server string, not parsed to a date.
             */
            private String rowUpdateTime;

            public String getTitle() {
                return title;
            }

            public String getDetail() {
                return detail;
            }

            public String getImgPath() {
                return imgPath;
            }

            public String getRowUpdateTime() {
                return rowUpdateTime;
            }
        }
    }
}
