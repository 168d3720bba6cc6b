/*
 * Lets the user cancel a repair order that the previous screen passed in as JSON under the
 * "dataFix" extra. init registers this activity as the cancel button's click listener and calls
 * loadData. loadData parses the order, fills the number, time and description views, and feeds the
 * order's image paths to the image grid with tap-to-zoom. onClick requires a non-empty reason
 * before sending the cancel request with the parsed order id. A successful reply closes the
 * screen; any other reply only shows the server message.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.model.LineFixListModel;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class ReservationCancleOrderActivity extends BaseActionBarActivity {
    @Bind(R.id.activity_server_steward_gindentcancel_images)
    MultiImageView imagesGroup;
    //报修图片列表
    private List<ImageModel> imagesList = new ArrayList<>();
    //    上一界面传入的报修单 JSON 数据
    private String strFixData;
    private LineFixListModel.LineFixList datas;
    /**
     * Order id copied from the parsed JSON in loadData and sent with the cancel request; it is -1
     * only until loadData runs.
     */
    private int id = -1;
    private String type = "";
    private Object entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_stewar_intent_cancel);
        setMiddleName("取消订单", true);
    }

    @Override
    public void init() {
        findViewById(R.id.activity_server_steward_indentcancel_cancel).setOnClickListener(this);
        loadData();
    }

    @Override
    public void loadData() {
// 解析传入的报修单并显示
        strFixData = getIntent().getStringExtra("dataFix");
        // The TypeToken gives Gson the concrete LineFixList type, the same type the detail screen
        // serialized, so the extra must be present and hold an order object for the field reads
        // below to work.
        datas = new Gson().fromJson(strFixData, new TypeToken<LineFixListModel.LineFixList>() {
        }.getType());
        id = datas.id;
        String serial = datas.serial;
        String time = datas.rowAddTime;
        String describe = datas.description;
        ((TextView) findViewById(R.id.activity_server_steward_indentcancel_ordernumber)).setText("单号: " + serial);
        ((TextView) findViewById(R.id.activity_server_steward_indentcancel_time)).setText("时间: " + time);
        ((TextView) findViewById(R.id.activity_server_steward_indentcancel_description)).setText(describe);
        //设置图片
        if (datas.imgs != null && datas.imgs.size() > 0) {
            // Stays empty when the order has no images.
            imagesList = new ArrayList<>();
            // Copies each server image path into a fresh ImageModel, so imagesList holds one entry
            // per order image, in the same order as datas.imgs.
            for (int i = 0; i < datas.imgs.size(); i++) {
                ImageModel image = new ImageModel();
                image.setImgPath(datas.imgs.get(i).imgPath);
                imagesList.add(image);
            }
        }
        //图片显示的地方...
        imagesGroup.setList(imagesList);
        //对应图片的放大
        imagesGroup.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rebuilds the zoom list from imagesList on every tap, so the tapped position
                // indexes the same order the grid shows; only the url is filled and both sizes are
                // left 0.
                ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
                for (ImageModel image : imagesList) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.url = image.getImgPath();
                    imageInfo.width = 0;
                    imageInfo.height = 0;
                    imageInfos.add(imageInfo);
                }
                ImageZoomHelper.statZoomPhoto(position, imageInfos, ReservationCancleOrderActivity.this);
            }
        });
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        //填写取消原因
        String reason = ((EditText) findViewById(R.id.activity_server_steward_guahua_indentcancel)).getText().toString();
        // The reason is read and checked before the view id is examined, so an empty reason stops
        // the click with a toast whichever view was clicked.
        if (TextFormat.isEmpty(reason)) {
            showToast("请输入原因");
        } else {
            switch (v.getId()) {
                case R.id.activity_server_steward_indentcancel_cancel:
                    cancleMyFix(id, reason);
                    break;
            }
        }
    }

    /**
     * 取消报修单
     */
    private void cancleMyFix(int fixId, String myReason) {
        // The reply message is shown in both branches, but only a successful result finishes the
        // activity; on failure the user stays here with the typed reason and can try again.
        WPRetrofitManager.builder().getHomeModel().fixCancle(fixId, myReason, new MyCallBack<LineFixListModel>() {
            @Override
            public void successed(LineFixListModel lineFixListModel, Response response) {
                if (lineFixListModel.isSuccess()) {
                    showToast(lineFixListModel.message);
                    ReservationCancleOrderActivity.this.finish();
                } else {
                    showToast(lineFixListModel.message);
                }
            }
        });
    }

    /**
     * 删除报修单
     */
    private void fixMyDelete(int fixId) {
        // Deletes the order by id and finishes the activity when the reply reports success;
        // otherwise it only shows the server message.
        WPRetrofitManager.builder().getHomeModel().fixDelete(fixId, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    ReservationCancleOrderActivity.this.finish();
                    showToast(baseModel.message);
                } else {
                    showToast(baseModel.message);
                }
            }
        });
    }
}
