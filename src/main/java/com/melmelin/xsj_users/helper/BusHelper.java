/*
 * Holds only an empty nested class, HomeType, which has no fields or methods.
 */
package com.melmelin.xsj_users.helper;

public class BusHelper {

    public static class HomeType{
    }
}
