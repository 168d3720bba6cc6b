/*
 * Shows the stored Easemob conversation with userId in a ChatView and sends new text messages into
 * it. init reads userId and installs the MyChatHelper that ChatView calls for the user's avatar
 * and for sending. loadData then replays the stored messages, so userId must already be set when
 * it runs. Avatars, names and the room are read from the intent extras each time they are used.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.myView.ChatView;

import java.util.HashMap;
import java.util.Map;

/**
 * 与管家聊天：显示和 "userId" 的环信会话。
 * Messages from userId are shown on the steward's side with "house_keeper_avatar", the others on
 * the user's side with "b_user_avatar". The title is "house_keeper_name". 发送 sends the typed
 * text to userId, with the user's name, avatar and room as the message's attributes.
 */
public class ChatActivity extends BaseActionBarActivity {

    ChatView chatView;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatView = new ChatView(this);
        setContentView(chatView);
        // A missing house_keeper_name extra falls back to the title 交流.
        setMiddleName(getIntent().getStringExtra("house_keeper_name") == null ? "交流" : getIntent().getStringExtra("house_keeper_name"), true);
        loadData();
    }

    @Override
    public void init() {
        userId = getIntent().getStringExtra("userId");
        chatView.setMyHelper(new ChatView.MyChatHelper() {
            @Override
            public String setMyHeader() {
                return getIntent().getStringExtra("b_user_avatar");
            }

            @Override
            public void sendMsg(String msg) {
                Map<String, String> attributes = new HashMap<>();
                for (String name : new String[]{"b_user_name", "b_user_avatar", "b_user_room"}) {
                    attributes.put(name, getIntent().getStringExtra(name));
                }
                // The text is handed to EMChatManager first, then added to the view right away on
                // the user's side, with the avatar that setMyHeader returns.
                EMChatManager.getInstance().sendTextMessage(userId, msg, attributes);
                chatView.addMsg(setMyHeader(), msg, ChatView.MsgType.Mine);
            }
        });
    }

    @Override
    public void loadData() {
        String keeperAvatar = getIntent().getStringExtra("house_keeper_avatar");
        String userAvatar = getIntent().getStringExtra("b_user_avatar");
        // Messages are added to the view in the order getAllMessages returns them.
        for (EMMessage message : EMChatManager.getInstance().getConversation(userId).getAllMessages()) {
            // Only text bodies are shown; a message with any other body type is skipped.
            if (message.getBody() instanceof TextMessageBody) {
                String content = ((TextMessageBody) message.getBody()).getMessage();
                if (message.getFrom().equals(userId)) {
                    chatView.addMsg(keeperAvatar, content, ChatView.MsgType.Other);
                } else {
                    chatView.addMsg(userAvatar, content, ChatView.MsgType.Mine);
                }
            }
        }
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }
}
