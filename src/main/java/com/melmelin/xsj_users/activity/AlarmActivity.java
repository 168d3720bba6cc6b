/*
 * Shows incoming notification entries as a swipeable list that can appear over the lock screen.
 * The extras of each launch intent (type, id, detail, msgContent, time, extra) become one map row
 * in mapArrayList. The activity owns that list, and AlarmAdapter reads it by reference. When the
 * running instance receives a later intent, it appends a row and binds a fresh adapter over the
 * same list. A single tap on a row shows a hint; a double tap hands the row's fields to
 * MainActivity through EMPushHelper and closes the screen, and swiping away the last row also
 * finishes it.
 */
package com.melmelin.xsj_users.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.helper.EMPushHelper;
import com.melmelin.xsj_users.myinterface.OnDoubleClickListener;
import com.melmelin.xsj_users.myinterface.OnMoveAndSwipedListener;
import com.melmelin.xsj_users.myinterface.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class AlarmActivity extends Activity {
    private ImageButton closeBtn;
    private TextView content;
    private ItemTouchHelper mItemTouchHelper;
    private RecyclerView listView;
    /**
     * The row most recently built from an intent; a new map is made for each intent, so earlier
     * rows keep their own values.
     */
    private HashMap<String, String> map;
    /**
     * All rows in arrival order; the same list object is given to every AlarmAdapter, so removals
     * made through the adapter change it here too.
     */
    private ArrayList<HashMap<String, String>> mapArrayList;
    private String msgContent;
    private LinearLayout layout;
    private String time;
    private String detail;
    private String type;
    private String id;
    private String extra;

    private AlarmAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the screen show over the keyguard, dismiss a non-secure keyguard, turn the display
        // on and keep it on while visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_alarm);

        init();
    }

    private void init() {
        Intent intent = getIntent();
        mapArrayList = new ArrayList<HashMap<String, String>>();
        map = new HashMap<String, String>();
        // A missing extra comes back as null and is stored as a null value, which the adapter's
        // TextView shows as empty text.
        type = intent.getStringExtra("type");
        map.put("type", type);
        id = intent.getStringExtra("id");
        map.put("id", id);
        detail = intent.getStringExtra("detail");
        map.put("detail", detail);
        msgContent = intent.getStringExtra("msgContent");
        map.put("msgContent", msgContent);
        time = intent.getStringExtra("time");
        map.put("time", time);
        extra = intent.getStringExtra("extra");
        map.put("extra", extra);
        mapArrayList.add(map);
        listView = (RecyclerView) findViewById(R.id.alarm_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AlarmActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new AlarmAdapter(mapArrayList, this);
        listView.setAdapter(adapter);
        // Scrolls to the newest row at the bottom; with the single initial row this is position 0.
        listView.scrollToPosition(adapter.getItemCount() - 1);
        // The touch helper callback is built around the adapter, which supplies the
        // OnMoveAndSwipedListener methods for drag and swipe on this list.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(listView);
    }

    /**
     * Runs when an already running instance gets a new launch intent. The extras become a new row
     * at the end of the shared list, and the list is rebound to a fresh adapter over that same
     * list, so older rows stay visible.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        map = new HashMap<String, String>();
        type = intent.getStringExtra("type");
        map.put("type", type);
        id = intent.getStringExtra("id");
        map.put("id", id);
        detail = intent.getStringExtra("detail");
        map.put("detail", detail);
        msgContent = intent.getStringExtra("msgContent");
        map.put("msgContent", msgContent);
        time = intent.getStringExtra("time");
        map.put("time", time);
        extra = intent.getStringExtra("extra");
        map.put("extra", extra);
        mapArrayList.add(map);
        adapter = new AlarmAdapter(mapArrayList, this);
        listView.setAdapter(adapter);

        // If the screen is off, a bright wake lock with ACQUIRE_CAUSES_WAKEUP is taken and
        // released at once; acquiring it is what switches the screen on, and releasing it lets the
        // normal screen timeout apply again.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            wl.acquire();
            wl.release();
        }
    }

    /**
     * Replaces the view's click listener with one that tells single from double taps using a 2000
     * ms window; a null listener leaves the view untouched.
     */
    public static void registerDoubleClickListener(final View view,
                                                   final OnDoubleClickListener listener) {

        if (null != listener) {
            view.setOnClickListener(new View.OnClickListener() {
                private static final int DOUBLE_CLICK_TIME = 2000;
                // True while no first tap is pending; written by both the UI thread and the timer
                // thread.
                private boolean waitDouble = true;
                // Created on the thread that registers the listener (the UI thread when called
                // from onBindViewHolder), so OnSingleClick runs there instead of on the timer
                // thread.
                private Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        listener.OnSingleClick((View) msg.obj);
                    }
                };

                @Override
                public void onClick(final View v) {
                    // Example: a tap at 0 ms clears waitDouble and starts a timer; a second tap at
                    // 800 ms sets it back to true and fires OnDoubleClick, so the timer waking at
                    // 2000 ms finds true and posts nothing. With no second tap, the timer finds
                    // false, resets it and posts the single-click message.
                    if (waitDouble) {
                        waitDouble = false;
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(DOUBLE_CLICK_TIME);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (!waitDouble) {
                                    waitDouble = true;
                                    Message msg = handler.obtainMessage();
                                    msg.obj = v;
                                    handler.sendMessage(msg);
                                }
                            }
                        }.start();

                    } else {
                        waitDouble = true;
                        listener.OnDoubleClick(v);
                    }

                }

            });

        }
    }

    /**
     * 打开 MainActivity 并传入推送内容
     */
    private void trun(Context context, String type, String id, String detail, String msgContent, String extra) {
        // Starts MainActivity once plainly, then once with an intent that EMPushHelper fills from
        // the row's fields, and finishes so this screen leaves the back stack.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);

        String step2 = type + ":" + id + ":" + detail;

        Intent resultIntent = new Intent(this, MainActivity.class);
        EMPushHelper.getInstance().setIntent(context, resultIntent, type, id, detail, msgContent, extra);
        startActivity(resultIntent);
        finish();
    }

    /**
     * Binds each map row to a view_notification item and handles swipe removal; it reads and
     * changes the list it was given, not a copy.
     */
    public class AlarmAdapter extends RecyclerView.Adapter implements OnMoveAndSwipedListener {
        Context context;
        ArrayList<HashMap<String, String>> arrayList;

        public AlarmAdapter(ArrayList<HashMap<String, String>> arrayList, Context context) {
            this.arrayList = arrayList;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.view_notification, parent, false);
            BaseViewHolder baseViewHolder = new BaseViewHolder(convertView);
            return baseViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BaseViewHolder) {
                // Each bind registers a new listener capturing this row's map, so a recycled
                // holder always acts on the row it currently shows.
                final HashMap<String, String> map = arrayList.get(position);
                String content = map.get("msgContent");
                ((BaseViewHolder) holder).textView.setText(content);
                ((BaseViewHolder) holder).tvTime.setText(map.get("time"));
                registerDoubleClickListener(holder.itemView, new OnDoubleClickListener() {
                    @Override
                    public void OnSingleClick(View v) {
                        Toast.makeText(getApplicationContext(), "再点一次进入页面", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void OnDoubleClick(View view) {
                        trun(context, map.get("type"), map.get("id"), map.get("detail"), map.get("msgContent"), map.get("extra"));
                    }
                });
            }
        }

        @Override
        public long getItemId(int position) {
            // Item ids are plain positions, so they shift when earlier rows are removed.
            return position;
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Returning false reports every drag move as not handled.
            return false;
        }

        @Override
        public void onItemDismiss(int position) {
            // The list shrinks before the notify, so the adapter's count already matches. Example:
            // with two rows, dismissing position 0 leaves one row and the screen stays; dismissing
            // that last row finishes the activity.
            arrayList.remove(position);
            notifyItemRemoved(position);
            if (null == arrayList || arrayList.size() <= 0) {
                finish();
            }
        }
    }

    /**
     * Caches the content and time text views of one notification item so binding needs no repeated
     * lookups.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public TextView tvTime;

        public BaseViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.notif_content);
            tvTime = (TextView) itemView.findViewById(R.id.notif_time);
        }
    }
}
