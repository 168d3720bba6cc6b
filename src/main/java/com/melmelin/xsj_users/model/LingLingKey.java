package com.melmelin.xsj_users.model;

/**
 * 令令开门钥匙
 */
public class LingLingKey extends BaseModel {

    /**
     * Null until a response sets it.
     */
    public Key result;

    /**
     * type 2: encryptStr is the QR code text itself. Otherwise encryptStr and regcode are
     * comma-separated key and account lists for the door SDK. interval is the QR refresh period
     * in seconds.
     */
    public static class Key {
        public int type;
        public String encryptStr;
        public String regcode;
        public int interval;
    }
}
