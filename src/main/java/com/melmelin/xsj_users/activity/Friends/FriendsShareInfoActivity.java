/*
 * Shows one friend share in detail: the author header, text, images, like, read and comment
 * counters, and a paged list of comments with a box for posting comments or replies. init reads
 * the share id from the intent extras. initUI binds the views and the adapter, then calls
 * loadData, which sets page to 1 and calls getInfo for the share plus its first 10 comments. A
 * first-page result fills the header through resetTop, records a read and replaces msgs, while
 * pull-up calls loadMoreData for the next page using the shared page counter. The counters live in
 * fields that the click handlers update locally and onDestroy posts over EventBus.
 */
package com.melmelin.xsj_users.activity.Friends;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.ShareInfoAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.im.ItemCommnt;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.CommentListModel;
import com.melmelin.xsj_users.model.CommnetReply;
import com.melmelin.xsj_users.model.EventFriensModel;
import com.melmelin.xsj_users.model.FriendsShareInfoModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.model.MessageModel;
import com.melmelin.xsj_users.model.SecondEvent;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendsShareInfoActivity extends BaseActionBarActivity {

    private PullToRefreshScrollView scrollView;
    private ScrollListView listView;
    private Button btnSend;
    private ShareInfoAdapter adapter;
    private EditText et_comment;
    private RelativeLayout usermsg;
    /**
     * Share id from the intent extra "id"; it is sent with every request here and in the closing
     * event.
     */
    int id;
    /**
     * Next comment page to fetch. It is reset to 1 for a fresh load and incremented after a load
     * that leaves the list non-empty, so after a first load of 10 comments it is 2 and pull-up
     * asks for page 2.
     */
    int page;
    private TextView reward;
    private TextView rewardContent;
    private int lastItem;
    /**
     * Comments shown in the list; the adapter is built over this list, and setData pushes it with
     * replaceAll after each change.
     */
    private List<MessageModel> msgs = new ArrayList<>();
    /**
     * Comment the user is replying to, set by tapping a comment in the list; null means the next
     * send posts a top-level comment with parent id 0.
     */
    private MessageModel seleteModel;
    /**
     * True when the current user has not liked the share, so a tap on the counter sends a like;
     * false makes a tap send a cancel. It starts true until resetTop reads the server value.
     */
    private boolean isZan= true;
    /**
     * Counters are copied from the server in resetTop, adjusted locally after a like, unlike or
     * comment, and posted in onDestroy.
     */
    private int zanCount = 0;
    private int commentCount = 0;
    private int readCount = 0;

    /**Top view part*/
    private TextView tvUserName;
    private ImageView ivHead;
    private TextView tvTime;
    private TextView tvState;
    private TextView tvContent;
    private TextView tvReport;
    private MultiImageView images;
    private TextView tvNumberOfPoints;
    private TextView tvCommentNum;
    private TextView tvReadNum;
    /**
     * Last detail result applied by resetTop.
     */
    private FriendsShareInfoModel friendsShareInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_with_command);
        setMiddleName("分享详情", true);

    }

    @Override
    public void init() {
            //获取分享的id
        id = getIntent().getExtras().getInt("id");
        initUI();
    }

    public void initUI() {

        usermsg = (RelativeLayout) findViewById(R.id.rl_user_msg);
        // The shared layout's user header is shown, and the reward rows and label line are hidden
        // for this screen.
        usermsg.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_reward).setVisibility(View.GONE);
        findViewById(R.id.tv_reward_content).setVisibility(View.GONE);
        findViewById(R.id.view_line_label).setVisibility(View.GONE);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        ivHead = (ImageView) findViewById(R.id.item_friend_all_head);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvState = (TextView) findViewById(R.id.tv_lable);
        tvContent = (TextView) findViewById(R.id.item_comments_tv_content);
        tvReport = (TextView) findViewById(R.id.tv_report);
        images = (MultiImageView) findViewById(R.id.im_all_images);
        tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        tvReadNum = (TextView) findViewById(R.id.tv_read_number);
        tvNumberOfPoints = (TextView)findViewById(R.id.tv_number_of_points);

        //数据部分
        et_comment = (EditText) findViewById(R.id.et_comment);
        listView = (ScrollListView) findViewById(R.id.lv_content);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // BOTH lets the user pull down to reload from page 1 and pull up to fetch the next comment
        // page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {

                    // Pull-down restarts paging so that getInfo's page-1 branch rebuilds the
                    // header and replaces the list.
                    page = 1;

                    getInfo(id, 10);
                } else {
                    loadMoreData(id, 10);
                }
            }
        });

        adapter = new ShareInfoAdapter(FriendsShareInfoActivity.this,
                R.layout.item_comments, msgs);

        // Tapping a comment turns the input into a reply to that comment: it stores the target,
        // focuses the box, forces the soft keyboard open and shows the target's nickname in the
        // hint.
        adapter.setItemComment(new ItemCommnt() {
            @Override
            public void click(MessageModel model, int poition) {

                seleteModel = model;
                et_comment.setFocusable(true);
                et_comment.setFocusableInTouchMode(true);
                et_comment.requestFocus();

                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

                et_comment.setHint("回复  "
                        + seleteModel.getNickname());
            }
        });

        listView.setAdapter(adapter);
        btnSend = (Button) findViewById(R.id.btn_send);
        // The activity itself handles clicks on send and on the like counter; see onClick.
        btnSend.setOnClickListener(this);
        tvNumberOfPoints.setOnClickListener(this);
        loadData();

    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {

        // Fetches the first page of 10 comments together with the share detail.
        page = 1;
        getInfo(id, 10);
    }

    /**
     * 刷新界面
     */
    @Override
    public void setData() {
        // Stops the pull indicator before the adapter takes the new list.
        scrollView.onRefreshComplete();
        adapter.replaceAll(msgs);
    }

    /**设置数据*/
    private void resetTop(final FriendsShareInfoModel baseModel) {
        this.friendsShareInfoModel = baseModel;
        tvUserName.setText(baseModel.getResult().getBuser().getNickname());
        tvTime.setText(baseModel.getResult().getRowAddTime());
        tvContent.setText(baseModel.getResult().getContent());

        ImageLoadHelper.loadRadiusNew(FriendsShareInfoActivity.this,
                baseModel.getResult().getBuser().getHeadPortrait(), ivHead);
        // The label is shown as blank text when StringUtils.isEmpty reports it empty.
        String val = baseModel.getResult().getLabel();
        if (StringUtils.isEmpty(val)){
            val = "";
        }
        tvState.setText(val);

        tvReport.setVisibility(View.VISIBLE);
        // getIsZan 0 means not yet liked: the counter is unselected and a tap will like. Any other
        // value shows it selected, and a tap will cancel.
        if (baseModel.getResult().getIsZan() == 0) {
            isZan = true;
            tvNumberOfPoints.setSelected(false);
        } else {
            isZan = false;
            tvNumberOfPoints.setSelected(true);
        }
        zanCount = baseModel.getResult().getZanCount();
        // Negative read and comment counts from the server are stored as 0. zanCount is stored raw
        // and only clamped when displayed, so -1 shows as 赞 0.
        readCount = baseModel.getResult().getReadCount()<=0?0:baseModel.getResult().getReadCount();
        commentCount = baseModel.getResult().getRatingCount()<=0?0:baseModel.getResult().getRatingCount();
        tvNumberOfPoints.setText("赞 " + (zanCount <= 0 ? 0 : zanCount) + "");

        tvReadNum.setText("阅读数 " + (baseModel.getResult().getReadCount()
                <= 0 ? 0:baseModel.getResult().getReadCount()) +"");
        tvCommentNum.setText("评论 " + (baseModel.getResult().getRatingCount()
                <= 0 ? 0:baseModel.getResult().getRatingCount()));

        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the share by the activity's id field.
                report(id);
            }
        });

        // The image grid is made visible and filled only for a non-null, non-empty list; otherwise
        // its visibility is left as the layout set it.
        if (baseModel.getResult().getImgs()!=null&& baseModel.getResult().getImgs().size()>0){
            images.setVisibility(View.VISIBLE);
            images.setList(baseModel.getResult().getImgs());
            images.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Builds a viewer list of every image URL, with width and height left at 0,
                    // and opens it at the tapped position.
                    ArrayList<ImageInfo> infos = new ArrayList<>();
                    for (ImageModel item_:baseModel.getResult().getImgs()){
                        ImageInfo minfo = new ImageInfo();
                        minfo.url = item_.getImgPath();
                        minfo.width = 0.0f;
                        minfo.height = 0.0f;
                        infos.add(minfo);
                    }
                    ImageZoomHelper.statZoomPhoto(position, infos, FriendsShareInfoActivity.this);
                }
            });
        }
    }

    /**
     * Requests the share detail together with messageCount comments; the callback treats page 1 as
     * a fresh load.
     */
    private void getInfo(final int id,int messageCount) {

        WPRetrofitManager.builder().getFriendsModel().getLikeShareDetail(id, messageCount,
                new MyCallBack<FriendsShareInfoModel>() {
            @Override
            public void successed(final FriendsShareInfoModel baseModel, Response response) {
                if (page == 1){
                    // A BUSSINESS_VALIDATE_ERROR code closes the screen before anything is shown
                    // or counted.
                    if (baseModel.code.equals("BUSSINESS_VALIDATE_ERROR")) {

                        finish();
                        return;
                    }
                    // Only a page-1 result records a read and rebuilds the header, so later
                    // results here add no extra reads.
                    addReadCount(id);

                    resetTop(baseModel);

                    msgs.clear();
                }
                // Comments are appended; on page 1 the list was just cleared, so the result
                // replaces the old list.
                msgs.addAll(baseModel.getResult().getRatings());
                if (msgs != null && msgs.size()>0) {
                    setData();
                    // Page advances whenever the combined list is non-empty, even if this response
                    // added nothing; an empty list leaves page unchanged and only stops the
                    // refresh indicator.
                    page++;
                }else {
                    scrollView.onRefreshComplete();
                }
                }
        });
    }

    /**
     * Fetches comment page number page with messageCount per page and appends it. The shared page
     * counter is what makes successive pull-ups walk forward, for example to 2 and then 3.
     */
    private void loadMoreData(int id,int messageCount) {

        WPRetrofitManager.builder().getFriendsModel().getLikeShareRating(id, messageCount, page, new MyCallBack<CommentListModel>() {
            @Override
            public void successed(CommentListModel baseModel, Response response) {

                // The indicator is stopped first, so it ends even when the list stays empty.
                scrollView.onRefreshComplete();
                if (page == 1) {
                    msgs.clear();
                }

                msgs.addAll(baseModel.getResult().getContent());
                if (msgs != null&&msgs.size()>0) {
                    setData();
                    page++;
                }
            }
        });
    }

    /**
     * 添加阅读量接口
     * @param id
     */
    private void addReadCount(int id){

        // Tells the server the share was read; the response is ignored, and readCount here is not
        // changed.
        WPRetrofitManager.builder().getFriendsModel().readLikeShare(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {

            }
        }) ;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press drops the reply target and empties the input before the default handling
        // runs.
        seleteModel = null;
        et_comment.clearFocus();
        et_comment.setText("");
        et_comment.setHint("");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:

                // Send stays disabled behind a waiting dialog until the request answers, so a
                // second tap cannot post the same text twice. Both the success and failure paths
                // re-enable it.
                btnSend.setEnabled(false);
                DialogShow.showDialog(FriendsShareInfoActivity.this,
                        getString(R.string.dialog_commit_waiting));
                // Parent id is 0 for a top-level comment, or the selected comment's id for a
                // reply.
                WPRetrofitManager.builder().getFriendsModel().ratingLikeShare(id, et_comment.getText().toString() + "",
                        seleteModel == null ? 0 : seleteModel.getId(), new MyCallBack<CommnetReply>() {
                            @Override
                            public void successed(CommnetReply baseModel, Response response) {
                                DialogShow.dismissDialog();
                                btnSend.setEnabled(true);
                                if (baseModel.isSuccess()) {


                                    //回复成功
                                    commentCount++;
                                    tvCommentNum.setText("评论 " + commentCount);
                                    if (baseModel.getResult() != null) {

                                        if (adapter !=null) {
                                            adapter.addData(baseModel.getResult());
                                        }else {
                                            loadData();
                                        }
                                    }

                                    showToast("回复成功");

                                    seleteModel = null;
                                    et_comment.clearFocus();
                                    et_comment.setText("");
                                    et_comment.setHint("");
                                } else {
                                    // A non-success answer keeps the typed text and the reply
                                    // target, so the user can send again.
                                    showToast("回复失败");
                                }
                            }

                    @Override
                    public void failure(RetrofitError error) {
                        DialogShow.dismissDialog();
                        super.failure(error);
                        btnSend.setEnabled(true);
                    }
                });
                break;
            case R.id.tv_number_of_points:
                // isZan chooses between liking and cancelling; the state only flips when the
                // server call succeeds.
                if (isZan) {
                    zanLikeShare(id);
                }else {
                    cancelZanLikeShare(id);
                }
                break;
        }
    }

    /**
     * Adds a 删除 action to the bar that asks for confirmation before deleting the share.
     */
    private void setRight() {

        setRightName("删除", true, new OnClick() {
            @Override
            public void clicked() {

                DialogUtils.getInstance().whetherOrNotDialog(FriendsShareInfoActivity.this,
                        "确定删除?", new DialogUtils.DialogCallback() {
                    @Override
                    public void choosed(boolean sure) {
                        if (sure){
                            delete(id);
                        }
                    }
                });

            }
        });
    }

    /**
     * 删除接口
     */
    private void delete(int id){

        WPRetrofitManager.builder().getFriendsModel().deleteLikeShare(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {

                // Only a SUCCESS code closes the screen; other answers leave it open with no
                // message.
                if (baseModel.code.equals("SUCCESS")) {
                    finish();
                }

            }
        });
    }

    /**举报*/
    private void report(int id) {
        WPRetrofitManager.builder().getHomeModel().reportLikeShare(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {

                // On success the shown message is replaced with 举报成功; otherwise the server's own
                // message appears in the dialog, which its button closes.
                if (baseModel.isSuccess()) {
                    baseModel.message = "举报成功";
                }
                GetDialogChangeView.getInstance().setDialogMessage("1", baseModel.message, FriendsShareInfoActivity.this, new MyOnclick() {
                    @Override
                    public void click() {
                        GetDialogChangeView.getInstance().DialogCancle();
                    }
                });
            }
        });
    }

    /**
     * 赞
     * @param id
     */
    private void zanLikeShare(int id){
        WPRetrofitManager.builder().getFriendsModel().zanLikeShare(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {

                if (baseModel.isSuccess()){

                    // After a successful like, local state mirrors the server: the next tap
                    // cancels, the count grows by one and the counter is selected, so 4 becomes 赞
                    // 5.
                    isZan = false;
                    zanCount++;
                    tvNumberOfPoints.setSelected(true);
                    tvNumberOfPoints.setText("赞 " + (zanCount > 0 ? zanCount : 0) + "");
                }else
                    GetDialogChangeView.getInstance().setDialogMessage(baseModel.message,FriendsShareInfoActivity.this);

            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                GetDialogChangeView.getInstance().setDialogMessage("点赞失败", FriendsShareInfoActivity.this);
            }
        });
    }

    /**
     * 取消赞
     * @param id
     */
    private void cancelZanLikeShare(int id){
        WPRetrofitManager.builder().getFriendsModel().cancelZanLikeShare(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {

                if (baseModel.isSuccess()){

                    isZan = true;
                    // After a successful cancel the count drops by one; the display clamps at 0,
                    // while the stored value can go below it.
                    zanCount--;
                    tvNumberOfPoints.setSelected(false);
                    tvNumberOfPoints.setText("赞 " + (zanCount > 0 ? zanCount : 0) + "");
                }else
                    GetDialogChangeView.getInstance().setDialogMessage(baseModel.message,FriendsShareInfoActivity.this);

            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                GetDialogChangeView.getInstance().setDialogMessage("取消失败", FriendsShareInfoActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Posts the share id and the final counters in a SecondEvent, so subscribers can update
        // their copy of this share.
        EventFriensModel eventModelFriens = new EventFriensModel();
        eventModelFriens.id = id;
        eventModelFriens.commentCount = commentCount;
        eventModelFriens.readCount = readCount;
        eventModelFriens.zanCount = zanCount;
        EventBus.getDefault().post(new SecondEvent(eventModelFriens));
        PLOG.jLog().i("-------------- commentCount ----------->> "+commentCount);
        PLOG.jLog().i("-------------- readCount ----------->> "+readCount);
        PLOG.jLog().i("-------------- zanCount ----------->> "+zanCount);
        EventBus.getDefault().unregister(this);
    }
}
