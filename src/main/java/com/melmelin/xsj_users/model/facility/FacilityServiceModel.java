package com.melmelin.xsj_users.model.facility;

import com.melmelin.xsj_users.model.BaseModel;

import java.util.List;

/**
 * 设施服务列表
 */
public class FacilityServiceModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of services.
     */
    public static class ResultBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * One service. serviceType 0 free, 1 per hour, 2 per use; normalFee is the price in
         * whole yuan.
         */
        public static class ContentBean {
            private int id;
            private String serviceName;
            private int serviceType;
            private int normalFee;
            private String thumbnail;
            /**
             * Only its size is read; a non-empty list shows the extras mark.
             */
            private List<?> extraInfoList;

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

            public String getThumbnail() {
                return thumbnail;
            }

            public List<?> getExtraInfoList() {
                return extraInfoList;
            }
        }
    }
}
