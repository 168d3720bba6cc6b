/*
 * Shows one borrow request identified by the "id" extra: borrower, room, reason, a return-time
 * line, a status stamp and the list of borrowed items. init reads the id, looks up the views,
 * hooks pull-to-refresh to loadData and loads once. getInfo fetches the detail, stores it in item
 * on success and calls setData, which fills every view from item. Each resume clears the
 * BORROW_LIST badge for this id, and a FirstEvent whose refresh value is non-empty and not
 * "borrow_refresh" relaunches this screen for the event's id.
 */
package com.melmelin.xsj_users.activity.Server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.MyBaseAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.BorrowInfoModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.receiver.FirstEvent;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unitview.DialogShow;

import de.greenrobot.event.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ServerStewardBorrowInfoActivity extends BaseActionBarActivity {

    /**
     * Rebuilt on every setData, so a refresh replaces the list contents rather than appending to
     * them.
     */
    MyBaseAdapter adapter;
    /**
     * Its pattern must match expectReturnTime; otherwise parsing fails and the time line keeps its
     * previous text.
     */
    SimpleDateFormat dateFormat;
    /**
     * 0 when the intent has no "id" extra; used both for the detail request and as the badge key.
     */
    int id;
    ListView listView;
    TextView name, identity, reason, room, time;
    ImageView iamge_head;
    /**
     * The last successful response. setData reads it directly, so setData must only run after
     * getInfo has stored one.
     */
    BorrowInfoModel item;
    @Bind(R.id.iv_state)
    ImageView ivState;
    @Bind(R.id.serverstewardborrowinfo_sv)
    PullToRefreshScrollView serverstewardborrowinfo_sv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_steward_borrow_info);
        setMiddleName("物品借用单", true);
        dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge key is the id as text; for example, id 42 clears key "42" each time the screen
        // returns to the front.
        EMHelper.getInstance().deleteBadge(String.valueOf(id), EMHelper.EMType.BORROW_LIST.toString());
    }

    @Override
    public void init() {
        id = getIntent().getIntExtra("id", 0);
        listView = (ListView) findViewById(R.id.activity_server_steward_borrow_info_listview);
        time = (TextView) findViewById(R.id.activity_server_steward_borrow_info_remaining_time);
        name = (TextView) findViewById(R.id.activity_server_steward_borrow_username);
        identity = (TextView) findViewById(R.id.activity_server_steward_borrow_userstatus);
        reason = (TextView) findViewById(R.id.activity_server_steward_borrow_reason);
        room = (TextView) findViewById(R.id.activity_server_steward_borrow_adress);
        iamge_head = (ImageView) findViewById(R.id.activity_server_steward_borrow_image);
        // Pull-to-refresh reruns the fetch; both getInfo callbacks end the refresh animation.
        serverstewardborrowinfo_sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });
        loadData();
    }


    @Override
    public void loadData() {
        getInfo();
    }

    @Override
    public void setData() {
        // The status selects the stamp below and decides whether the time line is made visible.
        final int status = item.getResult().getStatus();
        ImageLoadHelper.loadRadius(getBaseContext(), item.getResult().getHeadPortrait(), iamge_head);
        name.setText("借用人: " + formatString(item.getResult().getNickname()));
        identity.setText("身份: " + formatString(item.getResult().getIdentity()));
        PLOG.jLog().e("====" + item.getResult().getRoomStr());
        PLOG.jLog().e("====" + formatString(item.getResult().getRoomStr()));
        room.setText("房号: " + item.getResult().getRoomStr());
        try {
            final Date date=dateFormat.parse(item.getResult().getExpectReturnTime());
            // diff is in milliseconds, and hours are truncated by integer division. Example: a
            // return time 5.5 hours ahead gives 19,800,000 ms, shown as 5 hours remaining; 2 hours
            // past gives -7,200,000, shown as 2 hours overdue. A diff of exactly 0 takes the
            // overdue branch with 0 hours.
            long diff=date.getTime()-System.currentTimeMillis();
            PLOG.jLog().e("===="+diff);
            PLOG.jLog().e("===="+(diff>0?diff/1000/3600:-diff/1000/3600));
            final String tv_title=(diff>0 ?"剩余归还时间: " : "归还时间已过:")+(diff>0?diff/1000/3600:-diff/1000/3600)+"小时";
            PLOG.jLog().e("===="+diff);
            // Only status 2 makes the line visible here. For other statuses the text is still set,
            // but visibility stays as the layout or an earlier call left it.
            if (status == 2) {
                time.setVisibility(View.VISIBLE);
            }
            time.setText(tv_title);
            PLOG.jLog().e("===="+diff);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        PLOG.jLog().e("====" + formatString(item.getResult().getRoomStr()));
        PLOG.jLog().e(item.getResult().getBorrowThings().size() + "");
        reason.setText(formatString(item.getResult().getReason()));
        ivState.setBackgroundResource(R.mipmap.img_used_handled);
        // Replaces the background set just above. Mapping: 0 gives img_state_pending, 2 gives
        // img_use_handle, and 3 or any other value gives img_used_handled.
        ivState.setBackgroundResource(status == 0 ? R.mipmap.img_state_pending : status

                == 2 ? R.mipmap.img_use_handle : status == 3 ? R.mipmap.img_used_handled : R.mipmap.img_used_handled);
        // setMyTag returns "0" for every item; each row shows the item image, its name and the
        // compensation price.
        adapter = new MyBaseAdapter<BorrowInfoModel.ResultEntity.BorrowThingsEntity>(R.layout.item_activity_server_steward_borrow_info, ServerStewardBorrowInfoActivity.this, item.getResult().getBorrowThings()) {
            @Override
            public String setMyTag(BorrowInfoModel.ResultEntity.BorrowThingsEntity contentModel) {
                return "0";
            }

            @Override
            public void getMyView(int positon, View mView, BorrowInfoModel.ResultEntity.BorrowThingsEntity content) {
                ImageLoadHelper.loadNormal(ServerStewardBorrowInfoActivity.this, content.getImgPath(), (ImageView) mView.findViewById(R.id.item_activity_server_steward_borrow_info_iamge));
                setText(R.id.item_activity_server_steward_borrow_info_nameandcount, content.getName());
                setText(R.id.item_activity_server_steward_borrow_info_price, "参考价: " + content.getCompensationPrice());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    private void getInfo() {

        WPRetrofitManager.builder().getServerModel().getBorrowDetail(id, new MyCallBack<BorrowInfoModel>() {
            @Override
            public void successed(final BorrowInfoModel baseModel, Response response) {
                DialogShow.dismissDialog();
                serverstewardborrowinfo_sv.onRefreshComplete();
                // A response that is not successful leaves item and the views unchanged.
                if (baseModel.isSuccess()) {
                    item = baseModel;
                    setData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogShow.dismissDialog();
                serverstewardborrowinfo_sv.onRefreshComplete();
            }
        });

    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance in the task,
        // and under the standard launch mode that instance is recreated with the new id. Example:
        // refresh "x" with id 12 opens the detail for request 12, while "borrow_refresh" or an
        // empty value does nothing.
        if (!event.getEventModel().refresh.isEmpty() && !event.getEventModel().refresh.equals("borrow_refresh")) {
            final int refreshId = event.getEventModel().id;
            startActivity(new Intent().putExtra("id", refreshId).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setClass(ServerStewardBorrowInfoActivity.this, ServerStewardBorrowInfoActivity.class));
        }
    }
}
