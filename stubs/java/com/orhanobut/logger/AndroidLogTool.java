// Stand-in for orhanobut Logger's AndroidLogTool (the served Logger versions lack it): writes through android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

public class AndroidLogTool {

    /**
     * priority is one of android.util.Log's levels (Log.DEBUG, Log.ERROR...).
     */
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
