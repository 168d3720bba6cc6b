/*
 * Shows one repair order, fetched from the server by the id passed in the "id" extra, and offers
 * to cancel or delete it. init reads that id and calls loadData. The reply sets datas, the status
 * label, the cancel button's visibility, the text views and the zoomable image grid.
 * goToCancleOrder hands datas to the cancel screen as JSON, and deleteOder asks for confirmation
 * before fixMyDelete removes the order, so both rely on loadData having succeeded first.
 * getFixMaster and setMasterData fill a list of masters in which a tap selects one master or
 * clears it, with the chosen id kept in buserId.
 */
package com.melmelin.xsj_users.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.model.LineFixListModel;
import com.melmelin.xsj_users.model.LineFixMaster;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.MyOnclick;
import com.melmelin.xsj_users.unitview.ScrollListView;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

import url.WPConfig;

public class ReservationDetailActivity extends BaseActionBarActivity {

    @Bind(R.id.tv_reservation_fix_publish_line_teacher)//在线师傅
    TextView tvLineMasters;
    @Bind(R.id.tv_reservation_fix_publish_time)//报修时间
            TextView tvTime;
    @Bind(R.id.tv_reservation_fix_publish_detail)//报修描述
            TextView tvDetail;
    @Bind(R.id.tv_reservation_fix_publish_no_line_teacher_contact)//未接单联系电话
            TextView tvPhone;
    @Bind(R.id.tv_reservation_fix_publish_nummber)//报修单号
            TextView tvNummber;
    @Bind(R.id.tv_reservation_fix_publish_no_line_teacher)//无接单
            TextView tvNowork;
    @Bind(R.id.lv_reservation_fix_publish_line_teacher)//师傅列表
            ScrollListView lvMasters;
    @Bind(R.id.item_fix_all_images)
    MultiImageView imagesGroup;
    @Bind(R.id.tv_reservation_list_fix_publish_wait)//待处理状态
            TextView tvDealWith;
    @Bind(R.id.tv_reservation_cancle_order)//取消订单
            Button buttonCancle;
    /**
     * Last order returned by fixDetail, null until a successful reply arrives; goToCancleOrder and
     * fixMyDelete read it.
     */
    private LineFixListModel.LineFixList datas;
    //报修图片列表
    private List<ImageModel> imagesList;

    private long currentTime = 0;
    private long lastTime = 0;
    private MasterAdapter adapter;
    /**
     * Masters from the last fixMaster reply, shared with the adapter; the selection flag lives on
     * each entry, and the adapter redraws from it.
     */
    private List<LineFixMaster.MasterEnty> list;
    private int id = -1;
    /**
     * Id of the selected master, or -1 when none is selected; the master list's item clicks set
     * and clear it.
     */
    private int buserId=-1;
    private int fixId = -1;
    private boolean isTeacher = false;
    /**
     * Keyed by list position; getFixMaster puts false for each position of the latest reply.
     */
    private Map<Integer, Boolean> isSelector = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_listd_etail);
        setMiddleName("发布订单", true);
    }

    @Override
    public void init() {
        // Defaults to -1 when the starting intent has no "id" extra, and that value is passed to
        // fixDetail as is.
        id = getIntent().getIntExtra("id", -1);
        loadData();
    }

    @Override
    public void loadData() {
        // The loading dialog is dismissed as the first step of successed, before the result is
        // checked, so it closes even for an unsuccessful reply.
        DialogShow.showDialog(this, "加载中...");
        WPRetrofitManager.builder().getHomeModel().fixDetail(id, new MyCallBack<LineFixListModel>() {
            @Override
            public void successed(LineFixListModel lineFixListModel, Response response) {
                DialogShow.dismissDialog();
                if (lineFixListModel.isSuccess()) {
                    datas = lineFixListModel.result;
                    // A status of -1 shows the cancelled label and hides the cancel button. Any
                    // other status shows the pending label and makes the button visible again, so
                    // a reload with a different status restores it.
                    if (datas.status == -1) {
                        tvDealWith.setText("订单取消");
                        buttonCancle.setVisibility(View.GONE);
                    } else {
                        tvDealWith.setText("待处理");
                        buttonCancle.setVisibility(View.VISIBLE);
                    }
                    fixId = lineFixListModel.result.id;
                    tvNummber.setText("报修单号:" + TextFormat.loadTextFormat(lineFixListModel.result.serial, "无报修单号"));
                    tvTime.setText("报修时间:" + TextFormat.cutTime(lineFixListModel.result.rowAddTime));
                    tvDetail.setText(TextFormat.loadTextFormat(lineFixListModel.result.description, "情况未知"));
                    //设置图片
                    if (lineFixListModel.result.imgs != null && lineFixListModel.result.imgs.size() > 0) {
                        imagesList = new ArrayList<>();
                        for (int i = 0; i < lineFixListModel.result.imgs.size(); i++) {
                            ImageModel image = new ImageModel();
                            image.setImgPath(lineFixListModel.result.imgs.get(i).imgPath);
                            imagesList.add(image);
                        }
                    }
                    //图片显示的地方...
                    imagesGroup.setList(imagesList);
                    //对应图片的放大
                    imagesGroup.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Built at tap time from imagesList, so positions line up with the
                            // grid; only urls are set and both sizes stay 0.
                            ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
                            for (ImageModel image : imagesList) {
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.url = image.getImgPath();
                                imageInfo.width = 0;
                                imageInfo.height = 0;
                                imageInfos.add(imageInfo);
                            }
                            ImageZoomHelper.statZoomPhoto(position, imageInfos, ReservationDetailActivity.this);
                        }
                    });
                }
            }
        });
    }

    /**
     * 发布师傅列表获取
     */
    private void getFixMaster() {
        WPRetrofitManager.builder().getHomeModel().fixMaster(new MyCallBack<LineFixMaster>() {
            @Override
            public void successed(LineFixMaster enjoyFixMaster, Response response) {
                // Success is decided by comparing code with WPConfig.SUCCESS; any other code only
                // shows the server message and leaves the list as it was.
                if (enjoyFixMaster.code.equals(WPConfig.SUCCESS)) {

                    // A null result and an empty result both count as no masters: the count reads
                    // 0 and the phone and no-master views appear.
                    if (enjoyFixMaster.result == null || enjoyFixMaster.result.size() == 0) {
                        //无师傅
                        tvLineMasters.setText("在线师傅：0人");
                        tvPhone.setVisibility(View.VISIBLE);
                        tvNowork.setVisibility(View.VISIBLE);
                    } else {
                        tvLineMasters.setText("在线师傅：" + enjoyFixMaster.result.size() + "人" + "（可选择师傅或随机派单)");
                        tvPhone.setVisibility(View.GONE);
                        tvNowork.setVisibility(View.GONE);
                        list = enjoyFixMaster.result;
                        setMasterData();

                        // Marks each position from 0 to size-1 as unselected, e.g. keys 0, 1 and 2
                        // for three masters.
                        for (int i = 0; i < enjoyFixMaster.result.size(); i++) {
                            isSelector.put(i, false);
                        }

                    }
                } else {
                    showToast(enjoyFixMaster.message);
                }
            }
        });
    }

    /**
     * 设置师傅列表
     */
    private void setMasterData() {
        // A new adapter is built over the current list on each call, and the click listener below
        // reads list and adapter from the fields, so it acts on the latest reply.
        adapter = new MasterAdapter(this, R.layout.item_reservation_fix_master, list);
        lvMasters.setAdapter(adapter);

        lvMasters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an unselected master selects it and clears every other flag. For
                // example, with 3 masters and position 1 selected, tapping 2 leaves only 2
                // selected and sets buserId to its id. Tapping the selected master again clears
                // its flag and resets buserId to -1.
                if (!list.get(position).isSelector) {

                    for (int i = 0; i < list.size(); i++) {
                        //只选择一个师傅
                        if (i == position) {
                            list.get(position).isSelector = true;
                            buserId = list.get(position).id;
                        } else {
                            list.get(i).isSelector = false;
                        }
                    }
                } else {
                   buserId = -1;
                    list.get(position).isSelector = false;
                }
                // Redraws so that each row's check_button picks up the changed flags.
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Fills one master row from a MasterEnty entry; rows are redrawn by notifyDataSetChanged after
     * each selection change.
     */
    private class MasterAdapter extends QuickAdapter<LineFixMaster.MasterEnty> {
        public MasterAdapter(Context context, int layoutResId, List<LineFixMaster.MasterEnty> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, LineFixMaster.MasterEnty item) {
            ImageLoadHelper.loadBaseNormal(ReservationDetailActivity.this, item.headPortrait, (RoundedImageView) helper.getView().findViewById(R.id.im_fix_master), R.drawable.img_moren);
            helper.setText(R.id.tv_fix_master_name, TextFormat.loadTextFormat(item.nickname));
            helper.setText(R.id.tv_fix_master_content, TextFormat.loadTextFormat(item.detail));
            // complete and waitrepair are concatenated with an empty string to turn them into text
            // before loadTextFormat formats them.
            helper.setText(R.id.tv_fix_master_fixed, "已维修:" + TextFormat.loadTextFormat(item.complete + ""));
            helper.setText(R.id.tv_fix_master_wait_fix, "待维修" + TextFormat.loadTextFormat(item.waitrepair + ""));
            // Status 1 and 2 map to the two busy labels; every other value, including 0, shows the
            // idle label.
            if (item.status == 1) {
                helper.setText(R.id.tv_fix_master_state, "忙碌中");
            } else if (item.status == 2) {
                helper.setText(R.id.tv_fix_master_state, "非常忙碌");
            } else {
                helper.setText(R.id.tv_fix_master_state, "当前状态：空闲");
            }

            // The selected state of check_button mirrors the entry's isSelector flag, which is how
            // the selection made in setMasterData becomes visible.
            helper.getView().findViewById(R.id.check_button).setSelected(item.isSelector);

        }
    }

    //跳到取消订单界面,数据拼接在字符串里面 跳到下个界面操作
    @butterknife.OnClick(R.id.tv_reservation_cancle_order)
    void goToCancleOrder() {
        // The whole loaded order is serialized, so the cancel screen can parse it back into the
        // same LineFixList type without another request.
        String json = new Gson().toJson(datas);
        startActivity(new Intent().putExtra("dataFix", json).setClass(this, ReservationCancleOrderActivity.class));
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    //删除订单 监听
    @butterknife.OnClick(R.id.tv_reservation_cancle_delete)
    void deleteOder() {
        // Only the confirm action is handled here: it first closes the dialog through the same
        // singleton, then starts the delete request.
        GetDialogChangeView.getInstance().setDialogMessage("3", "报修订单删除不能恢复,确定删除?", this, new MyOnclick() {
            @Override
            public void click() {
                GetDialogChangeView.getInstance().DialogCancle();
                fixMyDelete();
            }
        });
    }

    private void fixMyDelete() {
        // Uses datas.id, so it needs a successful loadData first; a successful reply shows the
        // message and closes this screen, and any other reply only shows the message.
        WPRetrofitManager.builder().getHomeModel().fixDelete(datas.id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    showToast(baseModel.message);
                    ReservationDetailActivity.this.finish();

                } else {
                    showToast(baseModel.message);
                }
            }
        });
    }
}
