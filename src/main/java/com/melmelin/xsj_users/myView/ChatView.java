/*
 * Chat panel that inflates view_chat into itself and shows messages in a pull-to-refresh list.
 * Incoming rows put the avatar on the left and use one text view; the user's own rows put it on
 * the right and use a second text view. The send button passes the typed text to a MyChatHelper,
 * which setMyHelper must install first, or sending does nothing. refresh rebuilds the whole
 * conversation from server message entries, while addMsg appends one message to both the backing
 * list and the adapter.
 */
package com.melmelin.xsj_users.myView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.GetKeeperMessageModel;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.TextFormat;

import java.util.ArrayList;
import java.util.List;

public class ChatView extends RelativeLayout implements View.OnClickListener {


    RelativeLayout view;
    TextView et_content;
    PullToRefreshListView livtView;
    MyChatHelper myChatHelper;
    Button send;
    /**
     * Kept in step with myAdapter: addMsg adds to both and refresh clears both.
     */
    List<ChatItem> list = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    QuickAdapter myAdapter;

    public ChatView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns the root, which is this view, so the
        // RelativeLayout cast holds.
        view = (RelativeLayout) inflater.inflate(R.layout.view_chat, this, true);
        findView();
    }

    public void findView() {
        et_content = (TextView) view.findViewById(R.id.tv_server_culture_edit);
        send = (Button) view.findViewById(R.id.bt_server_culture_send);
        livtView = (PullToRefreshListView) findViewById(R.id.lv_messages);
        myAdapter = new QuickAdapter<ChatItem>(context, R.layout.item_chat, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, ChatItem item) {
                // A new 80x80 pixel params object is made for each row because the left/right
                // alignment rule differs per message.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(80, 80);
                PLOG.jLog().d("======>" + item.flag + "====" + MsgType.Other);
                // Both bubbles are shown first because a recycled row may still have one hidden
                // from an earlier message; the branch below then hides the one not used.
                helper.setVisible(R.id.tv_sendmessage, true);
                helper.setVisible(R.id.tv_sendmessage2, true);
                // Other: avatar on the left, text in tv_sendmessage. Any other flag (Mine): avatar
                // on the right, text in tv_sendmessage2.
                if (item.flag == MsgType.Other) {
                    helper.setVisible(R.id.tv_sendmessage2, false);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    helper.setText(R.id.tv_sendmessage, TextFormat.loadTextFormat(item.content));
                } else {
                    helper.setVisible(R.id.tv_sendmessage, false);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    helper.setText(R.id.tv_sendmessage2, TextFormat.loadTextFormat(item.content));
                }
                helper.getView(R.id.item_comments_iv_header).setLayoutParams(layoutParams);
                ImageLoadHelper.loadRadiusNew(context, item.header, (ImageView) helper.getView(R.id.item_comments_iv_header));
            }
        };
        livtView.setAdapter(myAdapter);
        send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_server_culture_send:
                String text = et_content.getText().toString();
                // Sends only when the text is non-empty and a helper is set; otherwise the input
                // is left as typed.
                if (!(TextUtils.isEmpty(text) || myChatHelper == null)) {
                    myChatHelper.sendMsg(et_content.getText().toString());
                    et_content.setText("");
                }
                break;
        }
    }

    public void setMyHelper(MyChatHelper myHelper) {
        this.myChatHelper = myHelper;
    }

    public void addMsg(String header, String content, MsgType flag) {
        ChatItem chatItem = new ChatItem(header, content, flag);
        list.add(chatItem);
        myAdapter.add(chatItem);
    }

    public void refresh(List<GetKeeperMessageModel.ResultEntity.ContentEntity> content) {
        list.clear();
        myAdapter.clear();
        for (GetKeeperMessageModel.ResultEntity.ContentEntity item :
                content) {
            // sendType 0 maps to the keeper's avatar and MsgType.Other. Any other value, for
            // example 1, maps to the user's avatar and MsgType.Mine.
            addMsg(item.getSendType() == 0 ? item.getKeeperHeadPortrait() : item.getUserHeadPortrait(), item.getContent(), item.getSendType() == 0 ? MsgType.Other : MsgType.Mine);
        }
    }


    public interface MyChatHelper {
        public String setMyHeader();

        public void sendMsg(String msg);
    }

    public enum MsgType {
        Mine, Other
    }

    /**
     * One chat row: avatar source, message text, and which side it belongs to.
     */
    private class ChatItem {
        String header;
        String content;
        MsgType flag;

        public ChatItem(String header, String content, MsgType flag) {
            this.header = header;
            this.content = content;
            this.flag = flag;
        }
    }

}
