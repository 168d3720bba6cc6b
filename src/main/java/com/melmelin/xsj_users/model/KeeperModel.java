package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 管家信息
 */
public class KeeperModel extends BaseModel {

    /**
     * Null until a response sets it. Callers use only the first entry.
     */
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * One housekeeper. registrationId is the push id messages to the housekeeper go to.
     */
    public static class ResultEntity {
        private int id;
        private String name;
        private String phone;
        private String detail;
        private String headPortrait;
        private String registrationId;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getDetail() {
            return detail;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getRegistrationId() {
            return registrationId;
        }
    }
}
