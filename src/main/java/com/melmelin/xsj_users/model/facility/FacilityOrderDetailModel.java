package com.melmelin.xsj_users.model.facility;

import com.melmelin.xsj_users.model.BaseModel;

import java.util.List;

/**
 * 设施订单详情
 */
public class FacilityOrderDetailModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One order. serviceType as in FacilityServiceModel. bookStatus 1 is booked (otherwise
     * cancelled); payStatus 0 not due, 1 to pay, 2 paid (payTime set), 3 refunded. reserveFrom and
     * reserveTo are "yyyy-MM-dd HH:mm..." strings, null for ticket orders.
     */
    public static class ResultBean {
        private int id;
        private String serviceName;
        private int serviceType;
        private int bookStatus;
        private int payStatus;
        private String payTime;
        private String actPrice;
        private int ticketNum;
        private String userName;
        private String userTel;
        private String reserveFrom;
        private String reserveTo;
        private List<TicketListBean> ticketList;

        public int getId() {
            return id;
        }

        public String getServiceName() {
            return serviceName;
        }

        public int getServiceType() {
            return serviceType;
        }

        public int getBookStatus() {
            return bookStatus;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getActPrice() {
            return actPrice;
        }

        public int getTicketNum() {
            return ticketNum;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserTel() {
            return userTel;
        }

        public String getReserveFrom() {
            return reserveFrom;
        }

        public String getReserveTo() {
            return reserveTo;
        }

        public List<TicketListBean> getTicketList() {
            return ticketList;
        }

        /**
         * One ticket of the order; ticketCode is the text of its QR code. isValid 0 marks a
         * cancelled ticket.
         */
        public static class TicketListBean {
            private String serviceTicketName;
            private String ticketCode;
            private int isValid;

            public String getServiceTicketName() {
                return serviceTicketName;
            }

            public String getTicketCode() {
                return ticketCode;
            }

            public int getIsValid() {
                return isValid;
            }
        }
    }
}
