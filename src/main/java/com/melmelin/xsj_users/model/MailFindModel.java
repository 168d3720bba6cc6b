/*
 * Holds a parcel lookup reply after fastjson turns the result string into it. status and message
 * say whether the lookup worked, totalResult gives a count, and list holds one ListBean per
 * parcel. Unlike the other reply models, it does not extend BaseModel.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 快递查询结果, parsed with fastjson from StringResultModel.result. fastjson fills fields through
 * the setters, so each field read here keeps one.
 */
public class MailFindModel {
    /**
     * "1" is success; otherwise message tells why.
     */
    private String status;
    private String message;
    /**
     * An int, so a missing count reads as 0.
     */
    private int totalResult;
    /**
     * Stays null if the reply carries no list, so check it before iterating.
     */
    private List<ListBean> list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotalResult() {
        return totalResult;
    }

    public void setTotalResult(int totalResult) {
        this.totalResult = totalResult;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One parcel. mailStatus "1" is not yet signed for.
     */
    public static class ListBean {
        private String mailNo;
        /**
         * A String, not an int, so compare it with "1" using equals, not ==.
         */
        private String mailStatus;
        private String lgtscompName;
        private String receiverMobile;
        /**
         * Read only through toString(), so any JSON value is kept.
         */
        private Object pickMailAddr;
        /**
         * Kept as the raw string the server sends, not parsed to a time.
         */
        private String processTime;

        public String getMailNo() {
            return mailNo;
        }

        public void setMailNo(String mailNo) {
            this.mailNo = mailNo;
        }

        public String getMailStatus() {
            return mailStatus;
        }

        public void setMailStatus(String mailStatus) {
            this.mailStatus = mailStatus;
        }

        public String getLgtscompName() {
            return lgtscompName;
        }

        public void setLgtscompName(String lgtscompName) {
            this.lgtscompName = lgtscompName;
        }

        public String getReceiverMobile() {
            return receiverMobile;
        }

        public void setReceiverMobile(String receiverMobile) {
            this.receiverMobile = receiverMobile;
        }

        /**
         * Returns whatever fastjson produced for the value, so its type is not fixed. A caller
         * wanting text calls toString() on it, which throws NullPointerException when the value is
         * null.
         */
        public Object getPickMailAddr() {
            return pickMailAddr;
        }

        public void setPickMailAddr(Object pickMailAddr) {
            this.pickMailAddr = pickMailAddr;
        }

        public String getProcessTime() {
            return processTime;
        }

        public void setProcessTime(String processTime) {
            this.processTime = processTime;
        }
    }
}
