/*
 * Runs a started service that listens for chat SDK events. onCreate registers one static listener
 * with the EMChatManager singleton. New and offline messages both go to emMessageDeal, which
 * routes them and then sets the launcher icon badge to the total conversation count from EMHelper.
 * onStartCommand returns START_STICKY, and onBind returns null, so the service can be started but
 * not bound.
 */
package com.melmelin.xsj_users.keepalive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.melmelin.xsj_users.app.XsjApp;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.EMPushHelper;
import com.melmelin.xsj_users.unit.PLOG;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 保持存活Service
 */
public class KeepAliveService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The registered listener is a static field, so the same object is registered each time
        // onCreate runs.
        EMChatManager.getInstance().registerEventListener(emEventListener);
    }

    /**
     * Being static, the listener and emMessageDeal do not touch any service instance state, and
     * they keep working through XsjApp's context.
     */
    static EMEventListener emEventListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent emNotifierEvent) {
            PLOG.jLog().e("EMMessage:-----------环信消息service1-----------");
            if (emNotifierEvent.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
                final EMMessage message = (EMMessage) emNotifierEvent.getData();
                emMessageDeal(message);
            } else if (emNotifierEvent.getEvent() == EMNotifierEvent.Event.EventOfflineMessage) {
                final EMMessage message = (EMMessage) emNotifierEvent.getData();
                emMessageDeal(message);
            }
        }
    };

    private static void emMessageDeal(EMMessage msg) {
        //接收到环信消息的处理
        PLOG.jLog().e("EMMessage:-----------环信消息service2-----------");
        PLOG.jLog().e("EMMessage:"+msg);
        // Only messages whose sender is exactly "admin" have their "type" attribute parsed. All
        // other senders go straight to EMPushHelper.
        if (msg.getFrom().equals("admin")) {
            //来自admin的通知
            String type = EMHelper.getInstance().getType(msg.getStringAttribute("type", ""));
            String id = EMHelper.getInstance().getId(msg.getStringAttribute("type", ""));
            // A leading "-" marks a deletion. For a type "-x", the badge is removed under both
            // "-x" and "x". Any other type, including "", goes to EMPushHelper.
            if (type.startsWith("-")) {
                //type-开头  代表需要删除该ID消息
                EMHelper.getInstance().deleteBadge(id, type);
                EMHelper.getInstance().deleteBadge(id, type.substring(1, type.length()));
            } else {
                EMPushHelper.getInstance().onEMMessage(XsjApp.getContext(), msg);
            }
        } else {
            EMPushHelper.getInstance().onEMMessage(XsjApp.getContext(), msg);
        }
        // 根据Badges数量 设置桌面Badge
        try {
            // This runs after either branch. Any exception, for example from a launcher without
            // badge support, is caught and logged so that message handling is not interrupted.
            boolean succsess = ShortcutBadger.applyCount(XsjApp.context, EMHelper.getInstance().getAllConversationCount());
            Log.d("", succsess + "");
        } catch (Exception e) {
            Log.e("ShortcutBadger", e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, which brings back
        // the listener registration in onCreate.
        return START_STICKY;
    }
}
