package com.melmelin.xsj_users.unit;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The unread-count badge on the launcher icon, where the launcher supports one.
 */
public class TableBageUtil {

    public static void setBadgeCount(Context context, int count) {
        // A count of 0 shows no badge.
        ShortcutBadger.applyCount(context, count);
    }

    public static void resetBadgeCount(Context context) {
        ShortcutBadger.removeCount(context);
    }
}
