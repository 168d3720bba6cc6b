/*
 * Declares a single string constant naming a custom app permission.
 */
package com.melmelin.xsj_users;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.easemob.chatuidemo.permission.MIPUSH_RECEIVE";
    }
}
