package com.melmelin.xsj_users.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Screens that register here (login and the settings/account screens) are all closed together by
 * exit(), e.g. when the user leaves the app from the login screen.
 */
public class SysActivity {

    private static SysActivity instance = new SysActivity();

    /**
     * Weak keys, so a screen that finished on its own drops out without being removed.
     */
    private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private SysActivity() {
    }

    public static SysActivity getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every registered screen that is still open.
     */
    public void exit() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
