/*
 * Binds comment messages into list rows for a help or market post. Each row shows the avatar,
 * name, time and content, and the content gets a colored reply-target prefix when the message is a
 * reply. When isHelp is set, the row whose id equals its endId gets an accepted badge. Otherwise,
 * messages flagged isBelongToCurrent == 1 get an accept button while nothing is accepted yet.
 * Tapping that button calls endNeighborHelp (type 0) or endOwnersMarket (type 1) with the post id;
 * on success it posts a Message with arg1 = 1 to the handler. The comment button forwards the item
 * and row position to the ItemCommnt set through setItemComment.
 */
package com.melmelin.xsj_users.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.im.ItemCommnt;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.MessageModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;

import java.util.List;

import retrofit.client.Response;

public class ShareInfoAdapter extends QuickAdapter<MessageModel> {
    private Context mContext;
    /**
     * Set by setAccepted, or forced true during binding once any item has a nonzero endId; while
     * it is true, no row shows the accept button.
     */
    private boolean isAccepted = false;//判断是否被采纳
    private boolean isHelp = false;
    /**
     * Notified with arg1 = 1 after a successful end request; when it is null, a success produces
     * no notification.
     */
    private Handler handler;
    /**
     * Post id, sent as the first argument of both end requests.
     */
    private int id = 0;
    /**
     * 0 selects the help wording and endpoint and 1 the market ones; any other value shows the
     * help wording but sends no request on tap.
     */
    private int type = 0;

    /**
     * Leaves handler null, id and type at 0 and isHelp false, so rows built by this adapter show
     * neither the badge nor the accept button.
     */
    public ShareInfoAdapter(Context context, int layoutResId, List<MessageModel> data) {
        super(context, layoutResId, data);
        mContext = context;
    }

    public ShareInfoAdapter(Context context, int layoutResId, List<MessageModel> data, Handler handler, int id, boolean isHelp) {
        super(context, layoutResId, data);
        mContext = context;
        this.handler = handler;
        this.id = id;
        this.isHelp = isHelp;
    }

    public ShareInfoAdapter(Context context, int layoutResId, List<MessageModel> data, Handler handler, int id, boolean isHelp, int type) {
        super(context, layoutResId, data);
        mContext = context;
        this.handler = handler;
        this.id = id;
        this.isHelp = isHelp;
        this.type = type;
    }

    public void setAccepted(boolean accepted) {
        isAccepted = accepted;
    }

    private ItemCommnt _commnt;

    public void setItemComment(ItemCommnt commnt) {
        _commnt = commnt;
    }

    /**
     * Inserts at index 0 so the newest comment appears first, then redraws every row.
     */
    public void addData(MessageModel model) {
        data.add(0, model);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final MessageModel item) {
        ImageLoadHelper.loadRadiusNew(context, item.getHeadPortrait(), (ImageView) helper.getView(R.id.item_comments_iv_header));
        helper.setText(R.id.item_comments_tv_name, item.getNickname());
        helper.setText(R.id.item_comments_tv_time, item.getRowAddTime());
        // A null reply content marks a plain comment; otherwise the text is rebuilt as a reply
        // addressed to getReplyName.
        if (item.getReplyContent() == null) {
            helper.setText(R.id.item_comments_tv_content, item.getContent());
        } else {
            Resources resource = (Resources) mContext.getResources();
            resource.getColorStateList(R.color.comment_name_color);
            String totalStr = "回复" + item.getReplyName() + "：" + item.getContent();
            SpannableStringBuilder builder = new SpannableStringBuilder(totalStr);
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(resource.getColor(R.color.comment_name_color));
            int index = 2;
            // Index 2 skips the two-character "回复" prefix. For reply name "Li", the text "回复Li：hi"
            // is colored from 2 to 2 + 3 = 5, covering "Li：".
            builder.setSpan(foregroundColorSpan, index, index + ((item.getReplyName() + "：").length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ((TextView) helper.getView(R.id.item_comments_tv_content)).setText(builder);
        }
        // Hides the accept button up front so a recycled row does not keep it from an earlier item
        // unless a branch below shows it again.
        helper.setVisible(R.id.tv_adopt, false);

        // isAccepted is never reset here, so after one item with an endId is bound, every row
        // bound afterwards gets no accept button.
        if (item.getEndId() != 0) isAccepted = true;
        if (isHelp) {
            // The comment whose own id matches endId is the accepted one, so it gets the badge in
            // place of the button.
            if (item.getId() == item.getEndId()) {
                helper.setVisible(R.id.tv_adopt, false);
                helper.setVisible(R.id.tv_accepted, true);
                //判断类型 0 为互助 1为集市
                if (type == 1) {
                    ((TextView) helper.getView(R.id.tv_accepted)).setText("已成交");
                } else {
                    ((TextView) helper.getView(R.id.tv_accepted)).setText("被采纳");
                }
            } else {
                helper.setVisible(R.id.tv_accepted, false);
                // The button appears only on messages flagged as belonging to the current user,
                // and only while no comment has been accepted.
                if (item.getIsBelongToCurrent() == 1 && !isAccepted) {
                    helper.setVisible(R.id.tv_adopt, true);
                    //判断类型 0 为互助 1为集市
                    if (type == 1) {
                        ((TextView) helper.getView(R.id.tv_adopt)).setText("成交");
                    } else {
                        ((TextView) helper.getView(R.id.tv_adopt)).setText("采纳");
                    }

                    helper.setOnClickListener(R.id.tv_adopt, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PLOG.jLog().i("----------------- id -------- >>　" + item.getId());
                            //判断类型 0 为互助 1为集市
                            if (type == 0) {
                                // Sends the post id together with the tapped comment's id.
                                endNeighborHelp(id, item.getId());
                            } else if (type == 1) {
                                endOwnersMarket(id, item.getId());
                            }
                        }
                    });
                } else {
                    helper.setVisible(R.id.tv_adopt, false);
                }
            }
        }
        helper.setOnClickListener(R.id.item_comments_tv_comment, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setItemComment must have been called before a comment button is tapped, since
                // _commnt is used without a check.
                _commnt.click(item, helper.getPosition());
            }
        });
    }

    //需求互助评论采纳
    private void endNeighborHelp(int neighborId, int id) {
        // Only successed is overridden here. When the server answers with isSuccess false, its
        // message is shown in a dialog and the handler is not notified.
        WPRetrofitManager.builder().getFriendsModel().endNeighborHelp(neighborId, id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    if (handler != null) {
                        Message message = new Message();
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                } else {
                    GetDialogChangeView.getInstance().setDialogMessage(baseModel.message, context);
                }
            }
        });
    }

    //我的集市评论成交
    private void endOwnersMarket(int neighborId, int id) {
        // Same flow as endNeighborHelp, but through the market endpoint.
        WPRetrofitManager.builder().getFriendsModel().endOwnersMarket(neighborId, id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    if (handler != null) {
                        Message message = new Message();
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                } else {
                    GetDialogChangeView.getInstance().setDialogMessage(baseModel.message, context);
                }
            }
        });
    }

}
