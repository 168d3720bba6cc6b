/*
 * Shows one repair order and lets the user pay, comment, delete, cancel or call the repairer. Each
 * onResume and each pull calls loadData, which fetches the order for the id from the launching
 * intent; on success it stores the result in data, resets the price text and total, and calls
 * setMyData. setMyData uses data.status to pick one of three panels, fill its texts, images and
 * prices, and highlight one of three step markers. The click handlers read data, so they rely on a
 * successful load, and a bus event can reopen the screen for another order.
 */
package com.melmelin.xsj_users.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.finalteam.toolsfinal.StringUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.model.LineFixListModel;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.receiver.FirstEvent;
import com.melmelin.xsj_users.unit.EditWatcher;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.MyOnclick;
import com.melmelin.xsj_users.unitview.ScrollListView;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

public class ReservationOrderDetailActivity extends BaseActionBarActivity {
    @Bind(R.id.tv_fix_master_state)
    TextView tvState;
    @Bind(R.id.tv_fix_master_name_middle)
    TextView tvName;
    @Bind(R.id.img_fix_master_head)
    ImageView imgName;
    @Bind(R.id.img_fix_master_head_middle)
    ImageView imgNameMiddle;
    @Bind(R.id.tv_reservation_fix_publish_nummber)
    TextView tvNummber;
    @Bind(R.id.tv_reservation_fix_publish_time)
    TextView tvTime;
    @Bind(R.id.tv_reservation_fix_publish_detail)
    TextView tvContent;
    @Bind(R.id.line_order_detail_money_finish_content)
    TextView tvResult;
    @Bind(R.id.iv_order_detail_money_finish_content)
    MultiImageView multiResultMiddle;
    @Bind(R.id.tv_fix_master_money_finish_content)
    TextView tvResultFinish;
    @Bind(R.id.iv_fix_master_money_finish_content)
    MultiImageView multiResultFinish;
    @Bind(R.id.gv_order_detail_img)
    MultiImageView gvImg;
    @Bind(R.id.tv_textfix_detail_watcher)
    TextView tvWatcher;
    @Bind(R.id.et_fix_master_name_put)
    EditText etFinish;
    @Bind(R.id.layout_fix_master_money_wait)
    RelativeLayout linearLayoutWait;
    @Bind(R.id.layout_fix_master_money)
    RelativeLayout relativeLayoutMiddle;
    @Bind(R.id.tv_fix_master_money_detail)
    TextView tvProjectMiddle;
    @Bind(R.id.tv_fix_master_money_detail_all)
    TextView tvPriceMiddle;
    @Bind(R.id.layout_fix_master_money_save)
    RelativeLayout relativeLayoutFinish;
    @Bind(R.id.tv_fix_master_money_detail_finish)
    TextView tvFinishProject;
    @Bind(R.id.tv_fix_master_money_detail_all_finish)
    TextView tvFinishProjectAll;
    @Bind(R.id.tv_fix_master_money_detail_yizhifu_finish)
    TextView tvFinishProjectPaied;
    @Bind(R.id.bt_fix_master_money_pay)
    Button btPay;
    @Bind(R.id.bt_fix_master_money_save)
    Button btSaveComment;
    @Bind(R.id.tv_fix_master_money_detail_yizhifu)
    TextView tvpayed;
    @Bind(R.id.ratingBar)
    RatingBar barComment;
    @Bind(R.id.tv_comment_ed)
    TextView tvShowComment;
    @Bind(R.id.tv_fix_master_name_profit)
    TextView tvShowManyi;
    @Bind(R.id.scr_refresh_fix)
    PullToRefreshScrollView scrollView;
    @Bind(R.id.iv_fix_master_money_finish)
    ImageView ivFinish;
    @Bind(R.id.lv_fix_master_money_detail)
    ScrollListView scrollListView;
    @Bind(R.id.lv_finish_fix_master_money_finish_price)
    ScrollListView scrollListViewFinish;
    @Bind(R.id.layput_fix_master_money_finish_text2)
    RelativeLayout layoutFinish;
    @Bind(R.id.tv_order_detail_left)
    View viewLeft;
    @Bind(R.id.tv_order_detail_right)
    View viewRight;
    @Bind(R.id.img_order_detail_wait)
    TextView tvWait;
    @Bind(R.id.img_order_detail_middle)
    TextView tvMiddle;
    @Bind(R.id.img_order_detail_finish)
    TextView tvFinish;
    @Bind(R.id.rl_expected_time_required) //预计维修时间
    RelativeLayout rlExpectedTime;
    @Bind(R.id.rl_delay_time) // 预计延迟时间
    RelativeLayout rlDelayTime;
    @Bind(R.id.tv_expected_time_required_num) //预计维修时间日期
    TextView tvExpectTime;
    @Bind(R.id.tv_need_time_delay_num) //预计延迟时间日期
    TextView tvDelayTime;
    @Bind(R.id.rl_expected_time_required_finish) //预计维修时间
    RelativeLayout rlFinishExpectedTime;
    @Bind(R.id.rl_delay_time_finish) // 预计延迟时间
    RelativeLayout rlFinishDelayTime;
    @Bind(R.id.tv_expected_time_required_num_finish) //预计维修时间日期
    TextView tvFinishExpectTime;
    @Bind(R.id.tv_need_time_delay_num_finish) //预计延迟时间日期
    TextView tvFinishDelayTime;
    /**
     * Order id read from the intent extra "id", or 0 when the extra is absent. It is sent to
     * fixDetail and commentFixMaster and keys the badge cleared in onResume, while cancel, pay and
     * delete use data.id from the loaded order instead.
     */
    private int id;
    private List<ImageModel> imageList;//图片
    private List<ImageModel> imageListKanTan;//勘探图片
    /**
     * Satisfaction level sent with a comment. It starts at 1 and is only changed by the rating bar
     * listener set for status 6, so a comment posted without touching the bar sends 1.
     */
    private int manyidu = 1;
    private View myDialogView;
    /**
     * Last order returned by fixDetail. It is null until the first successful response, and every
     * click handler that reads it assumes that response has arrived.
     */
    private LineFixListModel.LineFixList data;//维修的数据

    /**
     * setMyData builds this up as one "name ¥price" line per offer. loadData resets it before each
     * fill because setMyData only appends to it.
     */
    private String projectDetail = "";
    /**
     * Sum of the offer prices after division by 100. loadData resets it for the same reason as
     * projectDetail.
     */
    private float priceAll = 0;
    /**
     * Tracks the detail panel that imgFinish toggles. False means layoutFinish is shown and true
     * means it is hidden, so the first tap hides it.
     */
    private boolean isZhankai = false;
    private float rating = 1.0f;//评分值
    private int etNum = 250;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_order_detail);
        setMiddleName("订单详情", true);
    }

    @Override
    public void init() {
        // A missing extra gives 0, which is then passed unchanged to the fixDetail request.
        id = getIntent().getIntExtra("id", 0);
        EditWatcher.getInstance().setWatcher(etFinish, tvWatcher, 100);
        //下拉刷新
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull reloads through the same loadData that onResume uses, and both callbacks
                // of that request stop the refresh indicator.
                loadData();
            }
        });
    }

    @Override
    public void setData() {

    }

    @butterknife.OnClick(R.id.tv_reservation_cancle_order_bask)
    void gotoHome() {
        // Opens MainActivity; this screen is not finished here and stays underneath.
        startActivity(MainActivity.class);
    }

    //展开详情
    @butterknife.OnClick(R.id.layput_fix_master_money_finish_text)
    void imgFinish() {
        // Each tap flips the state. Hidden becomes shown with the back32x icon, and shown becomes
        // hidden with the back22x icon.
        if (isZhankai) {
            ivFinish.setBackgroundResource(R.mipmap.back32x);
            layoutFinish.setVisibility(View.VISIBLE);
            isZhankai = false;
        } else {
            ivFinish.setBackgroundResource(R.mipmap.back22x);
            layoutFinish.setVisibility(View.GONE);
            isZhankai = true;
        }

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void loadData() {
        WPRetrofitManager.builder().getHomeModel().fixDetail(id,
                new MyCallBack<LineFixListModel>() {
                    @Override
                    public void successed(LineFixListModel lineFixListModel, Response response) {
                        // The pull indicator is stopped and the dialog dismissed before the code
                        // check, so neither stays up when the server reports an error.
                        scrollView.onRefreshComplete();
                        DialogShow.dismissDialog();
                        if (lineFixListModel.code.equals(WPConfig.SUCCESS)) {
                            data = lineFixListModel.result;
                            // Without this reset, each reload (every onResume or pull) would
                            // append the offer lines again and add the prices on top of the old
                            // total.
                            priceAll = 0;
                            projectDetail = "";
                            setMyData();
                        } else {
                            showToast(lineFixListModel.message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request only clears the indicator and the dialog. data keeps
                        // the previous order, so the screen keeps showing its last state.
                        DialogShow.dismissDialog();
                        scrollView.onRefreshComplete();
                    }
                });

    }

    //设置数据
    private void setMyData() {
        // The head image is always loaded here, and the status 0/1 branch loads it again into the
        // same view.
        ImageLoadHelper.loadRadius(this, data.repairManHeadPortrait, imgName);
        tvNummber.setText(TextFormat.loadTextFormat("报修单号:" + data.serial, "报修单号：无单号"));
        tvTime.setText(TextFormat.loadTextFormat("报修时间:" + data.rowAddTime));
        tvContent.setText(TextFormat.loadTextFormat(data.description, "无描述"));
        // imageList is replaced on every fill, and the click listener below reads the field at tap
        // time, so a tap always zooms the current list. Only imgPath is copied from each server
        // entry.
        imageList = new ArrayList<>();
        if (data.imgs != null && data.imgs.size() > 0) {
            gvImg.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.imgs.size(); i++) {
                ImageModel imageModel = new ImageModel();
                imageModel.setImgPath(data.imgs.get(i).imgPath);
                imageList.add(imageModel);
            }
        } else {
            gvImg.setVisibility(View.GONE);
        }

        gvImg.setList(imageList);
        //点击放大
        gvImg.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The zoom list is rebuilt on each tap in imageList order, so the tapped position
                // lines up with the image shown at that position in gvImg.
                ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
                for (ImageModel imgList : imageList) {
                    ImageInfo info = new ImageInfo();
                    info.url = imgList.getImgPath();
                    info.width = 0;
                    info.height = 0;
                    imageInfo.add(info);
                }
                ImageZoomHelper.statZoomPhoto(position, imageInfo, ReservationOrderDetailActivity.this);
            }
        });
        // imageListKanTan shares the server's prospectingImgs list when that list has entries and
        // is a fresh empty list otherwise, so it is never null for the panels below.
        imageListKanTan = new ArrayList<>();
        if (data.prospectingImgs != null && data.prospectingImgs.size() > 0) {
            imageListKanTan = data.prospectingImgs;
        }
        //项目分析
        if (data.offers != null && data.offers.size() > 0) {
            // Each offer adds one line with its price divided by 100 as a float, so projectPrice
            // 1250 gives "¥12.5". The raw price is added to priceAll.
            for (int i = 0; i < data.offers.size(); i++) {
                projectDetail = projectDetail + TextFormat.loadImageUrl(data.offers.get(i).projectName) + " ¥" + data.offers.get(i).projectPrice / 100f + "\n";
                priceAll += data.offers.get(i).projectPrice;
            }

            // Raw prices are summed first and divided once. Example: 1250 + 3000 = 4250, which
            // becomes 42.5.
            priceAll = priceAll / 100;
            // One adapter instance backs both the in-progress and the finished price lists. When
            // offers is null or empty, no adapter is set and both lists keep whatever they held
            // before.
            XiangMuAdapter xiangMuAdapter = new XiangMuAdapter(this, R.layout.item_reservation_middle, data.offers);
            scrollListView.setAdapter(xiangMuAdapter);
            scrollListViewFinish.setAdapter(xiangMuAdapter);
        }

        // The status picks the panel: 0–1 is waiting, 2–5 is in progress and 6–7 is finished. Any
        // other value only sets the state text and the first step marker. Each branch highlights
        // one of the three markers (tvWait, tvMiddle, tvFinish) and sets the lines between them.
        if (data.status == 0 || data.status == 1) {//等待维修人员接单
            ImageLoadHelper.loadRadius(this, data.repairManHeadPortrait, imgName);
            tvWait.setBackgroundResource(R.mipmap.deal_choose);
            tvWait.setTextColor(getResources().getColor(R.color.white));
            viewLeft.setBackgroundResource(R.mipmap.deal_line_no_choose);
            tvMiddle.setBackgroundResource(R.mipmap.deal_no_choose);
        } else if (data.status == 2 || data.status == 3 || data.status == 4 || data.status == 5) {
            tvResult.setText(TextFormat.loadTextFormat(data.prospectingDescription));
            // setList receives imageListKanTan itself, and the listener below reads the same field
            // when a thumbnail is tapped.
            multiResultMiddle.setList(imageListKanTan);
            //点击放大
            multiResultMiddle.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
                    for (ImageModel isOfficialList : imageListKanTan) {
                        ImageInfo info = new ImageInfo();
                        info.url = isOfficialList.getImgPath();
                        info.width = 0;
                        info.height = 0;
                        imageInfo.add(info);
                    }
                    ImageZoomHelper.statZoomPhoto(position, imageInfo, ReservationOrderDetailActivity.this);
                }
            });
            linearLayoutWait.setVisibility(View.GONE);
            relativeLayoutMiddle.setVisibility(View.VISIBLE);
            // For statuses 2 to 4, only the expected-time row is updated and the delay row is left
            // as it was. Status 5 also shows the delay row, but only when both times are
            // non-empty; with expectTime set and delayTime empty, the expected row shows and the
            // delay row hides.
            if (data.status != 5) {
                if (StringUtils.isEmpty(data.expectTime)) {
                    rlExpectedTime.setVisibility(View.GONE);
                } else {
                    rlExpectedTime.setVisibility(View.VISIBLE);
                    tvExpectTime.setText(data.expectTime);
                }
            } else {
                if (StringUtils.isEmpty(data.expectTime)) {
                    rlExpectedTime.setVisibility(View.GONE);
                    rlDelayTime.setVisibility(View.GONE);
                } else {
                    rlExpectedTime.setVisibility(View.VISIBLE);
                    tvExpectTime.setText(data.expectTime);
                    if (StringUtils.isEmpty(data.delayTime)) {
                        rlDelayTime.setVisibility(View.GONE);
                    } else {
                        rlDelayTime.setVisibility(View.VISIBLE);
                        tvDelayTime.setText(data.delayTime);
                    }
                }

            }
            // Only status 4 shows the pay button. Status 5 shows the paid label with the same
            // priced list. Statuses 2 and 3 show no priced items and a total of 0 even when offers
            // exist.
            if (data.status == 4) {//没支付
                btPay.setVisibility(View.VISIBLE);
                tvProjectMiddle.setText(projectDetail);
                tvPriceMiddle.setText("总价:¥" + TextFormat.savePoint(priceAll));
            } else if (data.status == 5) {//已支付
                tvpayed.setVisibility(View.VISIBLE);
                tvpayed.setText("已支付");
                btPay.setVisibility(View.GONE);
                tvProjectMiddle.setText(projectDetail);
                tvPriceMiddle.setText("合计:¥" + TextFormat.savePoint(priceAll));
            } else {
                btPay.setVisibility(View.GONE);
                tvProjectMiddle.setText("无材料费");
                tvPriceMiddle.setText("合计:¥" + 0);
            }
            ImageLoadHelper.loadRadius(this, data.repairManHeadPortrait, imgNameMiddle);
            tvName.setText(TextFormat.loadTextFormat(data.repairManName));
            tvWait.setBackgroundResource(R.mipmap.deal_no_choose);
            tvWait.setTextColor(getResources().getColor(R.color.text_title));
            viewLeft.setBackgroundResource(R.mipmap.deal_line_choose);
            tvMiddle.setBackgroundResource(R.mipmap.deal_choose);
            tvMiddle.setTextColor(getResources().getColor(R.color.white));
        } else if (data.status == 7 || data.status == 6) {
            // The finished panel's time rows follow the same rule as status 5: the delay row shows
            // only when expectTime and delayTime are both non-empty.
            if (StringUtils.isEmpty(data.expectTime)) {
                rlFinishExpectedTime.setVisibility(View.GONE);
                rlFinishDelayTime.setVisibility(View.GONE);
            } else {
                rlFinishExpectedTime.setVisibility(View.VISIBLE);
                tvFinishExpectTime.setText(data.expectTime);
                if (StringUtils.isEmpty(data.delayTime)) {
                    rlFinishDelayTime.setVisibility(View.GONE);
                } else {
                    rlFinishDelayTime.setVisibility(View.VISIBLE);
                    tvFinishDelayTime.setText(data.delayTime);
                }
            }
            tvpayed.setVisibility(View.VISIBLE);
            tvResultFinish.setText(TextFormat.loadTextFormat(data.prospectingDescription));
            multiResultFinish.setList(imageListKanTan);
            //点击放大
            multiResultFinish.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
                    for (ImageModel isOfficialList : imageListKanTan) {
                        ImageInfo info = new ImageInfo();
                        info.url = isOfficialList.getImgPath();
                        info.width = 0;
                        info.height = 0;
                        imageInfo.add(info);
                    }
                    ImageZoomHelper.statZoomPhoto(position, imageInfo, ReservationOrderDetailActivity.this);
                }
            });
            // The finished panel shows the priced list marked as paid. tvProjectMiddle is set too,
            // although its panel is hidden further down.
            tvFinishProject.setText(projectDetail);
            tvFinishProjectPaied.setText("已支付");
            tvFinishProjectAll.setText("总价:¥" + TextFormat.savePoint(priceAll));
            tvProjectMiddle.setText(projectDetail);
            if (data.status == 6) {//等待业主评论
                tvShowComment.setVisibility(View.GONE);
                // For status 6, the listener stores the bar value truncated to an int, so 3.5
                // stars gives manyidu 3, which commentFix later sends.
                barComment.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        manyidu = (int) rating;
                    }
                });
            } else {
                // Status 7 reuses the comment button for deletion, hides the input box and its
                // counter, and shows the stored comment read-only. data.maintenanceRating is read
                // only on this path.
                btSaveComment.setText("删除");
                btSaveComment.setVisibility(View.VISIBLE);
                tvShowComment.setVisibility(View.VISIBLE);
                etFinish.setVisibility(View.GONE);
                tvWatcher.setVisibility(View.GONE);
                tvShowComment.setText(TextFormat.loadTextFormat(data.maintenanceRating.ratingContent));
                barComment.setIsIndicator(true);
                // ratingLevel 1–5 maps to the same number of stars; any other value, such as 0 or
                // 6, shows no stars.
                if (data.maintenanceRating.ratingLevel == 1) {
                    barComment.setRating(1.0f);
                } else if (data.maintenanceRating.ratingLevel == 2) {
                    barComment.setRating(2.0f);
                } else if (data.maintenanceRating.ratingLevel == 3) {
                    barComment.setRating(3.0f);
                } else if (data.maintenanceRating.ratingLevel == 4) {
                    barComment.setRating(4.0f);
                } else if (data.maintenanceRating.ratingLevel == 5) {
                    barComment.setRating(5.0f);
                } else {
                    barComment.setRating(0.0f);
                }
            }
            // Only the finished panel stays visible. The left step line is cleared and the right
            // one set, so the markers read as finished.
            linearLayoutWait.setVisibility(View.GONE);
            relativeLayoutMiddle.setVisibility(View.GONE);
            relativeLayoutFinish.setVisibility(View.VISIBLE);
            tvWait.setBackgroundResource(R.mipmap.deal_no_choose);
            tvWait.setTextColor(getResources().getColor(R.color.text_title));
            viewLeft.setBackgroundResource(R.mipmap.deal_line_no_choose);
            viewRight.setBackgroundResource(R.mipmap.deal_line_choose);
            tvMiddle.setBackgroundResource(R.mipmap.deal_no_choose);
            tvMiddle.setTextColor(getResources().getColor(R.color.text_title));
            tvFinish.setBackgroundResource(R.mipmap.deal_choose);
            tvFinish.setTextColor(getResources().getColor(R.color.white));

        } else {
            // Statuses outside 0–7 only set this text and highlight the first marker; no panel is
            // changed.
            tvState.setText("等维修人员上门");
            tvWait.setBackgroundResource(R.mipmap.deal_choose);
            tvWait.setTextColor(getResources().getColor(R.color.white));

        }
    }

    //联系维修人员
    @butterknife.OnClick(R.id.layout_fix_master_state_master)
    void contactMaster1() {
        conactMaster();
    }

    //联系维修人员
    @butterknife.OnClick(R.id.layout_middle_fix_master_state_master)
    void contactMaster2() {
        conactMaster();
    }

    private void conactMaster() {
        // Opens the dialler prefilled with data.repairManPhone, but only when CALL_PHONE is
        // already granted. Otherwise the tap does nothing, and no permission is requested here.
        Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.repairManPhone));
        if (ActivityCompat.checkSelfPermission(ReservationOrderDetailActivity.this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent2);
        }
    }

    //评论维修工
    @butterknife.OnClick(R.id.bt_fix_master_money_save)
    void commentFixMaster() {
        // Status 7 matches the delete label set in setMyData. The delete request runs only after
        // the user confirms, and the dialog is closed before the request is sent.
        if (data.status == 7) {//删除报修订单
            GetDialogChangeView.getInstance().setDialogMessage("3", "报修订单删除不能恢复,确定删除?", this, new MyOnclick() {
                @Override
                public void click() {
                    GetDialogChangeView.getInstance().DialogCancle();
                    fixMyDelete();
                }
            });
        } else {
            // Every other status posts a comment, which must be non-blank after trimming.
            if (etFinish.getText().toString().trim() == null || etFinish.getText().toString().trim().equals("")) {
                showToast("请输入评论");
            } else {
                commentFix();
            }
        }

    }

    //评论维修人员的网络请求
    private void commentFix() {
        // Sends the intent's order id, the trimmed comment and manyidu. On success the screen
        // finishes and shows the message; if the server reports an error, only the message is
        // shown.
        WPRetrofitManager.builder().getHomeModel().commentFixMaster(id, etFinish.getText().toString().trim(), manyidu, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    finish();
                    showToast(baseModel.message);
                    etFinish.setText("");
                } else {
                    showToast(baseModel.message);
                }
            }
        });
    }

    //订单取消
    @butterknife.OnClick(R.id.tv_reservation_cancle_order)
    void cancleOrder() {
        // Builds the reason dialog from the cancle_reason layout. Its confirm button rejects a
        // blank reason and otherwise sends data.id with the trimmed reason, and the null check
        // covers a layout without et_cancle_reason.
        GetDialogChangeView getDialogChangeView = new GetDialogChangeView(this, R.layout.cancle_reason);
        myDialogView = getDialogChangeView.getView();
        final EditText editText = (EditText) myDialogView.findViewById(R.id.et_cancle_reason);
        getDialogChangeView.ensureButton(new MyOnclick() {
            @Override
            public void click() {
                if (editText != null) {
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        showToast("请填写信息");
                    } else {
                        //取消订单的网络请求
                        cancleMyFix(data.id, editText.getText().toString().trim());
                    }
                }
            }
        });
    }

    //维修取消的网络请求
    private void cancleMyFix(int myId, String reason) {
        WPRetrofitManager.builder().getHomeModel().fixCancle(myId, reason, new MyCallBack<LineFixListModel>() {
            @Override
            public void successed(LineFixListModel lineFixListModel, Response response) {
                // A successful cancel shows the message and closes the screen; if the server
                // reports an error, only the message is shown.
                if (lineFixListModel.isSuccess()) {
                    showToast(lineFixListModel.message);
                    finish();
                } else {
                    showToast(lineFixListModel.message);
                }
            }
        });
    }

    //支付费用
    @butterknife.OnClick(R.id.bt_fix_master_money_pay)
    void payMoney() {
        Bundle bundle = new Bundle();
        // PayActivity receives the order id as a string under "id" and a fixed "where" value. When
        // this screen comes back, onResume reloads the order, so a completed payment shows up.
        bundle.putString("id", data.id + "");
        bundle.putString("where", "BXD");
        startActivity(PayActivity.class, bundle);
    }

    @Subscribe
    public void onEventMainThread(FirstEvent firstEvent) {
        //刷新订单
        if (!firstEvent.getEventModel().refresh.isEmpty() && !firstEvent.getEventModel().refresh.equals("fix_refresh")) {
            int myId = firstEvent.getEventModel().id;
            startActivity(new Intent().putExtra("id", myId)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .setClass(this, ReservationOrderDetailActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus so no further events reach this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the status and prices current after returning from
        // payment or other screens. The badge for this order id under the FIX_LIST type is cleared
        // at the same time.
        loadData();
        EMHelper.getInstance().deleteBadge(String.valueOf(id), EMHelper.EMType.FIX_LIST.toString());
    }

    /**
     * 报修删除
     */
    private void fixMyDelete() {
        // Deletes by data.id; success shows the message and closes the screen, while an error from
        // the server only shows the message.
        WPRetrofitManager.builder().getHomeModel().fixDelete(data.id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseDataModel, Response response) {
                if (baseDataModel.isSuccess()) {
                    showToast(baseDataModel.message);
                    finish();
                } else {
                    showToast(baseDataModel.message);
                }
            }
        });
    }


    //项目分析适配器
    private class XiangMuAdapter extends QuickAdapter<LineFixListModel.offersEntity> {

        /**
         * The rows come straight from data.offers, the same list whose prices are summed into
         * priceAll.
         */
        public XiangMuAdapter(Context context, int layoutResId, List<LineFixListModel.offersEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, LineFixListModel.offersEntity base) {
            // Numbering is 1-based, so the first row reads "项目1.". The price is divided by 100 as
            // a float before savePoint, so 1250 becomes 12.5.
            helper.setText(R.id.tv_serial_number, "项目" + (helper.getPosition() + 1) + ".");
            helper.setText(R.id.tv_project_name, base.projectName);
            helper.setText(R.id.tv_middle_money, "¥" + TextFormat.savePoint(base.projectPrice / 100f));
        }
    }
}
