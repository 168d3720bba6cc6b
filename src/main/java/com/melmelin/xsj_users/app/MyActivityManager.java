package com.melmelin.xsj_users.app;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity that came to the front last (XsjApp sets it from onActivityResumed), so
 * code without an activity of its own can show dialogs or start screens from it.
 */
public class MyActivityManager {

    private static MyActivityManager instance = new MyActivityManager();

    /**
     * Held weakly, so a finished activity is not kept alive by this record.
     */
    private WeakReference<Activity> currentActivity;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return instance;
    }

    /**
     * Returns null until an activity has resumed, or after the last one was collected.
     */
    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }
}
