/*
 * Models one page of the neighbour-help list read from a response: result wraps the page, content
 * holds one entry per request, and each entry carries its text, status, counters, asker (buser)
 * and pictures (imgs). No field has an initializer, so each object and list level is null unless
 * the response fills it, and reading through result, content, buser or imgs needs a null check at
 * each step.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 邻里帮列表
 */
public class NeighborHelpModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    /**
     * One page of help requests.
     */
    public static class ResultEntity {
        /**
         * Entries keep the order the response lists them in; nothing here sorts them.
         */
        private List<ContentEntity> content;

        public List<ContentEntity> getContent() {
            return content;
        }

        /**
         * One help request. status 1 is solved. The counters have setters so a list can take the
         * values the detail screen reports back.
         */
        public static class ContentEntity {
            private int id;
            private String title;
            private String content;
            private String label;
            private String rowAddTime;
            private int status;
            /**
             * The counters are primitives, so a count missing from the response reads as 0 rather
             * than as absent.
             */
            private int helpCount;
            private int zanCount;
            private int readCount;
            /**
             * Null when the response has no asker; getBuser().getNickname() then throws, so check
             * it first.
             */
            private BuserEntity buser;
            /**
             * Null when the response carries no imgs, which is not the same as an empty list.
             */
            private List<ImageModel> imgs;

            public int getId() {
                return id;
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

            public String getRowAddTime() {
                return rowAddTime;
            }

            public int getStatus() {
                return status;
            }

            public int getHelpCount() {
                return helpCount;
            }

            /**
             * Stores the value as given with no check, replacing what the response set.
             */
            public void setHelpCount(int helpCount) {
                this.helpCount = helpCount;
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

            public List<ImageModel> getImgs() {
                return imgs;
            }

            /**
             * The user who asked for help.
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
