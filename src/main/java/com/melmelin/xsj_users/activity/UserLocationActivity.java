/*
 * Shows the rooms the user is linked to and lets them switch the current room or add one with an
 * authorization code; for owners it also lists the people registered to the selected room. init
 * sets the header labels and the add action from the stored user type, then calls loadData.
 * loadData's callback hands the rooms to setData, which binds them to the room list and fixes
 * roomId; getRoomUsers then uses roomId to fill the people list. Tapping a room runs changeRoom,
 * which saves the new room to PreferenceGlobal and, once the dialog is confirmed, marks that room
 * current and reloads its people. onDestroy posts a refresh event if the stored room name differs
 * from the one captured in onCreate.
 */
package com.melmelin.xsj_users.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.EventFriensModel;
import com.melmelin.xsj_users.model.RoomUsersModel;
import com.melmelin.xsj_users.model.SecondEvent;
import com.melmelin.xsj_users.model.UserChangeRoom;
import com.melmelin.xsj_users.model.UserModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.MyOnclick;
import com.melmelin.xsj_users.unitview.ScrollListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.client.Response;

/*我的房子界面*/
public class UserLocationActivity extends BaseActionBarActivity {
    @Bind(R.id.tv_owner_text)
    TextView tvOwnerText;
    @Bind(R.id.tv_owner)
    TextView tvOwnerName;
    @Bind(R.id.tv_user_location_name_text)
    TextView tvNameType;
    @Bind(R.id.lv_room)
    ScrollListView listView;
    @Bind(R.id.lv_room_people)
    ScrollListView lvPeolple;

    @Bind(R.id.tv_user_location_text)
    TextView tvLocation;
    /**
     * A new adapter is created on every setData call; the sendCode and changeRoom dialog handlers
     * refresh it, so they depend on setData having run.
     */
    private MyRoomAdapter adapter;
    private MyRoomUsersAdapter adapterUsers;

    /**
     * Rooms from the last allRoom response; the changeRoom confirm handler rewrites isCurrent on
     * these same objects so the adapter repaints them.
     */
    List<UserModel.User> datas;
    /**
     * Stays -1 until rooms arrive; setData, item clicks and MyRoomAdapter.convert all write it,
     * and getRoomUsers reads it.
     */
    private int roomId = -1;
    /**
     * Index of the last tapped room; -1 means no room has been tapped yet.
     */
    private int currentPosition = -1;
    /**
     * Starts as true; init resets it from the stored type before loadData, so setData sees the
     * real value.
     */
    private boolean isOwner = true;
    private String type = "";
    /**
     * Room name as stored when the screen opened, kept for the comparison in onDestroy.
     */
    private String mCurrentRoom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_location);
        // Captured before any switch can happen on this screen, so it holds the room from before
        // the visit.
        mCurrentRoom = PreferenceGlobal.getCurrentRoom();
    }


    @Override
    public void init() {
        // The stored type decides the header: the "业主" type gets a plain title, and every other
        // type gets a right-hand button that opens the code-entry dialog.
        if (TextFormat.loadTextFormat(PreferenceGlobal.getMyType()).equals("业主")) {
            setMiddleName("所管楼盘", true);
            tvOwnerText.setText("当前用户");
        } else {
            setLeftAndRightListener("所管楼盘", "添加单元", true, new OnClick() {
                @Override
                public void clicked() {
                    GetDialogChangeView.getInstance().setDialogMessage("2", "请输入授权码", UserLocationActivity.this, new MyOnclick() {
                        @Override
                        public void click() {
                            // An empty entry only shows a toast and leaves the dialog open;
                            // otherwise the code is sent and the dialog closes.
                            if (TextFormat.isEmpty(GetDialogChangeView.getInstance().getEdit())) {
                                showToast("请输入授权认证码");
                            } else {
                                sendCode(GetDialogChangeView.getInstance().getEdit(), type);
                                GetDialogChangeView.getInstance().DialogCancle();
                            }
                        }
                    });
                }
            });
            tvOwnerText.setText("所属业主");
        }

        // Set before loadData so that setData, which runs later in the async callback, takes the
        // right branch.
        isOwner = TextFormat.loadTextFormat(PreferenceGlobal.getMyType()).equals("业主");
        // Owners hide this view; other types see it, and setData fills it with the authorizing
        // user's nickname and phone on two lines.
        tvOwnerName.setVisibility(TextFormat.loadTextFormat((PreferenceGlobal.getMyType())).equals("业主") ? View.GONE : View.VISIBLE);
        tvNameType.setText(TextFormat.loadTextFormat(PreferenceGlobal.getMyType()));
        tvLocation.setText(TextFormat.loadTextFormat(PreferenceGlobal.getCurrentRoom()));
        loadData();
    }

    /*发送授权码*/
    private void sendCode(String str, String type) {
        // On success a dialog shows the server message, and confirming it reloads the room list;
        // an unsuccessful response changes nothing on screen.
        WPRetrofitManager.builder().getHomeModel().getHouse(str, type, new MyCallBack<BaseModel>() {
            @Override
            public void successed(final BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    GetDialogChangeView.getInstance().setDialogMessage("1", baseModel.message, UserLocationActivity.this, new MyOnclick() {
                        @Override
                        public void click() {
                            GetDialogChangeView.getInstance().DialogCancle();
                            loadData();
                            // Refreshes the existing adapter at once; when loadData's callback
                            // arrives it replaces this adapter with a new one over the fresh list.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setData() {
    }

    @Override
    public void loadData() {
        // The callback is asynchronous: on success the list goes to setData, otherwise the server
        // message is shown as a toast.
        WPRetrofitManager.builder().getHomeModel().allRoom(new MyCallBack<UserModel>() {
            @Override
            public void successed(UserModel userModel, Response response) {
                if (userModel.isSuccess()) {
                    setData(userModel.result);
                } else {
                    showToast(userModel.message);
                }
            }
        });
    }

    private void setData(List<UserModel.User> result) {
        datas = result;

        if (datas != null && datas.size() > 0) {
            // Defaults to the first room, and the last entry with isCurrent == 1 wins. For
            // example, rooms with ids 7, 9 and 12, where only 9 is current, give roomId 9.
            roomId = datas.get(0).id;
            for (UserModel.User user : datas) {
                if (user.isCurrent == 1) {
                    roomId = user.id;
                }
            }
            // The owner text always comes from the first room, not from the current one.
            tvOwnerName.setText(TextFormat.loadTextFormat(datas.get(0).authorizeUserNickname) + "\n" + TextFormat.loadTextFormat(datas.get(0).authorizeUserPhone));
        }
        // Each load builds a new adapter that replaces the previous one.
        adapter = new MyRoomAdapter(this, R.layout.item_user_location, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PLOG.jLog().d("====item=position>" + position);
                // Taps do nothing unless the list holds at least two rooms.
                if (datas != null && datas.size() > 1) {
                    roomId = datas.get(position).id;
                    currentPosition = position;
                    PLOG.jLog().d("=====roomId>" + roomId);
                    // roomId and currentPosition are set before the request so that the confirm
                    // handler and getRoomUsers act on the tapped room.
                    changeRoom(roomId);
                }
            }
        });

        // Only owners fetch the room's people; other types just have the label shown.
        if (isOwner) {
            getRoomUsers();
        } else {
            tvOwnerText.setVisibility(View.VISIBLE);
        }

    }

    /*切换单元*/
    private void changeRoom(int roomId) {
        PLOG.jLog().d("=======>" + roomId);
        // On success this saves the community id, the room name, the user type, and the building,
        // floor and room number joined together, so later reads of PreferenceGlobal see the new
        // room.
        WPRetrofitManager.builder().getHomeModel().singleRoom(roomId, new MyCallBack<UserChangeRoom>() {
            @Override
            public void successed(final UserChangeRoom userChangeRoom, Response response) {
                if (userChangeRoom.isSuccess()) {
                    PreferenceGlobal.setCommunityId(userChangeRoom.result.communityId + "");
                    PreferenceGlobal.setCurrentRoom(userChangeRoom.result.community_name);
                    PreferenceGlobal.setMyType(userChangeRoom.result.type);
                    PreferenceGlobal.setCurrentRoomNum(userChangeRoom.result.building_name + userChangeRoom.result.floor + userChangeRoom.result.roomNo);
                    //缓存开屏图
                    if (!TextUtils.isEmpty(userChangeRoom.result.appSplashImg)) {
                        PreferenceGlobal.setCommunitySplash(userChangeRoom.result.communityId + "", userChangeRoom.result.appSplashImg);
                        EventBus.getDefault().post("cacheSplashImg");
                    }
                    GetDialogChangeView.getInstance().setDialogMessage("1", userChangeRoom.message, UserLocationActivity.this, new MyOnclick() {
                        @Override
                        public void click() {
                            GetDialogChangeView.getInstance().DialogCancle();
                            // The tapped index gets isCurrent 1 and every other room gets 2. For
                            // example, tapping index 1 of three rooms gives 2, 1, 2. The adapter
                            // then recolors the rows and the people list reloads.
                            for (int i = 0; i < datas.size(); i++) {
                                if (i == currentPosition) {
                                    datas.get(currentPosition).isCurrent = 1;
                                } else {
                                    datas.get(i).isCurrent = 2;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            getRoomUsers();
                        }
                    });
                } else {
                    showToast(userChangeRoom.message);
                }
            }
        });
    }

    /*获取房间的所有人*/
    private void getRoomUsers() {
        PLOG.jLog().d("=====getRoomUsers>" + roomId);
        // Uses roomId as it stands at call time. A non-empty result fills the people list and
        // shows the label; an empty, null or unsuccessful result hides the label.
        WPRetrofitManager.builder().getHomeModel().roomAllUsers(roomId, new MyCallBack<RoomUsersModel>() {
            @Override
            public void successed(RoomUsersModel model, Response response) {
                if (model.isSuccess()) {
                    PLOG.jLog().d("=====getRoomUsers2>" + roomId);
                    if (model.result != null && model.result.size() > 0) {
                        setRoomUsers(model.result);
                        tvOwnerText.setVisibility(View.VISIBLE);
                    } else {
                        tvOwnerText.setVisibility(View.GONE);
                    }
                } else {
                    tvOwnerText.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setRoomUsers(List<RoomUsersModel.AuthorizeUserModel> result) {
        PLOG.jLog().d("======>" + result.size());
        // A new adapter is built for each result, replacing what the people list showed before.
        adapterUsers = new MyRoomUsersAdapter(this, R.layout.item_user_location_users, result);
        lvPeolple.setAdapter(adapterUsers);
        adapterUsers.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //如果房间改变了中心全局变量不一致,做页面刷新
        if (!PreferenceGlobal.getCurrentRoom().equals(mCurrentRoom)) {
            SecondEvent event = new SecondEvent(new EventFriensModel());
            event.reflashHomeName = "reflashHomeName";
            EventBus.getDefault().post(event);
        }
    }

    /*适配器*/
    private class MyRoomAdapter extends QuickAdapter<UserModel.User> {
        public MyRoomAdapter(Context context, int layoutResId, List<UserModel.User> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, UserModel.User item) {
            // Community, building, floor and room number are joined with no separator.
            helper.setText(R.id.tv_user_location, TextFormat.loadTextFormat(item.community_name + item.building_name + item.floor + item.roomNo));
            // Drawing the flagged room also writes its id into roomId, so each redraw keeps roomId
            // pointing at the current room.
            if (item.isCurrent == 1) {//当前的单元
                roomId = item.id;
                PLOG.jLog().d("=====>" + roomId);
                helper.setTextColorRes(R.id.tv_user_location, R.color.item_nomar);
            } else {
                helper.setTextColorRes(R.id.tv_user_location, R.color.text_cover_title);
            }
        }
    }

    private class MyRoomUsersAdapter extends QuickAdapter<RoomUsersModel.AuthorizeUserModel> {
        public MyRoomUsersAdapter(Context context, int layoutResId, List<RoomUsersModel.AuthorizeUserModel> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, RoomUsersModel.AuthorizeUserModel item) {
            helper.setText(R.id.tv_user_location_name, TextFormat.loadTextFormat(item.nickname));
            // The second text shows the type for "业主" entries and the phone number for everyone
            // else.
            helper.setText(R.id.tv_user_location_type, TextFormat.loadTextFormat(item.type).equals("业主") ? TextFormat.loadTextFormat(item.type) : TextFormat.loadTextFormat(item.phone));
        }
    }

}
