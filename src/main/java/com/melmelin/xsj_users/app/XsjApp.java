/*
 * Sets up the app process: onCreate stores the static context first, then sets up chat (only in
 * the main process), logging, the image cache, statistics, an activity-resume hook and the
 * first-run home types. The resume hook records the foreground activity in MyActivityManager. The
 * chat disconnect handler later reads that activity to show a notice, open LoginActivity and clear
 * the stored login. Incoming chat messages pass through a static listener to emMessageDeal. It
 * either removes badges or hands the message to the push helper, then refreshes the launcher badge
 * count.
 */
package com.melmelin.xsj_users.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import cn.finalteam.toolsfinal.StringUtils;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.AndroidLogTool;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.squareup.leakcanary.RefWatcher;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.LoginActivity;
import com.melmelin.xsj_users.dao.HomeType;
import com.melmelin.xsj_users.dao.HomeTypeHelper;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.EMPushHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.receiver.NotificationReceiver;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceConfig;
import com.melmelin.xsj_users.unit.PreferenceUtils;
import com.melmelin.xsj_users.unit.UmengStatistics;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit.client.Response;

public class XsjApp extends MultiDexApplication {
	private RefWatcher refWatcher;
	/**
	 * Null until onCreate assigns it; read by the static message handler and the disconnect
	 * handler.
	 */
	public static Context context;
	/**
	 * 修复多dex问题
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so classes in secondary dex files can be loaded
		// by the time onCreate uses them.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {

		PLOG.jLog().e("start-XsjApp");
		super.onCreate();
		// Must come before initEM, which compares against context.getPackageName() and passes
		// context to the chat SDK.
		context = this;
		// 初始化EM环信
		initEM();
		Logger.init("respones")
				.methodCount(3)
				.hideThreadInfo()
				.logLevel(LogLevel.FULL)
				.methodOffset(2)
				.logTool(new AndroidLogTool());

		// 初始化ImageLoader
		initImageLoader(getApplicationContext());
		uMeng();

		activityLife();
		insertTypes();

		showNotification();

	}

	/**
	 * 活动的生命周期
	 */
	private void activityLife() {
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				// Every resumed activity becomes the current one, so the disconnect handler acts
				// on whichever screen is in front. Each resume also clears all of the app's
				// notifications.
				MyActivityManager.getInstance().setCurrentActivity(activity);
				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); // 取消全部通知
				manager.cancelAll();
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/**
	 * 第一次进app插入类型
	 */
	private void insertTypes() {
		HomeTypeHelper homeTypeHelper = HomeTypeHelper.getHelper(this);
		try {
			List<HomeType> listType = homeTypeHelper.getHomeTypeDao().queryForAll();
			if (listType.size() <= 0) {
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Each entry of the home_types array becomes one stored type, in array order.
		String[] strings = getResources().getStringArray(R.array.home_types);
		try {
			List<HomeType> listType = homeTypeHelper.getHomeTypeDao().queryForAll();
			// Rows are seeded only when the table is empty, so later launches don't add
			// duplicates.
			if (listType.size() <= 0) {
				for (int i = 0; i < strings.length; i++) {
					// The index becomes the id, and only indices 0 to 6 get true as the third
					// argument. For example, the eighth entry (i = 7) is stored with id "7" and
					// false.
					HomeType homeType = new HomeType("" + i, strings[i], i < 7, "");
					homeTypeHelper.getHomeTypeDao().create(homeType);
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 图片缓存
	public void initImageLoader(Context context) {
		// Loader threads run at priority 3 (5 minus 2) so decoding yields to the UI thread. LIFO
		// loads the most recently requested image first, such as a row just scrolled into view.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 文件名命名类型
				.tasksProcessingOrder(QueueProcessingType.LIFO) // 先进后出
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(200)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Works from any Context because it goes through getApplicationContext, which in this process
	 * is the XsjApp instance.
	 */
	public static RefWatcher getRefWatcher(Context context) {
		XsjApp application = (XsjApp) context.getApplicationContext();
		return application.refWatcher;
	}

	/**
	 * Both accessors return the same static field, which is null if called before onCreate has
	 * run.
	 */
	public static Context getContext() {
		return context;
	}

	public static Context getMyContext() {
		return context;
	}

	private void uMeng() {
		// 打开统计SDK调试模式
		UmengStatistics.integrationTest();
		// 登录统计
		String userId = PreferenceUtils.getPrefString(getBaseContext(), PreferenceConfig.UserInfo.UserID, "");
		// The stored user id defaults to "", so no sign-in event is sent when no user is saved.
		if (!StringUtils.isEmpty(userId)) {
			UmengStatistics.signIn(userId);
		}

	}

	private void showNotification() {
	}

	private void initEM() {
		// A null process name, which happens when no running process matches this pid, is treated
		// like a non-main process and skips all chat setup.
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);
		// 如果APP启用了远程的service，此application:onCreate会被调用2次
		// 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
		// 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就立即返回
		if (processAppName == null || !processAppName.equalsIgnoreCase(context.getPackageName())) {
			Log.e("tag", "enter the service process!");
			return;
		}
		// SDK init runs on its own thread, so onCreate does not wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 第一个参数：当前应用ApplicationContext
				EMChat.getInstance().setAutoLogin(true);
				EMChat.getInstance().init(context);
				EaseUI.getInstance().init(XsjApp.this.getApplicationContext());
			}
		}).start();

		try {
			// Exceptions from registration are printed and swallowed, so the receiver and
			// connection listener below are still set up.
			EMChatManager.getInstance().registerEventListener(emEventListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		NotificationReceiver msgReceiver = new NotificationReceiver();
		IntentFilter intentFilter = new IntentFilter(
				".receiver.NotificationReceiver.action");
		// On API 33 and up the receiver is registered with RECEIVER_NOT_EXPORTED, so only
		// broadcasts from this app reach it; older versions have no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(msgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(msgReceiver, intentFilter);
		}
		EMChatManager.getInstance().setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
					@Override
					public void onConnected() {

					}

					@Override
					public void onDisconnected(int error) {
						if (error == -1023) {
						} else if (error == -1014) {
							// 账号在其他设备登录
							Activity current = MyActivityManager.getInstance()
									.getCurrentActivity();
							// With no foreground activity recorded there is nowhere to show the
							// notice or start login from, so nothing else happens, not even the
							// local logout.
							if (current == null) {
								return;
							}
							// The Toast and startActivity are posted to the current activity's UI
							// thread rather than run on the thread that delivered the callback.
							current.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(
													MyActivityManager
															.getInstance()
															.getCurrentActivity(),
													"您的账号已经在其他设备登录，请重新登录。",
													Toast.LENGTH_LONG).show();

											// The current activity is looked up again inside the
											// Runnable, so it is the activity in front when the
											// Runnable runs.
											MyActivityManager.getInstance()
													.getCurrentActivity()
													.startActivity(new Intent(
															MyActivityManager
																	.getInstance()
																	.getCurrentActivity(),
															LoginActivity.class));
											WPRetrofitManager.builder()
													.getHomeModel()
													.exit(new MyCallBack<BaseModel>() {

														@Override
														public void successed(
																BaseModel model,
																Response response) {
														}
													});
											// Chat logout, sign-off, the IsLogin flag, cookie and
											// user id are all cleared locally at once, after the
											// exit call took the cookie, whatever its result.
											EMChatManager.getInstance().logout();
											UmengStatistics.getInstance(MyActivityManager.getInstance().getCurrentActivity());
											UmengStatistics.signOff();
											PreferenceUtils
													.setPrefBoolean(
															getApplicationContext(),
															PreferenceConfig.UserInfo.IsLogin,
															false);
											PreferenceUtils.setPrefString(context, "Set-Cookie", "");
											PreferenceUtils.setPrefString(getBaseContext(), PreferenceConfig.UserInfo.UserID, "");
										}
									});
						}
					}
				}

		);

		// 关闭debug模式
		EMChat.getInstance().setDebugMode(false);

	}

	/**
	 * Walks the running processes and returns the name of the first one whose pid matches, or null
	 * if none does.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}


	/**
	 * Static, so it already exists when initEM registers it. New and offline messages both go to
	 * emMessageDeal; all other events are ignored.
	 */
	static EMEventListener emEventListener = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) { // 接收新的消息事件
				EMMessage message = (EMMessage) event.getData();
				emMessageDeal(message);
			} else if (event.getEvent() == EMNotifierEvent.Event.EventOfflineMessage) { // 离线消息
				EMMessage message = (EMMessage) event.getData();
				emMessageDeal(message);
			}
		}
	};

	private static void emMessageDeal(EMMessage message) {
		PLOG.jLog().e("EMMessage:-----------环信消息-----------");
		PLOG.jLog().e("EMMessage:" + message);
		PLOG.jLog().e("EMMessage:" + message.getStringAttribute("type", ""));
		PLOG.jLog().e("EMMessage:" + message.getStringAttribute("extra", ""));
		// Only messages sent by "admin" are checked for a badge-removal type; all others go
		// straight to the push helper.
		if (message.getFrom().equals("admin")) {
			String type = EMHelper.getInstance().getType(message.getStringAttribute("type", ""));
			String id = EMHelper.getInstance().getId(message.getStringAttribute("type", ""));
			// A type starting with "-" deletes the badge under both the type as given and the type
			// with the dash removed. For example, "-order" removes "-order" and "order" for the
			// same id.
			if (type.startsWith("-")) {
				EMHelper.getInstance().deleteBadge(id, type);
				EMHelper.getInstance().deleteBadge(id, type.substring(1));
			} else {
				EMPushHelper.getInstance().onEMMessage(context, message);
			}
		} else {
			EMPushHelper.getInstance().onEMMessage(context, message);
		}
		// After every message, whichever branch ran, the launcher badge is set to the total
		// conversation count; the returned success flag is only logged.
		boolean succsess = ShortcutBadger.applyCount(XsjApp.context, EMHelper.getInstance().getAllConversationCount());
		Log.d("", "" + succsess);

	}

}
