/*
 * Lets the user write a neighbour-help task with a title, content, reward, a label taken from a
 * server list, and pictures. init binds the views, adds a PictureCandidateView and then calls
 * loadData, which fetches the labels and preselects the first one. Pictures come from the album
 * selector or the camera, and both return through onActivityResult into iamgePaths, which is then
 * pushed to the candidate view. The action bar's publish button compresses the candidate view's
 * cached paths into JPEG TypedFiles and passes them to public_help. public_help posts the task,
 * with iscanpublish allowing only one request in flight at a time.
 */
package com.melmelin.xsj_users.activity.Friends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Description:邻里帮忙布置任务
 */
public class FriendsHelpPublictask extends BaseActionBarActivity {
    //选择图片
    ImageView ivPhoto;
    Button public_help;
    Button btnLable;
    /**
     * 请求标题
     */
    EditText title;
    /**
     * 请求内容
     */
    EditText content;
    /**
     * 酬劳
     */
    EditText reward;

    /**
     * 图片容器
     */

    LinearLayout iamgeContainer;
    /**
     * Publishing uploads the paths returned by this view's getCacheIamgePath, not the contents of
     * iamgePaths, so both must be kept in step through changeImages and onDelete.
     */
    PictureCandidateView pictureCandidateView;
    /**
     * 图片地址集合
     */
    List<String> iamgePaths;

    /**
     * 标签弹出框
     */
    private BubblePopup popupWindow;
    //获得标签类型
    private int type = 2;
    //标签集合
    private List<LableModel.Label> lableModelList = new ArrayList<LableModel.Label>();
    //标签内容集合
    private List<String> data = new ArrayList<String>();
    //标签内容
    private String lable = null;
    //标签id
    private int labelId = -1;
    /**
     * 拍照图片的路径
     */
    String imagePath;
    /**
     * 图片最大数字
     */
    private int maxPhoto = 9;

    //发布
    private boolean iscanpublish = true;
    /**
     * Compared against iamgePaths.size(), with a null list counting as zero, to decide whether the
     * album or camera may open; maxPhoto is the separate limit given to the selector and the
     * candidate view.
     */
    int maxCount = 9;
    /**
     * 图片选择器
     */
    int REQUEST_IMAGE = 1000;
    /**
     * Only returned by getPage; nothing in this class changes it.
     */
    int page = 1;

    /**
     * The camera writes its picture into this temp file, and its absolute path is kept in
     * imagePath for the camera branch of onActivityResult.
     */
    File mTmpFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_help_publictask);
        // The click callback reads every field at click time. labelId stays -1 unless labels have
        // loaded or one was picked.
        setBackDialogNoImg(this, "发任务", "取消", "  发布  ", new OnClick() {
            @Override
            public void clicked() {
                // Every cached image is compressed into a new file here, before public_help checks
                // the text fields, so an incomplete form still pays for compression.
                public_help(
                        title.getText().toString(),
                        content.getText().toString(),
                        reward.getText().toString(),
                        labelId,
                        getTypedFileArrayByStringList(pictureCandidateView.getCacheIamgePath())
                );

            }
        });
    }

    @Override
    public void init() {
        public_help = (Button) findViewById(R.id.activity_friends_help_publictack_public_help);
        btnLable = (Button) findViewById(R.id.btn_lable);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        public_help.setOnClickListener(this);
        btnLable.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        title = (EditText) findViewById(R.id.activity_friends_help_publictack_title);
        content = (EditText) findViewById(R.id.activity_friends_help_publictack_request);
        reward = (EditText) findViewById(R.id.activity_friends_help_publictack_reward);
        iamgeContainer = (LinearLayout) findViewById(R.id.activity_friends_help_publictack_iamges);

        // Tapping the add tile opens the same camera/album sheet as ivPhoto. Deleting a tile
        // removes that path from iamgePaths so the remaining-slot count stays right.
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
        iamgeContainer.addView(pictureCandidateView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        // Labels are requested only after btnLable is bound, because the label callback writes the
        // first label's text onto it.
        loadData();
    }

    @Override
    public void loadData() {
        getLable(type);


    }

    @Override
    public void setData() {

    }

    /**
     * 图片选择器
     */
    private void startPhotoSelector() {
        // The theme is set before the builder runs so the sheet is inflated with this style.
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
                        // Buttons are indexed in setOtherButtonTitles order, so index 1 is the
                        // album ("相册") and index 0 the camera ("拍照").
                        if (index == 1) {
                            int count;
                            if (iamgePaths == null) {
                                count = maxCount;
                            } else {
                                count = maxCount - iamgePaths.size();
                            }
                            // count is the number of free slots; for example, with 9 paths already
                            // picked it is 0 and nothing opens. The selector itself still receives
                            // maxPhoto plus the current picks as default_list, not count.
                            if (count != 0) {
                                Intent intent = new Intent(getBaseContext(), MultiImageSelectorActivity.class);
                                // 是否显示调用相机拍照
                                intent.putExtra("show_camera", false);
                                // 最大图片选择数量
                                intent.putExtra("max_select_count", maxPhoto);
                                // 设置模式为多选
                                intent.putExtra("select_count_mode", 1);
                                if (getSelectImage() != null && getSelectImage().size() > 0) {
                                    // 默认选择图片,回填选项(支持String ArrayList)
                                    intent.putExtra("default_list", getSelectImage());
                                }
                                startActivityForResult(intent, REQUEST_IMAGE);
                            }

                        } else if (iamgePaths == null || iamgePaths.size() < maxCount) {
                            // Camera shots count against the same nine places as album pictures.
                            showCameraAction();
                        }
                    }
                })
                .show();
    }

    /**
     * 得到图片路径
     *
     * @return
     */
    private ArrayList<String> getSelectImage() {
        // Returns a fresh ArrayList, empty when iamgePaths is null, because the intent extra needs
        // a String ArrayList.
        ArrayList<String> strings = new ArrayList<>();
        if (iamgePaths != null)
            for (String p : iamgePaths) {
                strings.add(p);
            }
        return strings;
    }


    /**
     * Shows a toast instead when no activity can handle ACTION_IMAGE_CAPTURE. Otherwise it starts
     * the camera with request code 123, the code that onActivityResult matches for camera results.
     */
    private void showCameraAction() {
        // define intent
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 是否有摄像头设备
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            mTmpFile = FileUtils.createTmpFile(this);
            // The camera branch of onActivityResult adds this saved path and never reads the
            // returned intent, so the path must be recorded before launching.
            imagePath = mTmpFile.getAbsolutePath();//图片地址
            Log.i("tag", "路径:" + imagePath);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, 123);
        } else {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 将list的图片地址压缩后转化为文件数组
     *
     * @param StringList 图片地址的集合
     * @return 文件数组对象
     */
    private TypedFile[] getTypedFileArrayByStringList(List<String> StringList) {
        // A null list yields a null array. Otherwise each path is compressed into a new file and
        // wrapped as image/jpeg in the same order, so three paths give a three-element array.
        TypedFile[] picss;
        if (StringList == null) {
            picss = null;
        } else {
            picss = new TypedFile[StringList.size()];
            for (int i = 0; i < StringList.size(); i++) {
                TypedFile typedFile = new TypedFile("image/jpeg", ImageCompressHelper.compressnNewImageFile(FriendsHelpPublictask.this, StringList.get(i)));
                picss[i] = typedFile;
            }
        }
        return picss;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is treated as a selection.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode != RESULT_CANCELED) {
                ArrayList<String> iamgePaths_temp = data.getStringArrayListExtra("select_result");

                // Paths no longer selected are dropped and new ones merged into iamgePaths. Paths
                // already present are skipped, so the default_list picks that come back are not
                // added twice.
                if (iamgePaths_temp != null) {
                    if (iamgePaths != null) {
                        iamgePaths.retainAll(iamgePaths_temp);
                    }
                    for (String path : iamgePaths_temp
                            ) {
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
        }
        // Camera results count only on RESULT_OK, and the shot's path is appended without a
        // duplicate check.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                if (iamgePaths == null) {
                    iamgePaths = new ArrayList<>();
                }
                iamgePaths.add(imagePath);
                pictureCandidateView.changeImages(iamgePaths);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the views given this listener in init.
        switch (v.getId()) {
            case R.id.iv_photo:
                startPhotoSelector();
                break;
            case R.id.btn_lable:
                // The popup lists the label strings in data. Picking one maps the text back to an
                // id by taking the first entry in lableModelList with equal content, so if two
                // labels share a text the earlier id wins.
                popupWindow = new PopupAboveView<LableModel.Label>().showPopwindow(FriendsHelpPublictask.this, data, btnLable, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        lable = data.get(position);
                        for (int i = 0; i < lableModelList.size(); i++) {
                            if (lable.equals(lableModelList.get(i).getContent())) {
                                labelId = lableModelList.get(i).getId();
                                break;
                            }
                        }
                        btnLable.setText(lable);
                        popupWindow.dismiss();
                    }
                });
                break;

        }
    }

    /**
     * Needs title, content and reward all non-empty, otherwise it shows a prompt. iscanpublish is
     * cleared before the request and set again in every callback path, so repeated taps send only
     * one request; the waiting dialog is made non-cancelable for the same span.
     */
    private void public_help(String title, String content, String reward, int labelId, TypedFile... imgs) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(reward)) {

            if (iscanpublish) {
                iscanpublish = false;
                DialogShow.showDialog(this, getString(R.string.dialog_commit_waiting));
                DialogShow.dialog.setCancelable(false);
                WPRetrofitManager.builder().getFriendsModel().addNeighborHelp(title, content, reward, labelId, new MyCallBack<BaseModel>() {
                    @Override
                    public void successed(BaseModel baseModel, Response response) {
                        DialogShow.dismissDialog();
                        // On success the form is cleared and the screen finished, and the string
                        // "friendsHelp" is posted on the default EventBus for any subscriber.
                        if (baseModel.isSuccess()) {
                            showToast("发布成功");
                            clearView();
                            finish();
                            iscanpublish = true;
                            EventBus.getDefault().post("friendsHelp");
                        } else {
                            showToast(baseModel.message);
                            iscanpublish = true;
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        DialogShow.dismissDialog();

                        // The progress dialog is dismissed before the base failure handling runs,
                        // and the "发布失败" dialog is shown afterwards.
                        super.failure(error);
                        GetDialogChangeView.getInstance().setDialogMessage("发布失败", FriendsHelpPublictask.this);
                        iscanpublish = true;


                    }
                }, imgs);
            }
        } else {
            showToast("请填写信息!");
        }

    }

    /**
     * Empties the three text fields and the candidate view; iamgePaths and the chosen label are
     * left as they are.
     */
    private void clearView() {
        reward.setText("");
        title.setText("");
        content.setText("");
        pictureCandidateView.clear();
    }

    int getPage() {
        return page;
    }

    //获得标签
    private void getLable(int type) {
        // A non-success response leaves data and lableModelList untouched, and no failure handler
        // is overridden. On success the display list is rebuilt from the result, so btnLable and
        // labelId always start at the first returned label.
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
                        btnLable.setText(data.get(0));
                        labelId = lableModelList.get(0).getId();
                    } else {
                        // An empty or null result shows a one-button dialog that only closes
                        // itself, which leaves labelId unchanged.
                        GetDialogChangeView.getInstance().setDialogMessage("1", "暂无标签信息", FriendsHelpPublictask.this, new MyOnclick() {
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
