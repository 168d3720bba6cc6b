/*
 * Shows one self-recommendation record. init reads the record id from the launching intent, and
 * loadData fetches that record. It then fills the title, content, description, identity, speaker
 * and phone text views and a grid of thumbnail images. Tapping an image opens a zoom viewer over
 * all the thumbnails, starting at the tapped one. The image list is kept in a field so that the
 * click listener reads the list built by the latest successful load.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.model.ServerAddOwnerRecommendModel;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class ServerAddOwnerZiJanDetailActivity extends BaseActionBarActivity {

    @Bind(R.id.tv_zijian_detail_title)
    TextView tvName;
    @Bind(R.id.tv_zijian_detail_content)
    TextView tvContetn;
    @Bind(R.id.tv_zijian_detail_people)
    TextView tvIntroduce;
    @Bind(R.id.gv_zijian_detail_title)
    MultiImageView gridView;
    @Bind(R.id.tv_zijian_detail_people_name)
    TextView tvContact;
    @Bind(R.id.tv_zijian_detail_people_phone)
    TextView tvContactPhone;
    @Bind(R.id.tv_pic)
    TextView tvPic;
    @Bind(R.id.tv_zijian_detail_people_worker)
    TextView tvType;

    private int id;
    private List<ImageModel> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_add_owner_zi_jan_detail);
        setMiddleName("自荐详情", true);
    }

    @Override
    public void init() {
        // If the extra is missing the id is -1, and that value is still sent to the detail
        // request.
        id = getIntent().getIntExtra("id", -1);
        loadData();
    }

    @Override
    public void loadData() {
        // The dialog is dismissed in the success callback whatever the result flag says.
        DialogShow.showDialog(this, "加载中...");
        WPRetrofitManager.builder().getHomeModel().historyRecommendRecordDetail(id, new MyCallBack<ServerAddOwnerRecommendModel>() {
            @Override
            public void successed(ServerAddOwnerRecommendModel serverAddOwnerRecommendModel, Response response) {
                DialogShow.dismissDialog();
                // When the result flag is false, nothing is filled in and the views keep their
                // layout defaults.
                if (serverAddOwnerRecommendModel.isSuccess()) {
                    tvIntroduce.setText(TextFormat.loadTextFormat(serverAddOwnerRecommendModel.result.description));
                    tvType.setText(TextFormat.loadTextFormat(serverAddOwnerRecommendModel.result.identitystr));
                    tvContetn.setText(TextFormat.loadTextFormat(serverAddOwnerRecommendModel.result.content));
                    tvName.setText(TextFormat.loadTextFormat(serverAddOwnerRecommendModel.result.title));
                    // The speaker and phone labels are prefixed outside loadTextFormat, so the
                    // label text appears whatever that call returns.
                    tvContact.setText("演讲人："+TextFormat.loadTextFormat(serverAddOwnerRecommendModel.result.name));
                    tvContactPhone.setText("联系电话："+TextFormat.loadTextFormat(serverAddOwnerRecommendModel.result.phone));
                    // A new list is built on each load. When imgs is null or empty it stays empty,
                    // and the grid gets an empty list rather than null.
                    imageList = new ArrayList<>();
                    if (serverAddOwnerRecommendModel.result.imgs != null && serverAddOwnerRecommendModel.result.imgs.size() > 0) {
                        for (int i = 0; i < serverAddOwnerRecommendModel.result.imgs.size(); i++) {
                            ImageModel imageModel = new ImageModel();
                            // Only the thumbnail path is kept, so both the grid and the zoom
                            // viewer use thumbnails.
                            imageModel.setImgPath(serverAddOwnerRecommendModel.result.imgs.get(i).imgPathThumbnail);
                            imageList.add(imageModel);
                        }
                    }
                    gridView.setList(imageList);
                    gridView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The viewer list is rebuilt from imageList on each tap, one entry per
                            // image in the same order, so position picks the tapped image. For
                            // example, tapping the third of four images opens index 2 of a
                            // four-entry list.
                            ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
                            for (ImageModel imageModel : imageList) {
                                ImageInfo info = new ImageInfo();
                                info.url = imageModel.getImgPath();
                                info.width = 0;
                                info.height = 0;
                                list.add(info);
                            }
                            ImageZoomHelper.statZoomPhoto(position, list, ServerAddOwnerZiJanDetailActivity.this);
                        }

                    });
                }
            }
        });
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }
}
