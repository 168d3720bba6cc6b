/*
 * Response wrapper that adds a single ResultBean to the BaseModel fields. The ResultBean splits
 * facility orders into a not-expired list and an expired list. Entries in both lists have the same
 * NotExpiredListBean type, so code that renders one list can render the other. Every class here is
 * a getter/setter bean with no logic, so no field is checked or converted when it is set.
 */
package com.melmelin.xsj_users.model.facility;

import com.melmelin.xsj_users.model.BaseModel;

import java.util.List;

public class FacilityOrderModel extends BaseModel {

    /**
     * Stays null until setResult is called, so callers must null-check before reading either list.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Neither list is initialised here, so each can be null as well as empty.
         */
        private List<NotExpiredListBean> notExpiredList;
        /**
         * Uses the same element type as notExpiredList, so expired orders expose exactly the same
         * fields.
         */
        private List<NotExpiredListBean> expiredList;

        public List<NotExpiredListBean> getNotExpiredList() {
            return notExpiredList;
        }

        public void setNotExpiredList(List<NotExpiredListBean> notExpiredList) {
            this.notExpiredList = notExpiredList;
        }

        public List<NotExpiredListBean> getExpiredList() {
            return expiredList;
        }

        public void setExpiredList(List<NotExpiredListBean> expiredList) {
            this.expiredList = expiredList;
        }

        /**
         * Entry type for both lists despite its name; one instance describes one order.
         */
        public static class NotExpiredListBean {

            private int id;
            private String orderSeq;
            private String siteName;
            private String serviceName;
            /**
             * orderType and the three status fields below are raw ints; nothing in this class
             * checks or maps their values.
             */
            private int orderType;
            /**
             * Typed as Object, so a reader must check the runtime type before treating it as a
             * number or text.
             */
            private Object ticketNum;
            private int bookStatus;
            private int payStatus;
            private int useStatus;
            /**
             * Both reservation bounds stay strings; they are not parsed here, and nothing checks
             * that reserveFrom comes before reserveTo.
             */
            private String reserveFrom;
            private String reserveTo;
            private String thumbnail;
            /**
             * Also typed as Object, so its element structure is unknown to this class and must be
             * checked at use.
             */
            private Object ticketList;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrderSeq() {
                return orderSeq;
            }

            public void setOrderSeq(String orderSeq) {
                this.orderSeq = orderSeq;
            }

            public String getSiteName() {
                return siteName;
            }

            public void setSiteName(String siteName) {
                this.siteName = siteName;
            }

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            public Object getTicketNum() {
                return ticketNum;
            }

            public void setTicketNum(Object ticketNum) {
                this.ticketNum = ticketNum;
            }

            public int getBookStatus() {
                return bookStatus;
            }

            public void setBookStatus(int bookStatus) {
                this.bookStatus = bookStatus;
            }

            public int getPayStatus() {
                return payStatus;
            }

            public void setPayStatus(int payStatus) {
                this.payStatus = payStatus;
            }

            public int getUseStatus() {
                return useStatus;
            }

            public void setUseStatus(int useStatus) {
                this.useStatus = useStatus;
            }

            public String getReserveFrom() {
                return reserveFrom;
            }

            public void setReserveFrom(String reserveFrom) {
                this.reserveFrom = reserveFrom;
            }

            public String getReserveTo() {
                return reserveTo;
            }

            public void setReserveTo(String reserveTo) {
                this.reserveTo = reserveTo;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public Object getTicketList() {
                return ticketList;
            }

            public void setTicketList(Object ticketList) {
                this.ticketList = ticketList;
            }
        }
    }
}
