/*
 * Handles a notification tap: reads the "msg" extra, clears the matching badge using the id, type
 * and detail EMHelper extracts from it, then starts an activity with the same intent.
 */
package com.melmelin.xsj_users.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmelin.xsj_users.helper.EMHelper;

/**
 * 通知栏监听器
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        EMHelper.getInstance().deleteBadge(EMHelper.getInstance().getId(msg), EMHelper.getInstance().getType(msg), EMHelper.getInstance().getDetail(msg));

        context.startActivity(intent);
    }

}
