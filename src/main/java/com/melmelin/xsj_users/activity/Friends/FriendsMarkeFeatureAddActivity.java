/*
 * Collects a flea-market listing and sends it to the server: title, description, price, a buy or
 * sell choice, one label from a server list and up to nine pictures. init finds the views, adds a
 * PictureCandidateView for the pictures and starts the label request; the label button then picks
 * from the loaded list, keeping labelId in step with the visible text. Pictures arrive through
 * onActivityResult from either the camera or a multi-image selector and are tracked in iamgePaths.
 * The publish action compresses the picture files and calls addRecommend, which validates the
 * text, blocks repeat submits with iscanpublish and, on success, posts "friendsMarket" through
 * EventBus and closes.
 */
package com.melmelin.xsj_users.activity.Friends;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.flyco.dialog.widget.popup.BubblePopup;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.ImageCompressHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.LableModel;
import com.melmelin.xsj_users.myView.PictureCandidateView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.MyOnclick;
import com.melmelin.xsj_users.unitview.PopupAboveView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class FriendsMarkeFeatureAddActivity extends BaseActionBarActivity {


    /**
     * Label chooser returned by PopupAboveView; kept so its item listener can dismiss it.
     */
    private BubblePopup popupWindow;
    EditText title, content, reward;
    LinearLayout iamgeContainer;//包裹图片的容器
    TextView tvBuy, tvSell;//求购,售卖
    private String price;
    /**
     * Label category requested from the server in getLable.
     */
    private int type = 3;
    /**
     * lableModelList and data are parallel: data holds the display text of each label in the same
     * order.
     */
    private List<LableModel.Label> lableModelList = new ArrayList<>();
    private List<String> data = new ArrayList<>();
    private String lable = null;
    /**
     * Stays -1 until getLable loads a non-empty list and preselects its first entry; an empty list
     * leaves it unchanged.
     */
    private int labelId = -1;//数据的标签id
    private int maxPhoto = 9;//最大的选择图片数量
    /**
     * Cleared while a publish request is in flight and set again in every callback path, so extra
     * taps on publish send nothing.
     */
    private boolean iscanpublish = true;//是否能点击发布按钮
    /**
     * 1 for a buy request, 0 for selling; the rb_buy and rb_sell clicks switch it and the button
     * styles together.
     */
    private int shareType = 1;//售卖或者求买

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_market_add);
        setBackDialogNoImg(this, "跳蚤市场", "取消", "  发布  ", new OnClick() {
            @Override
            public void clicked() {
                // All arguments, including the compressed files for every cached picture, are
                // built before addRecommend checks the text fields.
                addRecommend(title.getText().toString(),content.getText().toString(),reward.getText().toString(),
                        shareType,labelId,getTypedFileArrayByStringList(pictureCandidateView.getCacheIamgePath()));
            }
        });
    }

    @Override
    public void init() {
        btnLable = (Button) findViewById(R.id.btn_lable);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        btnLable.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        title = (EditText) findViewById(R.id.activity_friends_help_publictack_title);
        content = (EditText) findViewById(R.id.activity_friends_help_publictack_request);
        reward = (EditText) findViewById(R.id.activity_friends_help_publictack_reward);
        iamgeContainer = (LinearLayout) findViewById(R.id.activity_friends_help_publictack_iamges);
        tvSell = (TextView) findViewById(R.id.rb_sell);
        tvSell.setOnClickListener(this);
        tvBuy = (TextView) findViewById(R.id.rb_buy);
        tvBuy.setOnClickListener(this);

        findViewById(R.id.rl_reward).setVisibility(View.VISIBLE);
        // Limited to maxPhoto pictures drawn at 180 by 180; tapping it opens the same
        // camera-or-album sheet as ivPhoto, and deleting a picture removes its path from
        // iamgePaths so the free-place count used by startPhotoSelector stays right.
        pictureCandidateView = new PictureCandidateView(getBaseContext(), maxPhoto, new PictureCandidateView.MyViewOnClick() {
            @Override
            public void onClick() {
                startPhotoSelector();
            }

            @Override
            public void onDelete(String path) {
                iamgePaths.remove(iamgePaths.indexOf(path));
            }
        }, 180, 180);
        iamgeContainer.addView(pictureCandidateView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Labels are requested only after btnLable exists, because the response writes the first
        // label into it.
        loadData();
    }

    @Override
    public void loadData() {
        getLable(type);
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                startPhotoSelector();
                break;
            case R.id.btn_lable:
                // Shows the loaded label texts above btnLable; if labels have not arrived yet,
                // data is still empty.
                popupWindow = new PopupAboveView<String>().showPopwindow(this, data, btnLable, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        lable = data.get(i);
                        // Maps the chosen text back to its id through the first label with equal
                        // content, so with duplicate texts the earlier label's id is used.
                        for (int k = 0; k < lableModelList.size(); k++) {
                            if (lable.equals(lableModelList.get(k).getContent())) {
                                labelId = lableModelList.get(k).getId();
                                break;
                            }
                        }
                        btnLable.setText(lable);
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.rb_buy:
                // Tapping the already active button does nothing; otherwise the active one gets
                // the filled style and white text and the other the bordered grey style.
                if (shareType != 1) {
                    shareType = 1;
                    tvBuy.setBackgroundResource(R.drawable.shape_frame_rectangle_solid_ffae00);
                    tvBuy.setTextColor(getResources().getColor(R.color.white));
                    tvSell.setBackgroundResource(R.drawable.shape_frame_rectangle_border_c0c0c0);
                    tvSell.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                }
                break;
            case R.id.rb_sell:
                // Same swap for selling, setting shareType to 0.
                if (shareType != 0) {
                    shareType = 0;
                    tvSell.setBackgroundResource(R.drawable.shape_frame_rectangle_solid_ffae00);
                    tvSell.setTextColor(getResources().getColor(R.color.white));
                    tvBuy.setBackgroundResource(R.drawable.shape_frame_rectangle_border_c0c0c0);
                    tvBuy.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                }
                break;
        }
    }


    /**
     * Paths of the chosen pictures; null until the first picture arrives from the camera or the
     * selector.
     */
    List<String> iamgePaths;
    PictureCandidateView pictureCandidateView;
    Button btnLable;
    ImageView ivPhoto;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selector results replace iamgePaths, and repeated paths are skipped. This matters
        // because the selector is opened with the current selection preloaded and returns the
        // whole selection.
        if (requestCode == REQUEST_IMAGE && resultCode != Activity.RESULT_CANCELED) {
            // 获取返回的图片列表
            List<String> iamgePaths_temp = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            // A missing result list leaves the previous pictures as they were.
            if (iamgePaths_temp != null) {
                iamgePaths = new ArrayList<>();
                for (String path : iamgePaths_temp) {
                    if (iamgePaths == null) {
                        iamgePaths = new ArrayList<>();
                    }
                    if (!iamgePaths.contains(path)) {
                        iamgePaths.add(path);
                    }
                }
                pictureCandidateView.changeImages(iamgePaths);
            }
        }
        // Camera result: request code 123 comes from showCameraAction and -1 is
        // Activity.RESULT_OK; the photo was written to imagePath, so that path is appended to the
        // current pictures.
        if (requestCode == 123 && resultCode == -1) {
            if (iamgePaths == null) {
                iamgePaths = new ArrayList<>();
            }
            iamgePaths.add(imagePath);
            pictureCandidateView.changeImages(iamgePaths);
        }
    }

    /**
     * Total picture places checked before opening the selector or the camera.
     */
    int maxCount = 9; // 最大图片选择次数，int型
    int REQUEST_IMAGE = 1000; // 请求码，返回时识别
    /**
     * Camera output file and its path, set just before the camera starts and read back in
     * onActivityResult.
     */
    File mTmpFile;
    String imagePath;

    /**
     * 选择相机
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app able to take the picture, only a toast is shown and no file is created.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            mTmpFile = FileUtils.createTmpFile(this);
            imagePath = mTmpFile.getAbsolutePath();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, 123);
        } else {
            Toast.makeText(this, R.string.msg_no_camera,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开图片选择器
     */
    private void startPhotoSelector() {
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取 消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Other-button index 0 is 拍照 (camera) and 1 is 相册 (album), in the order
                        // passed to setOtherButtonTitles.
                        if (index == 1) {
                            // num only stops the album from opening when all places are used: with
                            // three pictures it is 6, with nine it is 0 and the tap does nothing.
                            // The selector itself gets maxPhoto as its limit along with the
                            // current pictures preselected.
                            int num;
                            if (iamgePaths == null) {
                                num = maxCount;
                            } else {
                                num = maxCount - iamgePaths.size();
                            }

                            if (num == 0) {
                                return;
                            }

                            // 通过指定参数启动图片选择器
                            Intent intent = new Intent(getBaseContext(), MultiImageSelectorActivity.class);
                            // 是否显示调用相机拍照
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                            // 最大图片选择数量
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxPhoto);
                            // 选择模式
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);//选择多张 MODE_MULTI，选择单张 MODE_SINGLE。
                            // 给选择器指定已经选择的图片
                            if (getSelectImage() != null && getSelectImage().size() > 0) {
                                intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, getSelectImage());
                                // 默认选择图片,回填选项，此项可选
                            }
                            startActivityForResult(intent, REQUEST_IMAGE);

                        } else if (iamgePaths == null || iamgePaths.size() < maxCount) {
                            // Camera shots count against the same nine places as album pictures.
                            showCameraAction();
                        }
                    }
                }).show();
    }

    /**
     * Returns a new ArrayList copy of iamgePaths, empty when there are none, so callers never get
     * null and changes to the copy do not touch iamgePaths.
     */
    private ArrayList<String> getSelectImage() {
        ArrayList<String> strings = new ArrayList<>();

        if (iamgePaths != null) {
            for (String s : iamgePaths) {
                strings.add(s);
            }
        }

        return strings;
    }

    /**
     * 加入到跳蚤市场
     *
     * @param title     标题
     * @param content   内容
     * @param price     价格
     * @param shareType 分享类型(0：售卖1：求买)
     * @param labelId   标签Id
     * @param imgs      图片转化
     */
    private void addRecommend(String title, String content, String price, Integer shareType, int labelId, TypedFile[] imgs) {
        // Any empty title, content or price only shows a toast; pictures and label are not
        // checked.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(price)) {
            showToast("请填写信息!");
        } else {
            // A second tap while a request is pending falls through without effect.
            if (iscanpublish) {
                iscanpublish = false;
                DialogShow.showDialog(this, getString(R.string.dialog_commit_waiting));
                // The waiting dialog cannot be dismissed by the user, so it stays until a callback
                // closes it.
                DialogShow.dialog.setCancelable(false);
                WPRetrofitManager.builder().getFriendsModel().addOwnersMarket(title, content, price, shareType, labelId, new MyCallBack<BaseModel>() {
                    @Override
                    public void successed(BaseModel baseModel, Response response) {
                        DialogShow.dismissDialog();
                        if (baseModel.isSuccess()) {
                            showToast("发布成功!");
                            // The screen is closed first, then the plain string "friendsMarket" is
                            // posted to EventBus subscribers of String events.
                            finish();
                            iscanpublish = true;
                            EventBus.getDefault().post("friendsMarket");
                        } else {
                            showToast(baseModel.message);
                            iscanpublish = true;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        DialogShow.dismissDialog();
                        // On failure the dialog is closed, the base MyCallBack handling runs and
                        // publishing is allowed again.
                        super.failure(error);
                        iscanpublish = true;
                    }
                }, imgs);
            }
        }
    }

    // 图片转化
    private TypedFile[] getTypedFileArrayByStringList(List<String> StringList) {
        TypedFile[] picss;
        if (StringList == null) {
            picss = null;
        } else {
            picss = new TypedFile[StringList.size()];
            for (int i = 0; i < StringList.size(); i++) {
                TypedFile typedFile = new TypedFile("image/jpeg", ImageCompressHelper.compressnNewImageFile(this, StringList.get(i)));
                picss[i] = typedFile;
            }
        }
        return picss;
    }

    //获取标签
    private void getLable(int type) {
        // Only a successful response touches the lists. A non-empty result replaces
        // lableModelList, rebuilds data from its contents and preselects the first label in
        // labelId and btnLable; an empty result keeps the previous labelId and shows a notice
        // dialog whose button just closes it.
        WPRetrofitManager.builder().getHomeModel().getLable(type, new MyCallBack<LableModel>() {
            @Override
            public void successed(LableModel lableModel, Response response) {
                if (lableModel.isSuccess()) {
                    if (data != null) {
                        data.clear();
                    }
                    if (lableModel.getResult() != null && lableModel.getResult().size() > 0) {
                        lableModelList = lableModel.getResult();
                        for (LableModel.Label item : lableModelList) {
                            data.add(item.getContent());
                        }
                        labelId = lableModelList.get(0).getId();
                        btnLable.setText(data.get(0));
                    } else {
                        GetDialogChangeView.getInstance().setDialogMessage("1", "暂无标签信息", FriendsMarkeFeatureAddActivity.this, new MyOnclick() {
                            @Override
                            public void click() {
                                GetDialogChangeView.getInstance().DialogCancle();
                            }
                        });
                    }
                }
            }
        });
    }

}
