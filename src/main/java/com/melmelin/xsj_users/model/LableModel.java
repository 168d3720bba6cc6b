/*
 * Holds a list of Label entries as the result, on top of BaseModel. Each Label carries ids, a text
 * content and two time strings, read and written only through accessors. The list is stored and
 * returned by reference, and it is null until setResult runs.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 标签model
 */
public class LableModel extends BaseModel {

    private List<Label> result;

    public List<Label> getResult() {
        return result;
    }

    /**
     * Keeps the given list itself, so later changes made by the caller show through getResult.
     */
    public void setResult(List<Label> result) {
        this.result = result;
    }

    /**
     * Static nested type, so labels can be built without a LableModel. typeId and communityId are
     * plain ints with 0 as the unset value.
     */
    public static class Label {
        /**
         * communityId : 13800
         * content : 美食
         * id : 22700
         * rowAddTime : 2018-07-11 14:50:20
         * rowUpdateTime : 2018-07-11
         * typeId : 22600
         */

        private int communityId;
        private String content;
        private int id;
        private String rowAddTime;
        private String rowUpdateTime;
        private int typeId;


        public int getCommunityId() {
            return communityId;
        }

        public void setCommunityId(int communityId) {
            this.communityId = communityId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRowAddTime() {
            return rowAddTime;
        }

        public void setRowAddTime(String rowAddTime) {
            this.rowAddTime = rowAddTime;
        }

        public String getRowUpdateTime() {
            return rowUpdateTime;
        }

        public void setRowUpdateTime(String rowUpdateTime) {
            this.rowUpdateTime = rowUpdateTime;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }
    }
}
