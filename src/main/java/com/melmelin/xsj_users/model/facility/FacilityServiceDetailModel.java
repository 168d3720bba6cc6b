package com.melmelin.xsj_users.model.facility;

import com.melmelin.xsj_users.model.BaseModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 设施服务详情
 */
public class FacilityServiceDetailModel extends BaseModel {

    /**
     * Read from the JSON key "facilityService"; null until a response sets it.
     */
    private FacilityService facilityService;

    public FacilityService getFacilityService() {
        return facilityService;
    }

    /**
     * One service. serviceType 0 free, 1 per hour, 2 per use. flag non-zero means it has extras,
     * canBlock 1 allows team booking (normalBlockFee), isOpen 1 means it takes orders. openTime
     * and endTime are "HH:mm" entries of the book_time array.
     */
    public static class FacilityService {
        private int id;
        private String serviceName;
        private int serviceType;
        private int normalFee;
        private int normalBlockFee;
        private String thumbnail;
        private String insurance;
        private String introduction;
        private String attention;
        private String openTime;
        private String endTime;
        private int flag;
        private int canBlock;
        private int isOpen;
        /**
         * Slot statistics as the JSON object it arrives as: its "result" maps site id -> date
         * "yyyy-MM-dd" -> hour "HH:mm" -> {status, allowAmount, currentAmount}. Gson reads the
         * numbers in it as Double.
         */
        private Map<String, Object> timeInfo;
        private List<SiteServiceListBean> siteServiceList;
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

        public int getNormalFee() {
            return normalFee;
        }

        public int getNormalBlockFee() {
            return normalBlockFee;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getInsurance() {
            return insurance;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getAttention() {
            return attention;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getFlag() {
            return flag;
        }

        public int getCanBlock() {
            return canBlock;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public Map<String, Object> getTimeInfo() {
            return timeInfo;
        }

        public List<SiteServiceListBean> getSiteServiceList() {
            return siteServiceList;
        }

        public List<TicketListBean> getTicketList() {
            return ticketList;
        }

        /**
         * One site of the service; orders are placed against its id.
         */
        public static class SiteServiceListBean {
            private int id;
            private String siteServiceName;

            public int getId() {
                return id;
            }

            public String getSiteServiceName() {
                return siteServiceName;
            }
        }

        /**
         * One ticket kind, price in whole yuan. Serializable because the list travels in a
         * Bundle to the ticket screen.
         */
        public static class TicketListBean implements Serializable {
            private int id;
            private String ticketName;
            private int normalFee;

            public int getId() {
                return id;
            }

            public String getTicketName() {
                return ticketName;
            }

            public int getNormalFee() {
                return normalFee;
            }
        }
    }
}
