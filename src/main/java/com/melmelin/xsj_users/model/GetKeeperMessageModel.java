package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 与管家的消息记录
 */
public class GetKeeperMessageModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    /**
     * One page of messages.
     */
    public static class ResultEntity {
        private List<ContentEntity> content;

        public List<ContentEntity> getContent() {
            return content;
        }

        /**
         * One message. sendType 0 was sent by the housekeeper, any other value by the user.
         */
        public static class ContentEntity {
            private int sendType;
            private String content;
            private String keeperHeadPortrait;
            private String userHeadPortrait;

            public int getSendType() {
                return sendType;
            }

            public String getContent() {
                return content;
            }

            public String getKeeperHeadPortrait() {
                return keeperHeadPortrait;
            }

            public String getUserHeadPortrait() {
                return userHeadPortrait;
            }
        }
    }
}
