/*
 * Holds one parsed page of 挂画 records, nested as result, then ResultEntity, then its content list.
 * Each record links to a room by roomId and moves through numeric status stages. All fields are
 * read-only after parsing.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 挂画列表
 */
public class GuahuaModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    /**
     * One page of 挂画 records.
     */
    public static class ResultEntity {
        private List<ContentEntity> content;

        public List<ContentEntity> getContent() {
            return content;
        }

        /**
         * One 挂画 record. status: -1 cancelled, 0-1 waiting, 2-4 in progress, 5 awaiting comment,
         * 6 finished.
         */
        public static class ContentEntity {
            private int id;
            private int roomId;
            private String serial;
            private String description;
            private String assignTime;
            private String expectTime;
            /**
             * Values are grouped by range: for example 3 lies in 2-4 and so means in progress,
             * while 1 lies in 0-1 and means waiting. A missing value stays 0, which also reads as
             * waiting.
             */
            private int status;

            public int getId() {
                return id;
            }

            public int getRoomId() {
                return roomId;
            }

            public String getSerial() {
                return serial;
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
        }
    }
}
