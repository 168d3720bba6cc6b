/*
 * Shows one order of type 挂画 or 借用, loads its detail, and lets the user submit a cancellation
 * reason. init reads the "id" and "type" extras and calls loadData, which picks the detail request
 * by type. Each success callback stores the result in entity and calls setData, which casts entity
 * according to the same type and fills the serial, time, description and images. The cancel button
 * sends the reason through the matching cancel call and finishes the activity once the server
 * reports success.
 */
package com.melmelin.xsj_users.activity.Server;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.BorrowInfoModel;
import com.melmelin.xsj_users.model.GuahuaInfoModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class ServerStewarIntentCancelActivity extends BaseActionBarActivity {

    /**
     * The -1 default is replaced in init, which falls back to 0 when the extra is absent.
     */
    private int id = -1;
    private String type = "";
    /**
     * Holds a GuahuaInfoModel.ResultEntity or a BorrowInfoModel.ResultEntity, matching type.
     */
    private Object entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_stewar_intent_cancel);
        setMiddleName("取消订单", true);
    }

    @Override
    public void init() {

        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getStringExtra("type");

        // The activity is the listener, and onClick dispatches on this button's id.
        findViewById(R.id.activity_server_steward_indentcancel_cancel).setOnClickListener(this);

        loadData();

    }

    @Override
    public void loadData() {
        // Any type other than the two values sends no request, so the views keep their layout
        // defaults.
        if (type.equals("挂画")) {
            getGuahua(id);
        } else if (type.equals("借用")) {
            getBorrow(id);
        }
    }

    @Override
    public void onClick(View view) {
        // The reason is checked before the view id, and an empty one stops with a toast.
        String reason = ((EditText) findViewById(R.id.activity_server_steward_guahua_indentcancel)).getText().toString();
        if (TextFormat.isEmpty(reason)) {
            showToast("请输入原因");
        } else {
            switch (view.getId()) {
                case R.id.activity_server_steward_indentcancel_cancel:
                    if (type.equals("挂画")) {
                        cancelGuahua(id, reason);
                    } else if (type.equals("借用")) {
                        cancelBorrow(id, reason);
                    }
                    break;
            }
        }

    }

    @Override
    public void setData() {
        String serial = "";
        String time = "";
        String describe = "";
        // Stays null for 借用, which hides the image view.
        List<ImageModel> image = null;


        if (type.equals("挂画")) {
            GuahuaInfoModel.ResultEntity item = (GuahuaInfoModel.ResultEntity) entity;
            serial = item.getSerial();
            time = item.getRowUpdateTime();
            describe = item.getDescription();
            image = item.getImgs();

        } else if (type.equals("借用")) {
            BorrowInfoModel.ResultEntity item = (BorrowInfoModel.ResultEntity) entity;
            serial = item.getSerial();
            time = item.getRowUpdateTime();
            describe = item.getReason();
            image = null;
        }

        ((TextView) findViewById(R.id.activity_server_steward_indentcancel_ordernumber)).setText("单号: " + serial);
        ((TextView) findViewById(R.id.activity_server_steward_indentcancel_time)).setText("时间: " + time);
        ((TextView) findViewById(R.id.activity_server_steward_indentcancel_description)).setText(describe);

        MultiImageView multiImageView = (MultiImageView) findViewById(R.id.activity_server_steward_guahua_list_info_images);

        if (image != null) {

            multiImageView.setList(image);

            // A final copy so the click listener can read the list.
            final List<ImageModel> imageList = image;

            multiImageView.setVisibility(View.VISIBLE);
            multiImageView.setList(image);
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Rebuilds the zoom list on each click. Width and height are set to 0 because
                    // only the URL is known.
                    ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
                    for (ImageModel imageModel : imageList) {
                        ImageInfo info = new ImageInfo();
                        info.url = imageModel.getImgPath();
                        info.width = 0;
                        info.height = 0;
                        imageInfo.add(info);
                    }
                    // position indexes into the rebuilt list, which keeps the same order as the
                    // shown images.
                    ImageZoomHelper.statZoomPhoto(position, imageInfo, ServerStewarIntentCancelActivity.this);
                }
            });
        } else {
            multiImageView.setVisibility(View.GONE);
        }
    }

    private void getBorrow(int id) {

        WPRetrofitManager.builder().getServerModel().getBorrowDetail(id, new MyCallBack<BorrowInfoModel>() {
            @Override
            public void successed(BorrowInfoModel baseModel, Response response) {

                // A null result skips setData, so nothing is shown.
                entity = baseModel.getResult();

                if (entity != null) {
                    setData();
                }
            }
        });
    }

    private void cancelBorrow(int id, String msg) {

        WPRetrofitManager.builder().getServerModel().cancelBorrow(id, msg, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                // When isSuccess is false, nothing happens and the activity stays open.
                if (baseModel.isSuccess()) {
                    showToast("删除成功!");
                    finish();
                }
            }
        });
    }

    private void getGuahua(int id) {
        WPRetrofitManager.builder().getServerModel().getHangPictureDetail(
                id,
                new MyCallBack<GuahuaInfoModel>() {
                    @Override
                    public void successed(GuahuaInfoModel baseModel, Response response) {

                        entity = baseModel.getResult();

                        if (entity != null) {
                            setData();
                        }
                    }
                }


        );
    }

    /**
     * Mirrors cancelBorrow for hang-picture orders and uses the cancelHang endpoint.
     */
    private void cancelGuahua(final int id, String msg) {
        WPRetrofitManager.builder().getServerModel().cancelHang(id, msg, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    showToast("删除成功!");
                    finish();
                }
            }
        });
    }
}
