/*
 * Wraps one Option, a row time and content text, behind private fields. Its getters and setters
 * store and return values unchanged.
 */
package com.melmelin.xsj_users.model;

public class UserOpinionModel extends BaseModel {

    private Option result;

    public Option getResult() {
        return result;
    }

    public void setResult(Option result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so a new Option needs an enclosing UserOpinionModel.
     */
    public class Option{
        private String rowAddTime;
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRowAddTime() {
            return rowAddTime;
        }

        public void setRowAddTime(String rowAddTime) {
            this.rowAddTime = rowAddTime;
        }
    }
}
