/*
 * Shows a private message thread with the moderator and lets the user send new messages. Pages
 * load from the server into setData, which reverses each page and rebuilds the adapter so that
 * older pages sit above the items already shown. The shared page counter moves on only when a full
 * page of ten arrives. A successful send appends a local entry marked as the user's own, so it
 * shows on the right without a reload. The adapter is created by whichever of loading or sending
 * succeeds first.
 */
package com.melmelin.xsj_users.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.ServerAddMessageModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 业主讲堂发送私信至版主
 */
public class ServerAddCultureSendMessageActivity extends BaseActionBarActivity {
    @Bind(R.id.lv_send_message)
    PullToRefreshListView listView;
    @Bind(R.id.tv_server_culture_edit)
    EditText etText;

    @Bind(R.id.input_container)
    LinearLayout layoutChat;
    private static final String INPUT_CHAT_TAG = "input_chat";

    private int page = 1;
    private int GETMESSAGE = 0x00;
    private long TIME = 1000 * 2;
    private Thread thread;
    private SendMessageAdapter adapter;
    private List<ServerAddMessageModel.ContentEnty> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_culture_send_message);
        setMiddleName("发送私信至版主", true);
        // Both the success and the failure callback of loadData dismiss this dialog, so it does
        // not stay up after a network error.
        DialogShow.showDialog(this,"加载中...");
        loadData();
    }

    @butterknife.OnClick(R.id.bt_server_culture_send)
    void sendMessage() {
        // Because the text is trimmed, input of only spaces counts as empty and is rejected with a
        // toast instead of being sent.
        String s = etText.getText().toString().trim();
        if (TextFormat.isEmpty(s)) {
            showToast("请输入内容");
        } else {
            mySendMessage(s);
        }
    }

    @Override
    public void init() {
        // BOTH enables pulling from the top and from the bottom, and the two directions are
        // handled differently below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down requests the current page without resetting it. After a full first
                // page has moved page to 2, this fetches page 2, and setData places it above the
                // visible messages.
                loadData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up goes back to page 1, which makes setData replace the whole list
                // instead of merging into it.
                page = 1;
                loadData();
            }
        });
    }

    @Override
    public void loadData() {
        WPRetrofitManager.builder().getHomeModel().getMessage(page, new MyCallBack<ServerAddMessageModel>() {
            @Override
            public void successed(ServerAddMessageModel serverAddMessageModel, Response response) {
                DialogShow.dismissDialog();
                // Ends the pull animation for either direction before the result flag is checked.
                listView.onRefreshComplete();
                if (serverAddMessageModel.isSuccess()) {
                    setData(serverAddMessageModel.result.content);
                    // Exactly ten entries counts as a full page, so the counter moves on. A
                    // shorter page leaves page unchanged, and the next pull-down asks for the same
                    // page again. The increment comes after setData so that setData still sees the
                    // page number that was requested.
                    if (serverAddMessageModel.result.content.size() == 10) {
                        ++page;
                    }
                } else {
                    PLOG.jLog().e("error=======>" + serverAddMessageModel.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogShow.dismissDialog();
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void setData() {
    }

    @Override

    public void onClick(View v) {

    }

    /**
     * 列表中更新数据
     */
    private void setData(List<ServerAddMessageModel.ContentEnty> list) {
        // On page 1, or when no adapter exists yet, the received list becomes the backing data.
        // Reversing it puts the server's first entry at the bottom: A, B, C arrive and show as C,
        // B, A.
        if (page == 1 || adapter == null) {
            datas = list;
            Collections.reverse(datas);
            adapter =
                    new SendMessageAdapter(ServerAddCultureSendMessageActivity.this, R.layout.item_send_message_serveradd, datas);
            listView.setAdapter(adapter);
        } else {
            // For a later page, the new entries are reversed and the rows already shown are
            // appended after them. With C, B, A showing and D, E, F received, the list becomes F,
            // E, D, C, B, A.
            Collections.reverse(list);
            datas = list;
            for (int i = 0; i < adapter.getCount(); i++) {
                datas.add((ServerAddMessageModel.ContentEnty) adapter.getItem(i));
            }
            // A new adapter over the merged list replaces the old one instead of updating it in
            // place.
            adapter =
                    new SendMessageAdapter(ServerAddCultureSendMessageActivity.this, R.layout.item_send_message_serveradd, datas);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Renders one message row and places the avatar on the left or the right according to
     * sendType.
     */
    private class SendMessageAdapter extends QuickAdapter<ServerAddMessageModel.ContentEnty> {

        public SendMessageAdapter(Context context, int layoutResId, List<ServerAddMessageModel.ContentEnty> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ServerAddMessageModel.ContentEnty item) {
            // 70 by 70 is in pixels, because RelativeLayout.LayoutParams takes raw sizes.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(70,70);
            // sendType 0 puts the avatar on the left with the text in tv_sendmessage. Any other
            // value puts it on the right with the text in tv_sendmessage2. The other text view is
            // cleared, so only one side shows text.
            if (item.sendType == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                helper.getView().findViewById(R.id.item_comments_iv_header).setLayoutParams(params);
                helper.setText(R.id.tv_sendmessage, TextFormat.loadTextFormat(item.content));
                helper.setText(R.id.tv_sendmessage2, "");
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                helper.getView().findViewById(R.id.item_comments_iv_header).setLayoutParams(params);
                helper.setText(R.id.tv_sendmessage2, TextFormat.loadTextFormat(item.content));
                helper.setText(R.id.tv_sendmessage, "");
            }
            // Every row loads its avatar from the stored head image URL, whichever side it is on.
            ImageLoadHelper.loadRadiusNew(ServerAddCultureSendMessageActivity.this, PreferenceGlobal.getHeadUrl(), (ImageView) helper.getView().findViewById(R.id.item_comments_iv_header));
        }
    }

    /**
     * 发送消息
     */
    private void mySendMessage(final String str) {
        WPRetrofitManager.builder().getHomeModel().sendMessage("0", str, null, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                // Only a success result clears the input and shows the message. Otherwise the
                // typed text stays and the server's message is shown as a toast.
                if (baseModel.isSuccess()) {
                    etText.setText("");
                    // The sent text is added locally with sendType 1, so convert draws it on the
                    // right without fetching the thread again.
                    ServerAddMessageModel.ContentEnty contentEnty = new ServerAddMessageModel.ContentEnty();
                    contentEnty.content = str + "";
                    contentEnty.sendType = 1;
                    // When nothing has been loaded yet, an empty list and adapter are created here
                    // so that the first sent message can still appear.
                    if (adapter == null) {
                        datas = new ArrayList<ServerAddMessageModel.ContentEnty>();
                        adapter =
                                new SendMessageAdapter(ServerAddCultureSendMessageActivity.this, R.layout.item_send_message_serveradd, datas);
                        listView.setAdapter(adapter);
                    }
                    // The entry goes to the end of the list, which after the reversals in setData
                    // is the bottom, next to the newest messages.
                    adapter.add(contentEnty);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(baseModel.message);
                }
            }
        });

    }
}
