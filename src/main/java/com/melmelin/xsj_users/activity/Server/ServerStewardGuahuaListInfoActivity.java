/*
 * Shows one order's details, loaded through getHangPictureDetail by the int extra "id", and lets
 * the user cancel, delete or rate it depending on its numeric status. init reads the id and calls
 * loadData, which runs getInfo. Its success callback stores the result in item and calls setData.
 * setData, together with setStatus, sets every status-dependent view from that one field.
 * Pull-to-refresh repeats the same fetch. Cancel, rate and delete requests all send the id field,
 * and a successful cancel or delete closes the screen. An event-bus subscriber can reopen this
 * screen for another order.
 */
package com.melmelin.xsj_users.activity.Server;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.GuahuaInfoModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.receiver.FirstEvent;
import com.melmelin.xsj_users.unit.EditWatcher;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.MyOnclick;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Drawing canvas to detail page
 */

public class ServerStewardGuahuaListInfoActivity extends BaseActionBarActivity {
    /**
     * Rating submit button found in init. It is shown only for status 5 and is hidden again after
     * a rating is accepted.
     */
    private Button commit;
    /**
     * Bound to the cancel layout and visible only for statuses 0 and 1.
     */
    @Bind(R.id.layout_guahua_cancle)
    LinearLayout layoutStart;
    /**
     * Visible only for statuses 5 and 6.
     */
    @Bind(R.id.layout_guahua_finish)
    LinearLayout layoutFiinish;
    @Bind(R.id.tv_server_steward_guahua_list_info_hint_phone2)
    TextView tvShiFu;
    @Bind(R.id.tv_textfix_detail_watcher)
    TextView tvWatvher;
    /**
     * relatival, tvMasterState and rlDrawingState are hidden for status -1 and shown for every
     * other status.
     */
    @Bind(R.id.relativa1)
    RelativeLayout relatival;
    @Bind(R.id.tv_master_state)
    TextView tvMasterState;
    @Bind(R.id.activity_server_steward_guahua_list_info_top)
    RelativeLayout rlDrawingState;
    private EditText evaluate;
    private View myDialogView;
    private ImageView header;
    private TextView name;
    private TextView status;

    /**
     * Both callbacks of each fetch, success and failure, call onRefreshComplete on this view, so a
     * pull never leaves it spinning.
     */
    @Bind(R.id.serverstewardguahualistinfo_sv)
    PullToRefreshScrollView serverstewardguahualistinfo_sv;

    /**
     * Shows a loading dialog before the request, and both callbacks dismiss it. If the result is
     * null it is still stored in item, but setData is skipped and the views keep their earlier
     * values.
     */
    private void getInfo(int id) {
        DialogShow.showDialog(this, "加载中...");
        WPRetrofitManager.builder().getServerModel().getHangPictureDetail(id,
                new MyCallBack<GuahuaInfoModel>() {

                    @Override
                    public void successed(GuahuaInfoModel baseModel, Response response) {
                        DialogShow.dismissDialog();
                        serverstewardguahualistinfo_sv.onRefreshComplete();
                        item = baseModel.getResult();

                        if (item != null) {
                            setData();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        DialogShow.dismissDialog();
                        serverstewardguahualistinfo_sv.onRefreshComplete();
                    }
                });
    }

    private RatingBar ratingBar;
    private ImageView header2;
    private TextView first;
    private TextView second;
    private TextView third;
    private View firt_line;
    private View second_line;
    /**
     * Order id from the intent extra. It is 0 when the extra is absent, and it is used by every
     * request and by the badge clear.
     */
    private int id;
    /**
     * Latest fetched order. setData and the image tap handler read it, so it must be non-null
     * before setData runs.
     */
    private GuahuaInfoModel.ResultEntity item;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_steward_guahua_list_info);
        // The right-hand title action deletes only after a confirmation dialog. The listener reads
        // the id field when it is tapped, not when it is built. setData decides whether that
        // action is visible.
        setLeftAndRightListener("挂画订单详情", "删除", true, new OnClick() {
            @Override
            public void clicked() {
                GetDialogChangeView.getInstance().setDialogMessage("3",
                        "挂画订单删除不可恢复,确定删除?", ServerStewardGuahuaListInfoActivity.this,
                        new MyOnclick() {
                            @Override
                            public void click() {
                                GetDialogChangeView.getInstance().DialogCancle();
                                delete(id);
                            }
                        });

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any unread badge for this order id in the PICTURE_LIST category each time the
        // screen returns to the front.
        EMHelper.getInstance().deleteBadge(String.valueOf(id), EMHelper.EMType.PICTURE_LIST.toString());

    }

    @Override
    public void init() {
        commit = (Button) findViewById(R.id.activity_server_steward_guahua_list_info_commit);
        commit.setOnClickListener(this);
        header = (ImageView) findViewById(R.id.activity_server_steward_guahua_list_info_image);

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);

        name = (TextView) findViewById(R.id.activity_server_steward_guahua_list_info_hint_name);

        status = (TextView) findViewById(R.id.activity_server_steward_guahua_list_info_hint);
        first = (TextView) findViewById(R.id.activity_server_steward_guahua_list_info_stutas_waiting);
        second = (TextView) findViewById(R.id.activity_server_steward_guahua_list_info_stutas_handling);
        third = (TextView) findViewById(R.id.activity_server_steward_guahua_list_info_stutas_complete);
        firt_line = findViewById(R.id.activity_server_steward_guahua_list_info_stutas_first_line);
        second_line = findViewById(R.id.activity_server_steward_guahua_list_info_stutas_second_line);
        // If the extra is missing the id is 0, and 0 is then sent as the order id.
        id = getIntent().getIntExtra("id", 0);

        // A pull re-runs the same fetch as the first load. getInfo ends the refresh state.
        serverstewardguahualistinfo_sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        getInfo(id);
    }

    /**
     * Asks for a reason and cancels the order.
     */

    @butterknife.OnClick(R.id.tv_reservation_cancle_order)
    void cancleGuahua() {
        // Builds the reason dialog from cancle_reason. The confirm handler trims the text, so
        // empty or whitespace-only input only shows a toast. Only a response whose isSuccess is
        // true shows the server message and finishes. Any other response leaves the screen open.
        GetDialogChangeView getDialogChangeView = new GetDialogChangeView(ServerStewardGuahuaListInfoActivity.this,
                R.layout.cancle_reason);
        myDialogView = getDialogChangeView.getView();

        final EditText editText = (EditText) myDialogView.findViewById(R.id.et_cancle_reason);

        getDialogChangeView.ensureButton(new MyOnclick() {
            @Override
            public void click() {
                if (editText != null) {
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        showToast("请填写信息");
                    } else {
                        /**
                         * ----------------------------------------------------------------
                         * Drawing type cancle order
                         */
                        WPRetrofitManager.builder().getHomeModel().guahuaCancle(id,
                                editText.getText().toString().trim(),
                                new MyCallBack<BaseModel>() {
                                    @Override
                                    public void successed(BaseModel baseModel, Response response) {
                                        // The message dialog is shown against this activity just
                                        // before finish() closes it.
                                        if (baseModel.isSuccess()) {
                                            GetDialogChangeView.getInstance().setDialogMessage(baseModel.message,
                                                    ServerStewardGuahuaListInfoActivity.this);
                                            finish();
                                        }
                                    }
                                });
                    }

                }
            }
        });
    }
    @butterknife.OnClick(R.id.tv_reservation_cancle_order_bask)
    void backHome() {
        // Starts MainActivity and does not finish this screen.
        startActivity(new Intent(ServerStewardGuahuaListInfoActivity.this, MainActivity.class));
    }

    @Override
    public void setData() {
        // Each line maps the status to a visibility. For 5: layoutStart is gone, while tvShiFu,
        // layoutFiinish, the three status panels, commit and tvWatvher are shown. For 6 it is the
        // same except commit and tvWatvher are gone. For -1, of this group only tvShiFu and
        // tvWatvher stay visible.
        layoutStart.setVisibility(item.getStatus() == 0 ? View.VISIBLE : item.getStatus() == 1 ? View.VISIBLE : View.GONE);
       tvShiFu.setVisibility(item.getStatus() == 0 ? View.GONE : item.getStatus() == 1 ? View.GONE : View.VISIBLE);
        layoutFiinish.setVisibility(item.getStatus() == -1 ? View.GONE : item.getStatus() == 5 ? View.VISIBLE : item.getStatus() == 6 ? View.VISIBLE : View.GONE);
        relatival.setVisibility(item.getStatus() == -1 ? View.GONE : View.VISIBLE);
        tvMasterState.setVisibility(item.getStatus() == -1 ? View.GONE : View.VISIBLE);
        rlDrawingState.setVisibility(item.getStatus() == -1 ? View.GONE : View.VISIBLE);
        commit.setVisibility(item.getStatus() == 5 ? View.VISIBLE : View.GONE);
        tvWatvher.setVisibility(item.getStatus() == 6 ? View.GONE : View.VISIBLE);

        // The delete action in the title bar appears only for a cancelled order (-1) or status 6.
        if (item.getStatus() == -1 || item.getStatus() == 6) {
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        // Statuses 0 and 1, 2 to 4, and -1 each get their own text. Anything else, including 5, 6
        // or an unknown value, gets the last message.
        if (item.getStatus() == 0 || item.getStatus() == 1) {

            status.setText("订单提交，管家将为您处理");
        } else if (item.getStatus() == 2 || item.getStatus() == 3 || item.getStatus() == 4) {
            status.setText("已为您排遣师傅，请稍后");
        } else if (item.getStatus() == -1) {
            status.setText("已取消");
        } else {
            status.setText("已完成");
        }

        PLOG.jLog().d("=====item.getRepairManName()>" + item.getRepairManName());
        PLOG.jLog().d("=====item.item.getRepairManHeadPortrait()()>" + item.getRepairManHeadPortrait());

        name.setText(TextFormat.loadTextFormat(item.getRepairManName()));
        ImageLoadHelper.loadRadius(this, item.getRepairManHeadPortrait(), header);
        ((TextView) findViewById(R.id.activity_server_steward_guahua_list_info_ordernumber))
                .setText("单号:" + formatString(item.getSerial()));
        ((TextView) findViewById(R.id.activity_server_steward_guahua_list_info_time))
                .setText("报修时间:" + formatString(item.getRowAddTime()));
        ((TextView) findViewById(R.id.activity_server_steward_guahua_list_info_description))
                .setText(formatString(item.getDescription()));

        // The image grid is shown and filled even when the list is empty or null. Only the tap
        // handler below depends on there being images.
        MultiImageView multiImageView = (MultiImageView) findViewById(R.id.activity_server_steward_guahua_list_info_images);
        multiImageView.setVisibility(View.VISIBLE);
        multiImageView.setList(item.getImgs());
        setStatus(item.getStatus());
        if (item.getImgs() != null && item.getImgs().size() > 0) {
            multiImageView.setVisibility(View.VISIBLE);
            multiImageView.setList(item.getImgs());
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
                    // The loop variable shadows the field, but item.getImgs() in the for header
                    // still refers to the field. So the viewer gets every image of the current
                    // order, with both sizes left at 0.
                    for (ImageModel item : item.getImgs()) {
                        ImageInfo info = new ImageInfo();
                        info.url = item.getImgPath();
                        info.width = 0;
                        info.height = 0;
                        imageInfo.add(info);
                    }
                    // The tapped position selects which of those images the zoom view opens at.
                    ImageZoomHelper.statZoomPhoto(position, imageInfo,
                            ServerStewardGuahuaListInfoActivity.this);
                }
            });
        }
        Log.i("tag", "----------------------" + item.getStatus());
        evaluate = (EditText) findViewById(R.id.et_fix_master_name_put);
        EditWatcher.getInstance().setWatcher(evaluate, tvWatvher,
                100);
        // For status 6 the saved rating is shown read-only. The text is filled and disabled, and
        // the stars are set and made indicator-only so they cannot be changed. This branch expects
        // getRating() to be non-null.
        if (item.getStatus() == 5 || item.getStatus() == 6) {
            if (item.getStatus() == 6) {
                Log.i("tag", "6666666666666666         " + item.getRating().getRatingContent() + "    " + item.getRating().getRatingLevel());
                commit.setVisibility(View.GONE);
                evaluate.setText(item.getRating().getRatingContent());
                evaluate.setEnabled(false);
                ratingBar.setRating(item.getRating().getRatingLevel());
                ratingBar.setIsIndicator(true);
            }


        }

    }

    @Override
    public void onClick(View v) {
        // Only the commit button is handled. An empty evaluation shows a dialog, but the text is
        // not trimmed, so whitespace alone gets submitted.
        switch (v.getId()) {
            case R.id.activity_server_steward_guahua_list_info_commit:
                if (TextUtils.isEmpty(evaluate.getText().toString())) {
                    GetDialogChangeView.getInstance().setDialogMessage("请输入信息", ServerStewardGuahuaListInfoActivity.this);
                } else {
                    // The star rating is cast to int, so 3.5 stars is sent as 3.
                    ratingHangPicture(id, evaluate.getText().toString(), (int) ratingBar.getRating());
                }
                break;
        }
    }

    /**
     * On success it hides the button and disables the text box, so the rating cannot be sent again
     * from this view. A response that is not a success shows the server message as a toast.
     */
    private void ratingHangPicture(int id, String evaluate, int level) {
        WPRetrofitManager.builder().getServerModel().ratingHangPicture(id, evaluate, level,
                new MyCallBack<BaseModel>() {
                    @Override
                    public void successed(BaseModel baseModel, Response response) {
                        if (baseModel.isSuccess()) {
                            commit.setVisibility(View.GONE);
                            // The field is named through the outer class because the parameter
                            // evaluate shadows it.
                            ServerStewardGuahuaListInfoActivity.this.evaluate.setEnabled(false);
                            showToast("发布成功!");
                        } else {
                            showToast(baseModel.message);
                        }
                    }
                });
    }


    /**
     * Colours the three-step progress bar. The cases have no breaks, so a later stage also paints
     * every earlier step.
     */
    private void setStatus(int status) {

        HashMap<Integer, String> hashMap = new HashMap<Integer, String>() {{
            put(0, "待发布");
            put(1, "人员指派");
            put(2, "师傅接单");
            put(3, "现场勘探");
            put(4, "工程报价");
            put(5, "付款结算");
            put(6, "验收评价");
            put(-1, "订单取消");
        }};
        // Example: status 3 enters at case 3 and paints the first line and the second step. It
        // then falls into case 0, paints the first step and stops. Statuses 6, 5 and -1 paint all
        // three steps. Any other value paints nothing.
        switch (status) {
            case 6:
            case 5:
            case -1:
                second_line.setBackgroundResource(R.mipmap.deal_line_choose);
                third.setBackgroundResource(R.mipmap.schedule_finished);
                third.setTextColor(getResources().getColor(R.color.white));
            case 2:
            case 3:
            case 4:
                firt_line.setBackgroundResource(R.mipmap.deal_line_choose);
                second.setBackgroundResource(R.mipmap.schedule_finished);
                second.setTextColor(getResources().getColor(R.color.white));
            case 1:
            case 0:
                first.setBackgroundResource(R.mipmap.schedule_finished);
                first.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(FirstEvent map) {
        // Runs only when refresh is non-empty and not "draw_refresh". It then opens this screen
        // for the event's id, which shadows the id field. FLAG_ACTIVITY_CLEAR_TOP closes any
        // activities stacked above an existing instance in the task.
        if (!map.getEventModel().refresh.isEmpty() && !map.getEventModel().refresh.equals("draw_refresh")) {

            final int id = map.getEventModel().id;
            startActivity(new Intent().putExtra("id", id)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .setClass(this, ServerStewardGuahuaListInfoActivity.class));
        }

    }

    /**
     * On success, the dialog's button closes the dialog and finishes the screen. A response that
     * is not a success shows the server message. A network failure shows a fixed message, and in
     * both of those cases the screen stays open.
     */
    private void delete(int id) {
        WPRetrofitManager.builder().getServerModel().deleteHangPicture(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    GetDialogChangeView.getInstance().setDialogMessage("1", baseModel.message,
                            ServerStewardGuahuaListInfoActivity.this, new MyOnclick() {
                                @Override
                                public void click() {
                                    GetDialogChangeView.getInstance().DialogCancle();
                                    finish();
                                }
                            });
                } else {
                    GetDialogChangeView.getInstance().setDialogMessage(baseModel.message, ServerStewardGuahuaListInfoActivity.this);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                GetDialogChangeView.getInstance().setDialogMessage("删除失败", ServerStewardGuahuaListInfoActivity.this);
            }
        });
    }

}
