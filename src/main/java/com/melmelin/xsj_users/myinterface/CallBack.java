/*
 * Declares a single callback with no arguments or result, fired through done().
 */
package com.melmelin.xsj_users.myinterface;

public interface CallBack {

    void done();
}
