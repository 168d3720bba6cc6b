/*
 * Handles incoming Easemob chat messages: drops those aimed at another community, plays the
 * notification ringtone, then either opens AlarmActivity when the screen is locked or posts a
 * status-bar notification. When the app is in the foreground it also posts two EventBus refresh
 * events. The notification's tap intent starts out aimed at MainActivity, and setIntent retargets
 * it to a screen picked by the message type. Type, id, detail and extra come from the "type" and
 * "extra" attributes for messages from "admin"; any other sender is treated as a conversation
 * keyed by the sender's name. sendNotification builds with the appContext field that onEMMessage
 * sets, so it expects onEMMessage to have run first.
 */
package com.melmelin.xsj_users.helper;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.AlarmActivity;
import com.melmelin.xsj_users.activity.ChatActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityOrderDetailActivity;
import com.melmelin.xsj_users.activity.FeedDescActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsHelpInfoActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsMarkeFeatureInfoActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsShareInfoActivity;
import com.melmelin.xsj_users.activity.MailOrderDetailActivity;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.MerchantWebView;
import com.melmelin.xsj_users.activity.ReservationOrderDetailActivity;
import com.melmelin.xsj_users.activity.Server.ServerAnnouncementInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerGoodsReleaseInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerGuestArrivalCheckInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerPayActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardGuahuaListInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardInterflowActivity;
import com.melmelin.xsj_users.activity.ServerAddCultureDetailActivity;
import com.melmelin.xsj_users.activity.UserAnnouncementActivity;
import com.melmelin.xsj_users.activity.UserNoticeActivity;
import com.melmelin.xsj_users.activity.UserShouQuanActivity;
import com.melmelin.xsj_users.app.MyActivityManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceGlobal;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @menu 描述 环信推送功能封装
 */
public class EMPushHelper {

    /**
     * Fetched again on every sendNotification call, so it holds the manager used for the latest
     * notification.
     */
    private NotificationManager notificationManager;
    /**
     * Set by onEMMessage and read by sendNotification when it builds the notification.
     */
    private Context appContext;
    /**
     * Lazily created shared instance returned by getInstance.
     */
    static EMPushHelper helper = null;

    /**
     * Double-checked creation: the unsynchronized null test skips locking once the instance
     * exists, and the locked re-test stops two threads from both constructing one. The lock object
     * is the EMHelper class.
     */
    public static EMPushHelper getInstance() {

        if (helper == null) {
            synchronized (EMHelper.class) {
                if (helper == null) {
                    helper = new EMPushHelper();
                }
            }
        }

        return helper;
    }

    /**
     * Takes the single most recent running task and compares its root activity's package with this
     * app's package, ignoring case. It reads index 0, so it relies on getRunningTasks returning at
     * least one entry.
     */
    public boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> forgroundApp = activityManager.getRunningTasks(1);// 获取当前正在运行的任务
        String packageName = context.getApplicationContext().getPackageName();

        // baseActivity is the task's root activity, so the result is true whenever this app's task
        // is frontmost, whichever of its screens is on top.
        ComponentName topActivityName = forgroundApp.get(0).baseActivity;

        if (packageName.equalsIgnoreCase(topActivityName.getPackageName())) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * The community id decoded from the "type" attribute must be "-1" (all communities) or equal
     * the stored current community; any other value returns before any sound or notification.
     */
    public void onEMMessage(Context context, EMMessage message) {
        // 只处理面向全部社区或当前社区的消息
        if (!EMHelper.getCommunityId(message.getStringAttribute("type", null)).equals("-1")
                && !EMHelper.getCommunityId(message.getStringAttribute("type", null)).equals(
                PreferenceGlobal.getCommunityId())) {
            return;
        }
        // Kept for sendNotification, whose builder uses this field rather than its own context
        // argument.
        appContext = context;
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // On a locked screen a status-bar notification may go unseen, so a full activity carrying
        // the message fields is started instead.
        if (km.inKeyguardRestrictedInputMode()) {
            PLOG.jLog().e("EMMessage:锁屏状态");
            playSound(context);
            // Local wall-clock time in 24-hour form, e.g. "14:05:09", passed to the alarm screen
            // as the "time" extra.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String time = formatter.format(curDate);
            // The cast assumes a text body; any other body type throws ClassCastException here.
            TextMessageBody textMessageBody = (TextMessageBody) message.getBody();
            String msgContent = textMessageBody.getMessage();
            gotoAlarm(context, getEMMessageType(message), getEMMessageId(message), getEMMessageDetail(message),
                    msgContent, time, getEMMessageExtra(message));
        } else {
            PLOG.jLog().e("EMMessage:不在锁屏状态");
            // Background and foreground both play the sound and post a notification; only the
            // foreground branch also fires the refresh events.
            if (!isAppOnForeground(appContext)) {
                playSound(context);
                sendNotification(context, message);
                PLOG.jLog().e("EMMessage:后台");
            } else {
                playSound(context);
                sendNotification(context, message);
                // String events, so only subscribers that take a String and check for these exact
                // values react.
                EventBus.getDefault().post("reflashradius");
                EventBus.getDefault().post("refreshFacilityOrderDetail");
                PLOG.jLog().e("EMMessage:前台");
            }
        }
    }

    /**
     * Copies the six message fields into same-named string extras for AlarmActivity.
     */
    public void gotoAlarm(Context context, String type, String id, String detail, String msgContent, String time, String extra) {
        Intent intent = new Intent(context, AlarmActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("detail", detail);
        intent.putExtra("msgContent", msgContent);
        intent.putExtra("time", time);
        intent.putExtra("extra", extra);
        // Required because the caller may pass a non-Activity context, and starting an activity
        // from one needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the tap intent, routes it through setIntent, then adds the raw type as the "msg"
     * extra.
     */
    public void sendNotification(Context context, EMMessage message) {

        TextMessageBody textMessageBody = (TextMessageBody) message.getBody();
        String msgContent = textMessageBody.getMessage();
        Intent resultIntent = new Intent(context, MainActivity.class);
        // setIntent may change the intent's target class; if no type matches, the tap opens
        // MainActivity.
        setIntent(context, resultIntent,
                getEMMessageType(message),
                getEMMessageId(message),
                getEMMessageDetail(message),
                msgContent, getEMMessageExtra(message));
        resultIntent.putExtra("msg", getEMMessageType(message));
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("i回家消息");
        builder.setWhen(System.currentTimeMillis());
        // For merchant and mail messages this shows the "msgbody" field of the JSON text, not the
        // raw JSON.
        builder.setContentText(getEMMessageContent(getEMMessageType(message), msgContent));

        // set intent
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, intentId++, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        Notification notification = builder.build();
        // Assigning defaults replaces any defaults the builder set. FLAG_AUTO_CANCEL removes the
        // notification once it is tapped.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The pending intent took intentId before the increment, and this id uses the value after
        // it. Each call therefore gets a fresh request code and a fresh id, so earlier
        // notifications and their intents stay in place. The count restarts at zero with the
        // process.
        notificationManager.notify(intentId, notification);
    }

    /**
     * Static counter shared by every instance.
     */
    static int intentId = 0;

    /**
     * Each type check is an independent if, so the class set by the last matching check wins. Most
     * branches parse id, and some parse detail, with Integer.valueOf. A non-numeric value throws
     * NumberFormatException out of this method.
     */
    public void setIntent(Context context, Intent resultIntent, String type, String id, String detail, String msgContent,
            String extra) {
        if (resultIntent == null) {
            resultIntent = new Intent(context, MainActivity.class);
        }
        if (type.equals(EMHelper.EMType.COMMUNITY_ANNOUNCEMENTS.toString())) {
            Bundle data1 = new Bundle();
            // Example: type COMMUNITY_ANNOUNCEMENTS with id "42" puts int 42 under "id" and opens
            // ServerAnnouncementInfoActivity.
            data1.putInt("id", Integer.valueOf(id));
            resultIntent.putExtras(data1).setClass(context, ServerAnnouncementInfoActivity.class);
        }
        if (type.equals(EMHelper.EMType.PASS_LABLE.toString())) {
            // detail is parsed as an int and sent as the "type" extra next to the numeric id.
            resultIntent.putExtra("id", Integer.valueOf(id)).putExtra("type", Integer.valueOf(detail))
                    .setClass(context, ServerGoodsReleaseInfoActivity.class);
        }
        if (type.equals(EMHelper.EMType.VISITOR.toString())) {
            resultIntent.putExtra("id", Integer.valueOf(id)).putExtra("type", Integer.valueOf(detail))
                    .setClass(context, ServerGuestArrivalCheckInfoActivity.class);
        }
        if (type.equals(EMHelper.EMType.FIX_LIST.toString())) {
            resultIntent.putExtra("id", Integer.valueOf(id)).setClass(context, ReservationOrderDetailActivity.class);
        }
        if (type.equals(EMHelper.EMType.BUTLER.toString())) {
            Bundle data1 = new Bundle();
            // The butler screen reads the id under "housekeeperId", not "id".
            data1.putInt("housekeeperId", Integer.valueOf(id));
            resultIntent.putExtras(data1).setClass(context, ServerStewardInterflowActivity.class);
        }
        if (type.equals(EMHelper.EMType.PICTURE_LIST.toString())) {
            resultIntent.putExtra("id", Integer.valueOf(id)).setClass(context, ServerStewardGuahuaListInfoActivity.class);
        }
        // Community culture and owner classroom open the same activity. They differ only in the
        // "type" extra: an empty string here, "OwnerStudy" in the next branch.
        if (type.equals(EMHelper.EMType.COMMUNITI_CULTURE.toString())) {
            resultIntent.putExtra("type", "").putExtra("id", Integer.valueOf(id))
                    .setClass(context, ServerAddCultureDetailActivity.class);
        }
        if (type.equals(EMHelper.EMType.OWNER_CLASSROMM.toString())) {
            resultIntent.putExtra("id", Integer.valueOf(id)).putExtra("type", "OwnerStudy")
                    .setClass(context, ServerAddCultureDetailActivity.class);
        }
        // Comment, apply, cancel-apply and accept events on a help post all open the same detail
        // screen by post id.
        if (type.equals(EMHelper.EMType.FRIENDS_HELP_COMMENT.toString())
                || type.equals(EMHelper.EMType.FRIENDS_HELP_APLY.toString())
                || type.equals(EMHelper.EMType.FRIENDS_HELP_UNAPLY.toString())
                || type.equals(EMHelper.EMType.FRIENDS_HELP_ACCEPT.toString())) {
            Bundle data1 = new Bundle();
            data1.putInt("id", Integer.valueOf(id));
            resultIntent.putExtras(data1).setClass(context, FriendsHelpInfoActivity.class);
        }
        if (type.equals(EMHelper.EMType.FRiENDS_SHARE_COMMENT.toString())
                || type.equals(EMHelper.EMType.FRiENDS_SHARE_APLY.toString())
                || type.equals(EMHelper.EMType.FRiENDS_SHARE_UNAPLY.toString())) {
            Bundle data1 = new Bundle();
            data1.putInt("id", Integer.valueOf(id));
            resultIntent.putExtras(data1).setClass(context, FriendsShareInfoActivity.class);
        }
        if (type.equals(EMHelper.EMType.OWNER_FAIR_COMMENT.toString())
                || type.equals(EMHelper.EMType.OWNER_FAIE_APLY.toString())
                || type.equals(EMHelper.EMType.OWNER_FAIE_UNAPLY.toString())
                || type.equals(EMHelper.EMType.OWNER_FAIE_DEAL.toString())) {
            Bundle data1 = new Bundle();
            data1.putInt("id", Integer.valueOf(id));
            resultIntent.putExtras(data1).setClass(context, FriendsMarkeFeatureInfoActivity.class);
        }
        if (type.equals(EMHelper.EMType.AUTHORIZATION.toString())) {
            resultIntent.setClass(context, UserShouQuanActivity.class);
        }
        if (type.equals(EMHelper.EMType.PROPERTY_PAYMENT.toString())) {
            resultIntent.setClass(context, ServerPayActivity.class);
        }
        if (type.equals(EMHelper.EMType.SUGGESTION_FEEDBACK.toString())) {
            // Unlike the other branches, feedback passes id as a string.
            resultIntent.putExtra("id", id).setClass(context, FeedDescActivity.class);
        }
        // 跳至实时消息
        if (type.equals(EMHelper.EMType.BULTER_GROUPCHAT.toString())) {
            // Group messages from the butler open the notice list with "type" set to "1".
            resultIntent.putExtra("type", "1").setClass(context, UserNoticeActivity.class);
        }
        if (type.equals(EMHelper.EMType.CONVERSATION.toString())) {
            // For non-admin messages, id is the sender's user name, so the chat opens with that
            // user.
            resultIntent.putExtra("userId", id);
            resultIntent.setClass(context, ChatActivity.class);

        }
        // 周边商户
        if (type.equals(EMHelper.EMType.AROUND_MERCHANT.toString())) {
            // A missing or empty "redirect_url" in the extra JSON falls back to a fixed merchant
            // page. The app token is then appended with "&" if the URL already has a query, else
            // with "?". For example, "/shop?id=5" becomes "/shop?id=5&apptoken=T".
            Map jsonOld = (Map) JSONObject.parse(extra);
            try {
                String targetUrl = jsonOld == null || jsonOld.get("redirect_url") == null ? null
                        : jsonOld.get("redirect_url").toString();
                if (targetUrl == null || targetUrl.equals("")) {
                    targetUrl = "https://merchant.example:8027/main.aspx?apptoken=" + PreferenceGlobal.getAppToken();
                } else {
                    if (targetUrl.contains("?")) {
                        targetUrl = targetUrl + "&apptoken=" + PreferenceGlobal.getAppToken();
                    } else {
                        targetUrl = targetUrl + "?apptoken=" + PreferenceGlobal.getAppToken();
                    }
                }
                resultIntent.putExtra("LOAD_URL", targetUrl);
            } catch (Exception e) {

            } finally {
                // 跳转到商户网页
                resultIntent.setClass(context, MerchantWebView.class);
            }
        }
        // 快递服务
        if (type.equals(EMHelper.EMType.MAIL_SERVICE.toString())) {
            // The extra JSON must hold "mailNo" and "mobile". If either is missing, the
            // NullPointerException is caught, and the detail screen still opens without that
            // extra.
            Map<String, Object> maps = (Map) JSONObject.parse(extra);
            try {
                resultIntent.putExtra("mailNo", maps.get("mailNo").toString());
                resultIntent.putExtra("receiverMobile", maps.get("mobile").toString());
            } catch (Exception e) {

            } finally {
                resultIntent.setClass(context, MailOrderDetailActivity.class);
            }

        }
        // 设施预约
        if (type.equals(EMHelper.EMType.FACILITY_SITE.toString())) {
            // This screen reads its id under the upper-case key "ID".
            resultIntent.putExtra("ID", Integer.valueOf(id))
                    .setClass(context, FacilityOrderDetailActivity.class);
        }
        if (type.equals(EMHelper.EMType.GOOD_LIFE.toString())) {
            // No extras; the announcement list opens as is.
            resultIntent.setClass(context, UserAnnouncementActivity.class);
        }
        if (type.equals("-1")) {
        }
    }

    private void showCustomToast(Context context, EMMessage message) {
        // Restarts the current activity: it builds an intent for the same class, finishes the
        // running instance, and starts the new one from the application context.
        Intent intent = new Intent(context, MyActivityManager.getInstance().getCurrentActivity().getClass());
        MyActivityManager.getInstance().getCurrentActivity().finish();
        context.getApplicationContext().startActivity(intent);
    }

    public void playSound(Context context) {
        // Plays the device's default notification ringtone once through a new Ringtone object.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(context, notification);
        r.play();
    }

    private void showToast(String detail, Context context) {
        // Concatenating with "" turns a null detail into the text "null" instead of throwing.
        Toast.makeText(context, "" + detail, Toast.LENGTH_SHORT).show();
    }

    private String getBodyText(MessageBody messageBody) {
        messageBody.toString();
        return "";
    }

    private String getEMMessageType(EMMessage message) {
        // Only messages from "admin" carry a typed payload. Their "type" attribute is handed to
        // EMHelper's getType, getId and getDetail, just as onEMMessage passes it to
        // getCommunityId. Every other sender maps to CONVERSATION.
        return message.getFrom().equals("admin") ? EMHelper.getInstance().getType(message.getStringAttribute("type", null)) :
                EMHelper.EMType.CONVERSATION.toString();
    }

    private String getEMMessageId(EMMessage message) {
        // For a chat from a user, the id is the sender's name; ChatActivity receives it as
        // "userId".
        return message.getFrom().equals("admin") ? EMHelper.getInstance().getId(message.getStringAttribute("type", null)) : message.getFrom();
    }

    private String getEMMessageDetail(EMMessage message) {
        // Non-admin messages have no separate detail, so the sender's name is reused.
        return message.getFrom().equals("admin") ? EMHelper.getInstance().getDetail(message.getStringAttribute("type", null)) : message.getFrom();
    }

    String[] strs = {"社区公告", "物品放行", "访客到访", "在线维修", "管家咨询", "挂画", "社区文化", "社区讲堂", "邻里帮", "业主市集", "授权", "物业缴费", "反馈", "爱分享", "管家群发"};

    /**
     * @param type,     msgContent
     * @return msgContent 根据不同的EMType 去解析环信消息，并对消息进行转译 保证消息的简短
     */
    public String getEMMessageContent(String type, String msgContent) {

        // Merchant and mail messages carry JSON text, and its "msgbody" field replaces the
        // content. For example, {"msgbody":"Parcel arrived"} gives "Parcel arrived". A parse
        // failure or a missing key leaves the original text.
        if (type.equals(EMHelper.EMType.AROUND_MERCHANT.toString())) {
            try {
                Map maps = (Map) JSONObject.parse(msgContent);
                msgContent = maps.get("msgbody").toString();
            } catch (Exception e) {

            }

        } else if (type.equals(EMHelper.EMType.MAIL_SERVICE.toString())) {
            try {
                Map maps = (Map) JSONObject.parse(msgContent);
                msgContent = maps.get("msgbody").toString();
            } catch (Exception e) {

            }

        } else if (type.equals(EMHelper.EMType.CONVERSATION.toString())) {

            // Conversation text is prefixed to say it came from the butler. All other types return
            // msgContent unchanged.
            msgContent = "来自管家的一条信息:" + msgContent;
        }
        return msgContent;
    }

    private String getEMMessageExtra(EMMessage message) {

        // Only admin messages carry an "extra" attribute; its absence and all other senders give
        // "".
        return message.getFrom().equals("admin") ? message.getStringAttribute("extra", ""):"";
    }
}
