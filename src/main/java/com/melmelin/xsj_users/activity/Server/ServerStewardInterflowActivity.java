/*
 * Shows a chat with one housekeeper and keeps it current by polling. onCreate installs a ChatView
 * and posts task, which reschedules itself every 5000 ms and calls loadData to fetch messages for
 * housekeeperId. The first successful fetch draws each message one at a time; later fetches pass
 * the whole list to ChatView.refresh. Sending goes through the helper set in init, and a sent
 * message is appended locally only after the server answers SUCCESS. onResume clears the unread
 * badge for this housekeeper, and onDestroy stops the polling.
 */
package com.melmelin.xsj_users.activity.Server;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.GetKeeperMessageModel;
import com.melmelin.xsj_users.myView.ChatView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PreferenceGlobal;

import java.util.Collections;
import java.util.List;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ServerStewardInterflowActivity extends BaseActionBarActivity{

    ChatView chatView;
    String header;
    int housekeeperId;
    ChatView.MyChatHelper myChatHelper;
    /**
     * False until the first successful fetch has drawn the history; after that, each poll goes to
     * ChatView.refresh instead.
     */
    private boolean isRefresh=false;
private boolean isFirstGet=true;

    private Handler handler = new Handler();
    // Polls the conversation every 5 seconds
    private final Runnable task = new Runnable() {
        public void run() {
            // The next run is queued before fetching, so polling keeps a fixed pace even when a
            // request never returns.
            handler.postDelayed(this, 5000);
            loadData();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatView=new ChatView(this);
        setContentView(chatView);
        setMiddleName("交流", true);
        handler.post(task);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the unread badge for this conversation each time the screen returns to the
        // foreground.
        EMHelper.getInstance().deleteBadge(String.valueOf(housekeeperId), EMHelper.EMType.BUTLER.toString());
    }

    @Override
    public void init() {
        // Defaults to 0 when the intent carries no id.
        housekeeperId = getIntent().getIntExtra("housekeeperId",0);
        header= PreferenceGlobal.getHeadUrl();
        myChatHelper=new ChatView.MyChatHelper(){

            @Override
            public void sendMsg(String msgInfo) {
                sendMsgToKeeper(housekeeperId,0,msgInfo,null);
            }

            @Override
            public String setMyHeader() {
                return header;
            }
        };
        chatView.setMyHelper(myChatHelper);
        if(myChatHelper==null){
            showToast("null");
        }
    }

    @Override
    public void loadData() {
        getUserAllHousekeeperMsg(1,10);
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    private void sendMsgToKeeper(int housekeeperId, int type, final String content, TypedFile file){
        WPRetrofitManager.builder().getServerModel().sendMessageToHousekeeper(housekeeperId, type, content, file, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                    // Only a SUCCESS reply shows the message, with the user's own avatar on the
                    // Mine side; other codes show nothing.
                    if (baseModel.code.equals("SUCCESS")) {
                        chatView.addMsg(header,content, ChatView.MsgType.Mine);
                }

            }
        });
    }
    private void getUserAllHousekeeperMsg(int start, int end){
        WPRetrofitManager.builder().getServerModel().getUserAllHousekeeperMsg(start, end, housekeeperId, new MyCallBack<GetKeeperMessageModel>() {
            @Override
            public void successed(GetKeeperMessageModel baseModel, Response response) {
                if (baseModel.code.equals("SUCCESS")) {
                    List<GetKeeperMessageModel.ResultEntity.ContentEntity> content = baseModel.getResult().getContent();
                    // Reverses the list in place, so a response of [c, b, a] is drawn as a, b, c.
                    Collections.reverse(content);
                    if(isFirstGet) {
                        for (GetKeeperMessageModel.ResultEntity.ContentEntity item : content) {
                            // A sendType of 0 is drawn as the housekeeper's message with the
                            // keeper avatar; any other value is drawn as the user's own, with the
                            // user avatar.
                            chatView.addMsg(item.getSendType() == 0 ? item.getKeeperHeadPortrait() : item.getUserHeadPortrait(),
                                    item.getContent(), item.getSendType() == 0 ? ChatView.MsgType.Other : ChatView.MsgType.Mine);
                        }
                        isFirstGet=false;
                        isRefresh=true;
                     }else if(isRefresh){
                    chatView.refresh(content);
                }
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending run; without this, task would keep reposting itself and fetching
        // after the screen is gone.
        handler.removeCallbacks(task);
    }
}
