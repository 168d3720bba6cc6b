/*
 * Shows the detail of one neighbourhood-help post, picked by the "id" intent extra: a header with
 * text, labels, counters and images, a paged list of comments, and actions to like, report and
 * reply. init clears four badge types for that id and builds the views, and initUI ends by calling
 * loadData. loadData sets page to 1 and calls getInfo, whose callback fills the header through
 * resetTop, replaces or extends msgs, and advances page. A pull from the end calls loadMoreData
 * with the current page, reusing the owner flag and endId cached by the last getInfo. onDestroy
 * posts the final comment, read and like counts on EventBus.
 */
package com.melmelin.xsj_users.activity.Friends;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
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
import com.melmelin.xsj_users.model.EventFriensModel;
import com.melmelin.xsj_users.model.FriendsHelpInfoModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.model.MessageModel;
import com.melmelin.xsj_users.model.SecondEvent;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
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

//邻里互助的详情
public class FriendsHelpInfoActivity extends BaseActionBarActivity {

	private TextView tvTitle;
	private TextView tvTime;
	private TextView tvContent;
	private TextView tvLable;
	private TextView tvRewardContent;
	private TextView tvState;
	private MultiImageView images;
	private EditText et_comment;
	private Button button;//解决问题
	private ScrollListView listView;
	private TextView tvReadNum;
	private TextView tvNumberOfPoints;
	private TextView tvCommentNum, tvReport;
	private PullToRefreshScrollView scrollView;
	private Button btnSend;
	private ShareInfoAdapter adapter;
	private FriendsHelpInfoModel friendsHelpInfoModel;
	private MessageModel seleteModel;
	/**
	 * Copied from the last detail response in resetTop, then stamped onto each comment that
	 * loadMoreData fetches, because the comment-page response does not carry it.
	 */
	private int isBelongToCurrent;
	private int lastItem;
	int id;
	private List<MessageModel> msgs = new ArrayList<MessageModel>();
	/**
	 * The next page to request. loadData and pull-down reset it to 1, and each successful load
	 * adds one. For example, after the first getInfo it becomes 2, so the first pull-up asks
	 * getMoreComment for page 2.
	 */
	int page;
	/**
	 * The adapter receives this handler, so a message with arg1 == 1 reloads the whole detail from
	 * page 1. Any other message is ignored.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.arg1 == 1)
				loadData();
			return false;
		}
	});
	/**
	 * True means the next tap on the like counter sends a like, and false means it cancels one.
	 * resetTop sets it from getIsZan, where 0 gives true.
	 */
	private boolean isZan = true;
	private int zanCount = 0;
	/**
	 * The post's endId from the detail response, copied onto every comment in msgs.
	 */
	private int endId = 0;// 信息id
	/**
	 * Starts from getHelpCount, clamped at 0. It goes up locally after each successful reply and
	 * is reported in onDestroy.
	 */
	private int commentCount = 0;
	private int readCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_with_command);
		setMiddleName("任务详情", true);

	}

	@Override
	public void init() {
		// The launching intent must carry extras. If the "id" key is missing, getInt yields 0.
		id = getIntent().getExtras().getInt("id");
		// Opening the post clears its badges for apply, unapply, comment and accept notifications.
		EMHelper.getInstance().deleteBadge(String.valueOf(id), EMHelper.EMType.FRIENDS_HELP_APLY.toString());
		EMHelper.getInstance().deleteBadge(String.valueOf(id), EMHelper.EMType.FRIENDS_HELP_UNAPLY.toString());
		EMHelper.getInstance().deleteBadge(String.valueOf(id), EMHelper.EMType.FRIENDS_HELP_COMMENT.toString());
		EMHelper.getInstance().deleteBadge(String.valueOf(id), EMHelper.EMType.FRIENDS_HELP_ACCEPT.toString());

		initUI();
	}

	public void initUI() {
		tvTitle = (TextView) findViewById(R.id.tv_title);//标题
		tvTime = (TextView) findViewById(R.id.item_comments_tv_time);//时间
		tvContent = (TextView) findViewById(R.id.item_comments_tv_content);//内容
		tvLable = (TextView) findViewById(R.id.iv_state);//lable
		tvRewardContent = (TextView) findViewById(R.id.tv_reward_content);//奖赏的内容
		tvState = (TextView) findViewById(R.id.item_server_announcement_isnew);
		tvReport = (TextView) findViewById(R.id.tv_report);
		images = (MultiImageView) findViewById(R.id.im_all_images);
		et_comment = (EditText) findViewById(R.id.et_comment);//评论
		button = (Button) findViewById(R.id.item_share_solved);//解决
		listView = (ScrollListView) findViewById(R.id.lv_content);
		tvReadNum = (TextView) findViewById(R.id.tv_read_number);//阅读数量
		tvNumberOfPoints = (TextView) findViewById(R.id.tv_number_of_points);//赞
		tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);//评论
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		scrollView.setMode(PullToRefreshBase.Mode.BOTH); //可上拉下拉
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
				// A pull from the start reloads the detail and the first 10 comments. A pull from
				// the end fetches the next page of 10 comments only.
				if (pullToRefreshBase.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					page = 1;
					getInfo(id, 10);

				} else {
					loadMoreData(id, 10);
				}

			}

		});
		btnSend = (Button) findViewById(R.id.btn_send);//发送
		// The adapter shares the msgs list and this handler, so setData and the reload message
		// both act on the same data.
		adapter = new ShareInfoAdapter(FriendsHelpInfoActivity.this, R.layout.item_comments, msgs, handler, id, true);
		// Tapping a comment's reply button stores that comment as the reply target, focuses the
		// input and toggles the soft keyboard. The send handler then passes the target's id as the
		// parent.
		adapter.setItemComment(new ItemCommnt() {

			@Override
			public void click(MessageModel model, int position) {//评论按钮的点击事件
				seleteModel = model;//信息记录
				et_comment.setFocusable(true);
				et_comment.setFocusableInTouchMode(true);
				et_comment.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				et_comment.setHint("回复  " + formatString(seleteModel.getNickname()));
			}
		});
		listView.setAdapter(adapter);
		btnSend.setOnClickListener(this);
		tvNumberOfPoints.setOnClickListener(this);

		// Runs last, so the refresh listener, adapter and click listeners are in place before any
		// response arrives.
		loadData();
	}

	@Override
	public void loadData() {
		page = 1;
		PLOG.jLog().i("-------------- id 3 ----->> "+id);
		//根据id来获得数据
		getInfo(id, 10);
	}

	@Override
	public void setData() {
		// Stops the pull-to-refresh indicator and hands the current msgs to the adapter. It is
		// called after every successful load, on either path.
		scrollView.onRefreshComplete();
		adapter.replaceAll(msgs);//list集合的处理
	}

	//设置头布局相关信息
	private void resetTop(final FriendsHelpInfoModel baseModel) {
		friendsHelpInfoModel = baseModel;
		//赋值(赋给头部)
		tvTitle.setText(baseModel.getResult().getTitle());//设置标题
		tvTime.setText(baseModel.getResult().getRowAddTime());
		tvContent.setText(baseModel.getResult().getContent());
		tvRewardContent.setText(baseModel.getResult().getReward());
		tvLable.setVisibility(View.VISIBLE);
		String label = baseModel.getResult().getLabel();//lable
		endId = baseModel.getResult().getEndId();//信息id
		isBelongToCurrent = baseModel.getResult().getIsBelongToCurrent();
		tvLable.setText(StringUtils.isEmpty(label) ? "" : label);
		tvState.setVisibility(View.VISIBLE);
		// Negative counts are shown as 0, so a readCount of -1 displays "阅读数 0".
		tvReadNum.setText("阅读数 " + (baseModel.getResult().getReadCount() > 0 ? baseModel.getResult().getReadCount() : 0) + "");
		zanCount = baseModel.getResult().getZanCount();//赞的数量
		commentCount = baseModel.getResult().getHelpCount() > 0 ? baseModel.getResult().getHelpCount() : 0;//评论的数量
		readCount = baseModel.getResult().getReadCount() > 0 ? baseModel.getResult().getReadCount() : 0;//赋值
		// getIsZan 0 means the current user has not liked the post. The counter is then left
		// unselected, and the next tap sends a like.
		if (baseModel.getResult().getIsZan() == 0) {//点赞
			isZan = true;
			tvNumberOfPoints.setSelected(false);
		} else {
			isZan = false;
			tvNumberOfPoints.setSelected(true);
		}
		tvNumberOfPoints.setText("赞 " + (zanCount > 0 ? zanCount : 0) + "");
		tvCommentNum.setText("评论 " + (baseModel.getResult().getHelpCount() > 0 ? baseModel.getResult().getHelpCount() : 0));
		tvReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportNeighborHelp(id);
			}
		});

		//已解决
		tvState.setText(baseModel.getResult().getStatus() == 1 ? "已解决" : "未解决");
		// Status 1 means solved. Any other value shows the unsolved text.
		tvState.setBackgroundResource(baseModel.getResult().getStatus() == 1 ? R.mipmap.img_unsolved : R.mipmap.img_resolved);
		// The solve button ends up hidden in all three branches.
		if (baseModel.getResult().getIsBelongToCurrent() == 1) {
			if (baseModel.getResult().getStatus() == 0) {//未解决
				Button button = (Button) findViewById(R.id.item_share_solved);
				button.setVisibility(View.GONE);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			} else {
				findViewById(R.id.item_share_solved).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.item_share_solved).setVisibility(View.GONE);
		}
		tvReport.setVisibility(View.VISIBLE);
		tvReport.setOnClickListener(new View.OnClickListener() {//举报的按钮的点击事件
			@Override
			public void onClick(View v) {
				//举报
				reportNeighborHelp(id);
			}
		});
		//图片集合的处理
		if (baseModel.getResult().getImgs() != null && baseModel.getResult().getImgs().size() > 0) {
			images.setVisibility(View.VISIBLE);
			images.setList(baseModel.getResult().getImgs());
			images.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {//图片的点击事件(图片放大效果的处理)
					// Builds one ImageInfo per image, with its path as url and width and height
					// set to 0. The zoom viewer then opens at the tapped position.
					ArrayList<ImageInfo> infos = new ArrayList<>();//使用到图片处理的工具类
					for (ImageModel item_ : baseModel.getResult().getImgs()) {
						ImageInfo info = new ImageInfo();
						info.url = item_.getImgPath();
						info.width = 0;
						info.height = 0;
						infos.add(info);
					}
					ImageZoomHelper.statZoomPhoto(position, infos, FriendsHelpInfoActivity.this);
				}
			});
		}


	}

	//网络请求(根据条目item项的id)
	private void getInfo(final int id, final int messageCount) {
		WPRetrofitManager.builder().getFriendsModel().getNeighborDetail(id, messageCount, new MyCallBack<FriendsHelpInfoModel>() {
			@Override
			public void successed(FriendsHelpInfoModel baseModel, Response response) {
				Log.d("asd", "" + page);
				addReadCount(id);

				resetTop(baseModel);
				// Only a first-page load discards the old comments. Any later page appends to the
				// list.
				if (page == 1)//根据页面的参数来判断是否为第一页
					msgs.clear();
				msgs.addAll(baseModel.getResult().getMsgs());
				if (msgs != null) {
					// Every comment gets the post's owner flag and endId, which the adapter
					// receives with each item.
					for (int i = 0; i < msgs.size(); i++) {
						msgs.get(i).setIsBelongToCurrent(baseModel.getResult().getIsBelongToCurrent());
						msgs.get(i).setEndId(baseModel.getResult().getEndId());
					}
				}
				setData();
				// Advances the page so a following pull-up continues after this batch. For
				// example, 1 becomes 2 after loadData.
				page++;
				if (baseModel.getResult().getIsCurrent() == 1) {

				}
			}
		});
	}

	//上拉加载更多数据
	private void loadMoreData(int id, int messageCount) {
		// Uses the current page. The results are appended unless page is 1.
		WPRetrofitManager.builder().getFriendsModel().getMoreComment(id, messageCount, page,
				new MyCallBack<CommentListModel>() {

					@Override
					public void successed(CommentListModel baseModel, Response response) {
						List<MessageModel> content = baseModel.getResult().getContent();
						if (content != null && content.size() >= 0) {
							if (page == 1)
								msgs.clear();
							// Stamps the owner flag and endId cached by the last resetTop, so
							// these are 0 if no detail has loaded yet.
							for (int i = 0; i < content.size(); i++) {
								content.get(i).setIsBelongToCurrent(isBelongToCurrent);
								content.get(i).setEndId(endId);
							}
							msgs.addAll(content);
							setData();
							// If content is null, page is not advanced and setData is not called,
							// so the refresh indicator is not stopped.
							page++;
						}

					}
				});
	}

	//添加阅读数
	private void addReadCount(int id) {
		// The response is ignored, and the local readCount is not changed.
		WPRetrofitManager.builder().getFriendsModel().readNeighborHelp(id, new MyCallBack<BaseModel>() {
			@Override
			public void successed(BaseModel baseModel, Response response) {
			}
		});
	}

	//设置已解决
	private void endNeighborHelp(int id, int messageId) {
		// On success, marks the state as solved and hides the solve button held in the button
		// field.
		WPRetrofitManager.builder().getFriendsModel().endNeighborHelp(id, messageId, new MyCallBack<BaseModel>() {
			@Override
			public void successed(BaseModel baseModel, Response response) {
				if (baseModel.isSuccess()) {
					tvState.setBackgroundResource(R.mipmap.succesd);
					tvState.setText("已解决");
					button.setVisibility(View.GONE);
				}
			}
		});
	}

	//举报
	private void reportNeighborHelp(int id) {
		// On success, the server message is replaced with a fixed confirmation. In either case the
		// message is shown in a dialog that closes on click.
		WPRetrofitManager.builder().getHomeModel().reportNeighborHelp(id, new MyCallBack<BaseModel>() {
			@Override
			public void successed(BaseModel baseModel, Response response) {
				if (baseModel.isSuccess()) {
					baseModel.message = "举报成功";
				}
				GetDialogChangeView.getInstance().setDialogMessage("1", baseModel.message, FriendsHelpInfoActivity.this, new MyOnclick() {
					@Override
					public void click() {
						GetDialogChangeView.getInstance().DialogCancle();
					}
				});
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key first drops the reply target and empties the input, before the default handling
		// runs, such as Back finishing the activity.
		seleteModel = null;
		et_comment.clearFocus();
		et_comment.setText("");
		et_comment.setHint("");
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_send: {//发送评论的功能
				// Sending is disabled while the request runs to block duplicate submits. It is
				// re-enabled when the request finishes, whatever the result.
				btnSend.setEnabled(false);
				DialogShow.showDialog(FriendsHelpInfoActivity.this, getString(R.string.dialog_commit_waiting));
				// Sends the post id, the input text, and the reply target's id, or an empty string
				// for a top-level comment.
				WPRetrofitManager.builder().getFriendsModel().addNeighborMessage("" + id, "" + et_comment.getText().toString(),
						(seleteModel == null ? "" : "" + seleteModel.getId()), new MyCallBack<CommnetReply>() {
							@Override
							public void successed(CommnetReply baseModel, Response response) {
								DialogShow.dismissDialog();
								btnSend.setEnabled(true);
								// If isSuccess is false, the text and reply target are kept, so
								// the user can send again.
								if (baseModel.isSuccess()) {

									btnSend.setEnabled(true);
									if (baseModel.getResult() != null) {
										if (adapter != null) {
											// The returned comment is added to the adapter without
											// a reload, and the comment counter is updated
											// locally.
											adapter.addData(baseModel.getResult());
										} else {
											loadData();
										}
									}
									commentCount++;
									tvCommentNum.setText("评论 " + commentCount);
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
				break;
			}
			case R.id.tv_number_of_points://赞
				// Chooses like or cancel from isZan. The counter changes only after the server
				// confirms.
				if (isZan)
					zanNeighborHelp(id);
				else cancelZanNeighborHelp(id);
				break;
			default:
				break;
		}
	}

	//删除
	private void delete(int id) {
		WPRetrofitManager.builder().getFriendsModel().deleteNeighborHelpMessage(id, new MyCallBack<BaseModel>() {
			@Override
			public void successed(BaseModel baseModel, Response response) {
				if (baseModel.isSuccess()) {
					finish();
				}
			}
		});
	}

	//点赞
	private void zanNeighborHelp(int id) {
		WPRetrofitManager.builder().getFriendsModel().zanNeighborHelp(id, new MyCallBack<BaseModel>() {
			@Override
			public void successed(BaseModel baseModel, Response response) {
				if (baseModel.isSuccess()) {
					isZan = false;
					tvNumberOfPoints.setSelected(true);
					// Updates the count locally, so 3 becomes 4 and shows "赞 4".
					zanCount++;
					tvNumberOfPoints.setText("赞 " + (zanCount > 0 ? zanCount : 0) + "");
				} else {
					GetDialogChangeView.getInstance().setDialogMessage(baseModel.message, FriendsHelpInfoActivity.this);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				super.failure(error);
				GetDialogChangeView.getInstance().setDialogMessage("点赞失败", FriendsHelpInfoActivity.this);
			}
		});
	}

	//取消点赞
	private void cancelZanNeighborHelp(int id) {
		WPRetrofitManager.builder().getFriendsModel().cancelZanNeighborHelp(id, new MyCallBack<BaseModel>() {
			@Override
			public void successed(BaseModel baseModel, Response response) {
				if (baseModel.isSuccess()) {
					isZan = true;
					tvNumberOfPoints.setSelected(false);
					// The count can drop below 0, but the text clamps it, so -1 displays "赞 0".
					zanCount--;
					tvNumberOfPoints.setText("赞 " + (zanCount > 0 ? zanCount : 0) + "");
				} else {
					GetDialogChangeView.getInstance().setDialogMessage(baseModel.message, FriendsHelpInfoActivity.this);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				super.failure(error);
				GetDialogChangeView.getInstance().setDialogMessage("取消失败", FriendsHelpInfoActivity.this);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Publishes the id and the three counters in a SecondEvent, for subscribers to update
		// their copy of this post. readCount is the value from the last detail load.
		EventFriensModel eventModelFriens = new EventFriensModel();
		eventModelFriens.id = id;
		eventModelFriens.commentCount = commentCount;
		eventModelFriens.readCount = readCount;
		eventModelFriens.zanCount = zanCount;
		EventBus.getDefault().post(new SecondEvent(eventModelFriens));
		PLOG.jLog().i("-------------- commentCount ----------->> " + commentCount);
		PLOG.jLog().i("-------------- readCount ----------->> " + readCount);
		PLOG.jLog().i("-------------- zanCount ----------->> " + zanCount);
		EventBus.getDefault().unregister(this);

	}

}
