package com.melmelin.xsj_users.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixed values shared by several screens.
 */
public class AppConstant {

    /**
     * Text for the mail service's mailStatus codes: "1" is a parcel waiting in the locker for
     * the user ("未签收" on the guard screen), "2" one the user has taken. An unknown code gives
     * null.
     */
    public static final Map<String, String> mailStatusMap = new HashMap<String, String>();

    static {
        mailStatusMap.put("1", "待签收");
        mailStatusMap.put("2", "已签收");
    }
}
