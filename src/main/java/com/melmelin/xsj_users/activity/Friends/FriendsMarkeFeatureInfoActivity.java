/*
 * Shows one owners-market post with its title, content, price, status, images and
 * like/read/comment counts, followed by a paged comment list, and lets the user comment or reply,
 * like or unlike, and report the post. init binds the views, reads the post id from the intent
 * extras, builds the comment adapter, clears the message badges for that id and calls loadData.
 * loadData resets page to 1 and calls getDetail, which fills the header through setTop, replaces
 * msgs with the post's first ratings and pushes them through setData. A pull from the end calls
 * getCommand(page) for further pages of 10. The counters, page, msgs, replyId and seleteModel are
 * fields shared by all these callbacks, and the like, unlike and comment results update them in
 * place rather than reloading.
 */
package com.melmelin.xsj_users.activity.Friends;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.ShareInfoAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.im.ItemCommnt;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.CommentListModel;
import com.melmelin.xsj_users.model.CommnetReply;
import com.melmelin.xsj_users.model.GetOwnersMarketDetail;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.model.MessageModel;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.DialogUtils;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.MyOnclick;
import com.melmelin.xsj_users.unitview.ScrollListView;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 业主市集详情
 */
public class FriendsMarkeFeatureInfoActivity extends BaseActionBarActivity {

    private ShareInfoAdapter adapter;
    /**
     * Backing list for the comment adapter; getDetail and getCommand clear it only when page is 1
     * and otherwise append to it, so it holds every page loaded so far.
     */
    private List<MessageModel> msgs = new ArrayList<>();
    private ScrollListView listView;
    private PullToRefreshScrollView scrollView;
    TextView tv_title, tv_content, tv_time, tvLable, tvReport, tvReward, tvRewardContent, tvState,
            tvReadNum, tvNumberOfPoints, tvCommentNum;
    MultiImageView multiImageView;
    EditText et_comment;
    Button btnSend;
    int mode;
    private GetOwnersMarketDetail.OwnersMarketModel ownersMarketModel;
    /**
     * Passed to getOwnersMarketDetail as the number of ratings to fetch with the post; getCommand
     * also requests pages of 10.
     */
    private int ratingCount = 10;
    private int id = 0;
    private boolean isZan = true;//true 未点赞    false  点赞了
    private int zanCount = 0;//赞数
    private int readCount = 0;//阅读数
    private int commentCount = 0;//评论数
    /**
     * Copied from the post onto every loaded or newly added comment so the adapter rows carry it.
     */
    private int endId = 0;
    /**
     * Also stamped onto each comment, together with endId, before the comment reaches the adapter.
     */
    private int isBelongToCurrent;
    /**
     * The comment last tapped for a reply; it is cleared after a successful send, and while it is
     * set a successful like also sends a message that carries its id.
     */
    private MessageModel seleteModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_with_command);
        setMiddleName("详情", true);
    }

    @Override
    public void init() {
        // Binds the views and wires the listeners, and ends by calling loadData, so it must run
        // after setContentView in onCreate.
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.item_comments_tv_content);
        tv_time = (TextView) findViewById(R.id.item_comments_tv_time);
        tvLable = (TextView) findViewById(R.id.iv_state);
        tvReport = (TextView) findViewById(R.id.tv_report);
        tvReward = (TextView) findViewById(R.id.tv_reward);
        tvReward.setText("价格");
        tvRewardContent = (TextView) findViewById(R.id.tv_reward_content);
        tvState = (TextView) findViewById(R.id.item_server_announcement_isnew);
        tvReadNum = (TextView) findViewById(R.id.tv_read_number);
        tvNumberOfPoints = (TextView) findViewById(R.id.tv_number_of_points);
        tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        multiImageView = (MultiImageView) findViewById(R.id.im_all_images);
        et_comment = (EditText) findViewById(R.id.et_comment);
        et_comment.setHint("如有意愿，请留下您的评论");
        btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        listView = (ScrollListView) findViewById(R.id.lv_content);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // BOTH enables a pull from the start, which reloads the detail, and a pull from the end,
        // which loads the next comment page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    getDetail(id);
                } else {
                    getCommand(page);
                }
            }
        });
        // The activity needs an int extra named "id". If the intent has no extras, getExtras()
        // returns null and this line throws, and if the key is missing id becomes 0.
        id = getIntent().getExtras().getInt("id");
        // The adapter receives the handler, so a message it posts with arg1 == 1 makes the
        // activity reload through loadData.
        adapter = new ShareInfoAdapter(this, R.layout.item_comments, msgs, handler, id, true, 1);
        adapter.setItemComment(new ItemCommnt() {
            @Override
            public void click(MessageModel model, int position) {
                seleteModel = model;
                et_comment.setFocusable(true);
                et_comment.setFocusableInTouchMode(true);
                et_comment.requestFocus();

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                // Tapping the same comment twice switches the reply target back off. If replyId is
                // 0 and comment 42 is tapped, replyId becomes 42, and tapping 42 again sets it
                // back to 0, which sends the next comment as a top-level one.
                replyId = replyId == model.getId() ? 0 : model.getId();
                et_comment.setHint("回复  " + model.getNickname());
            }
        });
        listView.setAdapter(adapter);
        tvNumberOfPoints.setOnClickListener(this);
        if (getIntent() != null) {
            // 消息角标如果存在或者消息标签存在,则清空对应的对应的消息
            EMHelper.getInstance().deleteBadge(String.valueOf(id), EMHelper.EMType.OWNER_FAIR.toString());
            EMHelper.getInstance().deleteBadge(String.valueOf(id), EMHelper.EMType.OWNER_FAIE_APLY.toString());
            EMHelper.getInstance().deleteBadge(String.valueOf(id), EMHelper.EMType.OWNER_FAIE_UNAPLY.toString());
            EMHelper.getInstance().deleteBadge(String.valueOf(id), EMHelper.EMType.OWNER_FAIR_COMMENT.toString());
            EMHelper.getInstance().deleteBadge(String.valueOf(id), EMHelper.EMType.OWNER_FAIE_DEAL.toString());
        }
        loadData();
    }


    /**
     * 设置界面数据
     *
     * @param item
     */
    private void setTop(final GetOwnersMarketDetail.OwnersMarketModel item) {
        // Kept so the rest of the activity can reach the post model that was last loaded.
        ownersMarketModel = item;
        tv_title.setText(item.getTitle());
        tv_content.setText(item.getContent());
        tv_time.setText(item.getRowAddTime());
        String label = item.getLabel();
        if (StringUtils.isEmpty(label)) {
            label = "";
        }
        tvLable.setText(label);
        tvLable.setVisibility(View.VISIBLE);
        if (item.getIsZan() == 0) {
            isZan = true;
            tvNumberOfPoints.setSelected(false);
        } else {
            isZan = false;
            tvNumberOfPoints.setSelected(true);
        }
        zanCount = item.getZanCount();
        // Negative read and rating counts are clamped to 0. zanCount keeps its raw value and is
        // only clamped when shown, so later likes and unlikes adjust the server number.
        readCount = item.getReadCount() <= 0 ? 0 : item.getReadCount();
        commentCount = item.getRatingCount() <= 0 ? 0 : item.getRatingCount();
        tvNumberOfPoints.setText("赞 " + (zanCount <= 0 ? 0 : zanCount) + "");
        tvReadNum.setText("阅读数 " + (item.getReadCount() <= 0 ? 0 : item.getReadCount()) + "");
        tvCommentNum.setText("评论 " + (item.getRatingCount() <= 0 ? 0 : item.getRatingCount()));
        tvReport.setVisibility(View.VISIBLE);
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOwnersMarket(id);
            }
        });
        // These two values are saved here so that comments loaded later through getCommand, or
        // added after sending, can be stamped the same way as the first batch.
        endId = item.getEndId();
        isBelongToCurrent = item.getIsBelongToCurrent();

        // A null or empty price hides both the price label and its value.
        if (item.getPrice() != null && !"".equals(item.getPrice())) {
            tvReward.setVisibility(View.VISIBLE);
            tvRewardContent.setVisibility(View.VISIBLE);
            tvRewardContent.setText(item.getPrice());
        } else {
            tvReward.setVisibility(View.GONE);
            tvRewardContent.setVisibility(View.GONE);
        }
        // A null status hides the badge. Status 1 shows "已成交", and any other value shows "进行中".
        if (item.getStatus() != null) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(item.getStatus() == 1 ? "已成交" : "进行中");
            tvState.setBackgroundResource(item.getStatus() == 1 ? R.mipmap.img_unsolved : R.mipmap.img_resolved);
        } else {
            tvState.setVisibility(View.GONE);
        }

        if (item.getImgs() != null && item.getImgs().size() > 0) {
            multiImageView.setVisibility(View.VISIBLE);
            multiImageView.setList(item.getImgs());
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Builds the list of zoom images from every image of the post on each tap.
                    // Width and height are set to 0 because only the URL is known here, and the
                    // tapped position selects the image that opens first.
                    ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                    for (ImageModel imageModel : item.getImgs()) {
                        ImageInfo imageInfo1 = new ImageInfo();
                        imageInfo1.url = imageModel.getImgPath();
                        imageInfo1.width = 0f;
                        imageInfo1.height = 0f;
                        imageInfo.add(imageInfo1);
                    }
                    ImageZoomHelper.statZoomPhoto(position, imageInfo, FriendsMarkeFeatureInfoActivity.this);
                }
            });
        } else {
            multiImageView.setVisibility(View.GONE);
        }

    }

    @Override
    public void loadData() {
        // Resetting page to 1 makes getDetail clear msgs instead of appending, and its success
        // then advances page to 2 for the next pull from the end.
        page = 1;
        getDetail(id);
    }

    @Override
    public void setData() {
        Log.i("tag", "设置评论");
        // Stops the pull-to-refresh spinner, then replaces the adapter's rows with the whole
        // accumulated list.
        scrollView.onRefreshComplete();
        adapter.replaceAll(msgs);
    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    loadData();
                    break;
            }
            // Returning false leaves the message open to the handler's own handleMessage after
            // this callback.
            return false;
        }
    });
    /**
     * Id of the comment being replied to, or 0 for a comment on the post itself; it is set by
     * tapping a comment and reset after a successful send.
     */
    int replyId = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                addRecommendRating(et_comment.getText().toString(), replyId);
                break;
            case R.id.tv_number_of_points:
                // isZan true means the post is not liked yet, so the tap likes it; otherwise the
                // tap withdraws the like. The flag only flips once the server reports success.
                if (isZan) {
                    zanOwnersMarket(id);
                } else {
                    cancelZanOwnersMarket(id);
                }
                break;
        }

    }

    /**
     * 评论
     *
     * @param content
     */
    private void addRecommendRating(String content, int replyId) {
        // Empty text does nothing, so no progress dialog is shown and no request is sent.
        if (!TextUtils.isEmpty(content)) {
            DialogShow.showDialog(FriendsMarkeFeatureInfoActivity.this, getString(R.string.dialog_commit_waiting));
            WPRetrofitManager.builder().getFriendsModel().ratingOwnersMarket(id, content, replyId, new MyCallBack<CommnetReply>() {
                @Override
                public void successed(CommnetReply baseModel, Response response) {
                    DialogShow.dismissDialog();
                    if (baseModel.isSuccess()) {
                        // Clears the reply target through the activity field, because the
                        // parameter named replyId hides that field inside this method.
                        FriendsMarkeFeatureInfoActivity.this.replyId = 0;
                        et_comment.setText("");
                        btnSend.setEnabled(true);
                        // The count goes up locally rather than through a reload, so the header
                        // stays in step without another detail request.
                        commentCount++;
                        tvCommentNum.setText("评论 " + (commentCount > 0 ? commentCount : 0));
                        if (baseModel.getResult() != null) {
                            if (adapter != null) {
                                // The returned comment is stamped like the loaded ones and
                                // appended to the adapter without refetching the list.
                                baseModel.getResult().setIsBelongToCurrent(isBelongToCurrent);
                                baseModel.getResult().setEndId(endId);
                                adapter.addData(baseModel.getResult());
                            } else {
                                loadData();
                            }
                        }
                        showToast("回复成功");
                        seleteModel = null;
                        et_comment.clearFocus();
                        et_comment.setText("");
                        et_comment.setHint("");
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    DialogShow.dismissDialog();
                    super.failure(error);
                    btnSend.setEnabled(true);
                }
            });
        }
    }


    /**
     * Asks for confirmation first, and on a successful delete closes the activity, since the post
     * it shows no longer exists.
     */
    private void delete(final int id) {
        DialogUtils.getInstance().whetherOrNotDialog(FriendsMarkeFeatureInfoActivity.this, "确定删除?", new DialogUtils.DialogCallback() {
            @Override
            public void choosed(boolean sure) {
                if (sure) {
                    WPRetrofitManager.builder().getServerModel().deleteOwnersMarket(id, new MyCallBack<BaseModel>() {
                        @Override
                        public void successed(BaseModel baseModel, Response response) {
                            if (baseModel.isSuccess()) {
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Next comment page to request. It is reset to 1 by loadData and by a pull from the start, and
     * it advances after each successful load.
     */
    int page = 1;

    /**
     * 评论列表
     */
    private void getCommand(int page) {
        WPRetrofitManager.builder().getFriendsModel().getOwnersMarketRating(page, 10, id, new MyCallBack<CommentListModel>() {
            @Override
            public void successed(CommentListModel baseModel, Response response) {
                // The activity's page field is checked here, not the parameter. A value of 1 means
                // a fresh load, so older comments are dropped before the new ones are added.
                if (FriendsMarkeFeatureInfoActivity.this.page == 1) {
                    msgs.clear();
                }
                // All comments are then re-stamped, including those from earlier pages, with the
                // current isBelongToCurrent and endId.
                msgs.addAll(baseModel.getResult().getContent());
                if (msgs != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        msgs.get(i).setIsBelongToCurrent(isBelongToCurrent);
                        msgs.get(i).setEndId(endId);
                    }
                }

                // The page advances whenever the accumulated list is non-empty. With no comments
                // at all, only the spinner is stopped.
                if (msgs != null && msgs.size() > 0) {
                    setData();
                    FriendsMarkeFeatureInfoActivity.this.page++;
                } else {
                    scrollView.onRefreshComplete();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 举报
     */
    private void reportOwnersMarket(int id) {
        WPRetrofitManager.builder().getHomeModel().reportOwnersMarket(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    // On success the server message is replaced by a fixed confirmation. On
                    // failure the server's own message is shown in the dialog.
                    baseModel.message = "举报成功";
                }
                GetDialogChangeView.getInstance().setDialogMessage("1", baseModel.message, FriendsMarkeFeatureInfoActivity.this, new MyOnclick() {
                    @Override
                    public void click() {
                        GetDialogChangeView.getInstance().DialogCancle();
                    }
                });
            }
        });
    }

    /**
     * 详情
     */
    private void getDetail(int id) {
        // Only a success response is handled here. It refreshes the header, replaces or extends
        // msgs depending on page, and advances page.
        WPRetrofitManager.builder().getFriendsModel().getOwnersMarketDetail(id, ratingCount, new MyCallBack<GetOwnersMarketDetail>() {
            @Override
            public void successed(GetOwnersMarketDetail getOwnersMarketDetail, Response response) {
                if (getOwnersMarketDetail.isSuccess()) {
                    setTop(getOwnersMarketDetail.getResult());
                    if (page == 1) {
                        msgs.clear();
                    }
                    msgs.addAll(getOwnersMarketDetail.getResult().getRatings());
                    if (msgs != null) {
                        for (int i = 0; i < msgs.size(); i++) {
                            // These values come straight from the fresh result, not from the
                            // fields that setTop has just set from the same result.
                            msgs.get(i).setIsBelongToCurrent(getOwnersMarketDetail.getResult().getIsBelongToCurrent());
                            msgs.get(i).setEndId(getOwnersMarketDetail.getResult().getEndId());
                        }
                    }
                    setData();
                    // After a fresh load page moves from 1 to 2, so the next pull from the end
                    // asks getCommand for page 2.
                    page++;
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void zanOwnersMarket(int id) {
        WPRetrofitManager.builder().getFriendsModel().zanOwnersMsrket(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    isZan = false;
                    // The like count is adjusted locally from the last loaded value rather than
                    // being fetched again.
                    zanCount = zanCount + 1;
                    tvNumberOfPoints.setSelected(true);
                    tvNumberOfPoints.setText("赞 " + (zanCount > 0 ? zanCount : 0) + "");
                    // 只有选中过评论时才有可发送的评论 id
                    if (seleteModel != null) {
                        // This is sent only if a comment was tapped since the last successful
                        // send. Its own result is only logged.
                        WPRetrofitManager.builder().getHomeModel().sendEMMessage("10buser",
                                "17:" + seleteModel.getId() + ":1", new MyCallBack<BaseModel>() {
                            @Override
                            public void successed(BaseModel baseModel, Response response) {
                                PLOG.jLog().i("-------------发送业主市集点赞成功!");
                            }
                        });
                    }
                } else {
                    GetDialogChangeView.getInstance().setDialogMessage(baseModel.message, FriendsMarkeFeatureInfoActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                GetDialogChangeView.getInstance().setDialogMessage("点赞失败", FriendsMarkeFeatureInfoActivity.this);
            }
        });
    }

    /**
     * 取消赞
     *
     * @param id
     */
    private void cancelZanOwnersMarket(int id) {
        WPRetrofitManager.builder().getFriendsModel().cancelZanOwnersMarket(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    isZan = true;
                    // The count is decremented locally and can go below 0, but the label clamps
                    // the shown value to 0.
                    zanCount = zanCount - 1;
                    tvNumberOfPoints.setSelected(false);
                    tvNumberOfPoints.setText("赞 " + (zanCount > 0 ? zanCount : 0) + "");
                } else {
                    GetDialogChangeView.getInstance().setDialogMessage(baseModel.message, FriendsMarkeFeatureInfoActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                GetDialogChangeView.getInstance().setDialogMessage("取消失败", FriendsMarkeFeatureInfoActivity.this);
            }
        });
    }

}
