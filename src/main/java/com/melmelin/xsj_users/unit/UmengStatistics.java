/*
 * Wraps MobclickAgent analytics calls. A lazily created single instance keeps the Context from its
 * first getInstance call and reports page starts and ends with it. Static methods report profile
 * sign-in, sign-off and debug mode.
 */
package com.melmelin.xsj_users.unit;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengStatistics {

    /**
     * Static and set only by the constructor, which runs once, so contexts passed to later
     * getInstance calls are ignored.
     */
    private static Context context;
    private static UmengStatistics statistics;

    private UmengStatistics(Context context) {
        UmengStatistics.context = context;
    }


    /**
     * The lock is taken only while no instance exists, and the second null check stops two racing
     * threads from both constructing one.
     */
    public static UmengStatistics getInstance(Context context) {
        if (statistics == null) {
            synchronized (UmengStatistics.class) {
                if (statistics == null) {
                    statistics = new UmengStatistics(context);
                }
            }
        }
        return statistics;
    }

    public void onResume(String pageName) {
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(pageName);
    }

    public void onPause(String pageName) {
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(pageName);
    }

    public static void signIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    public static void signIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    public static void signOff() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 开启统计调试模式，不要在正式发布应用中开启。
     */
    public static void integrationTest() {
        MobclickAgent.setDebugMode(true);
    }
}
