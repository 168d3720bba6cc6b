/*
 * Lets the user write a share post with text, a label and up to nine pictures, then uploads it.
 * Pictures come from the album selector or the camera through onActivityResult, which updates
 * iamgePaths and refreshes the candidate view. Labels are fetched once while the screen is built;
 * they fill both the popup choices and labelId. Publishing compresses the candidate view's cached
 * images and sends them with the post, and iscanpublish keeps a second request from starting while
 * one is pending. On success the screen closes and a "friendsShare" string event is posted on the
 * default EventBus.
 */
package com.melmelin.xsj_users.activity.Friends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

public class FriendsShareIwanttoshare extends BaseActionBarActivity {
    private Button btnLable;
    LinearLayout container;
    EditText title, content;
    List<String> iamgePaths;                 //保存选中的图片列表
    String imagePath;                       //照相之后返回的路径
    /**
     * Temp file made for the current camera shot; its absolute path is copied into imagePath.
     */
    File mTmpFile;
    PictureCandidateView pictureCandidateView;
    private BubblePopup popupWindow;
    /**
     * Label category passed to getLable; it stays 1 here.
     */
    private int type=1;
    /**
     * Server label objects, in the same order as data, so after getLable index i in one list
     * matches index i in the other.
     */
    private List<LableModel.Label> lableModelList=new ArrayList<>();
    private List<String> data = new ArrayList<>();
    private String lable=null;
    /**
     * Starts at -1 and becomes the first label's id once labels load, or the picked label's id
     * after a popup choice.
     */
    private int labelId=-1;
    private int maxPhoto=9;//最多可选择照片张数
    /**
     * Cleared when a publish request starts and set back in each callback path, so repeated taps
     * cannot stack requests.
     */
    private boolean iscanpublish =true;
    ImageView ivPhoto;
    ImageView ivExpression;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_share_iwantoshare);
        // The title field is not read here: a fixed placeholder title and a fixed label text are
        // sent, so the emptiness check in publicShare can only fail on the content box. Images
        // come from the candidate view's cache list, not from iamgePaths.
        setBackDialogNoImg(this, "爱分享", "取消", "  发布  ", new OnClick() {
            @Override
            public void clicked() {
                publicShare("暂无标题信息", content.getText().toString(), "和谐社区", labelId, getTypedFileArrayByStringList(pictureCandidateView.getCacheIamgePath()));
            }
        });
    }


    @Override
    public void init() {
        title = (EditText) findViewById(R.id.activity_friends_share_iwantoshare_title);
        content = (EditText) findViewById(R.id.activity_friends_share_iwantoshare_content);
        container = (LinearLayout) findViewById(R.id.activity_friends_share_iwantoshare_iamges);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        ivExpression = (ImageView) findViewById(R.id.iv_expression);

        btnLable = (Button) findViewById(R.id.btn_lable);

        // The activity handles these clicks in onClick, which has no case for the expression icon,
        // so tapping it does nothing.
        btnLable.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        ivExpression.setOnClickListener(this);
        // loadData runs from init, so the candidate view and the label request are set up only
        // after the views above are bound.
        loadData();
    }


    @Override
    public void loadData() {
        // The view allows maxPhoto (9) pictures and draws thumbnails at 180 by 180; tapping its
        // add slot opens the same camera/album sheet as the photo icon.
        pictureCandidateView = new PictureCandidateView(this, maxPhoto,
                new PictureCandidateView.MyViewOnClick() {
                    @Override
                    public void onClick() {
                       startPhotoSelector();
                    }

                    @Override
                    public void onDelete(String path) {
                        // Deletions in the view are mirrored into iamgePaths, so the
                        // remaining-count check and the default list passed to the selector stay
                        // in step.
                        iamgePaths.remove(iamgePaths.indexOf(path));
                    }
                }, 180, 180);

        container.addView(pictureCandidateView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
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
                // The popup lists the label texts in data, anchored to the label button; it is
                // kept in popupWindow so the item listener can dismiss it.
                popupWindow = new PopupAboveView<>().showPopwindow(this, data, btnLable, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        lable = data.get(i).toString();
                        // Maps the chosen text back to an id through the first label with equal
                        // content; if none matches, labelId keeps its previous value.
                        for (int j = 0; j < lableModelList.size(); j++) {
                            if(lable.equals(lableModelList.get(j).getContent())){
                                labelId=lableModelList.get(j).getId();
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
     * @param title   标题
     * @param info    内容
     * @param label   分享类型
     * @param labelId 标签id
     * @param imgs    图片（多张）
     */
    private void publicShare(String title, String info, String label, int labelId, TypedFile... imgs) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(info)) {
            // The title is checked first, so with both fields empty the toast asks for the title.
            showToast("请填写" + (TextUtils.isEmpty(title) ? "标题" : "内容"));
        } else {
            // Taps made while a request is pending fall through without any message.
            if(iscanpublish) {
                iscanpublish =false;
                DialogShow.showDialog(this, getString(R.string.dialog_commit_waiting));
                // Not cancelable, so the waiting dialog stays until a callback dismisses it.
                DialogShow.dialog.setCancelable(false);
                WPRetrofitManager.builder().getFriendsModel().addLikeShare(title, info, label, labelId, new MyCallBack<BaseModel>() {
                    @Override
                    public void successed(BaseModel baseModel, Response response) {
                        DialogShow.dismissDialog();
                        // Only the exact code "SUCCESS" counts; any other code shows the server's
                        // message and leaves the screen open for another try.
                        if (baseModel.code.equals("SUCCESS")) {
                            showToast("发送成功");
                            finish();
                            iscanpublish =true;
                            EventBus.getDefault().post("friendsShare");
                        } else {
                            showToast("" + baseModel.message);
                            iscanpublish =true;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        DialogShow.dismissDialog();
                        // The shared callback's default error handling runs before the local
                        // "发布失败" dialog.
                        super.failure(error);
                        GetDialogChangeView.getInstance().setDialogMessage("发布失败", FriendsShareIwanttoshare.this);
                        iscanpublish =true;
                    }
                }, imgs);
            }
        }
    }

    /**
     * maxCount caps how many pictures iamgePaths may hold before the sheet options stop opening
     * anything; REQUEST_IMAGE tags the album selector result.
     */
    int maxCount =9;
    int REQUEST_IMAGE = 1000;
    /**
     * 弹出拍照选择照片
     */
    private void startPhotoSelector() {
        // The theme is switched before the sheet is built, so the sheet is styled with
        // ActionSheetStyleiOS7.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取 消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // Index 0 is "拍照" and index 1 is "相册", following the order of the other-button
                // titles.
                if (index == 1) {
                    int count;
                    if (iamgePaths == null) {
                        count = maxCount;
                    } else {
                        // Example: with 4 pictures held, count is 9 - 4 = 5 and the selector
                        // opens; with 9 held, count is 0 and nothing opens. The selector's limit
                        // is maxPhoto rather than count, and the current pictures go in as
                        // default_list.
                        count = maxCount - iamgePaths.size();
                    }

                    if (count != 0) {
                        Intent intent = new Intent(getBaseContext(), MultiImageSelectorActivity.class);
                        intent.putExtra("show_camera", true);
                        intent.putExtra("max_select_count", maxPhoto);
                        intent.putExtra("select_count_mode", 1);
                        if (getSelectImage() != null && getSelectImage().size() > 0) {
                            intent.putExtra("default_list", getSelectImage());
                        }
                        startActivityForResult(intent, REQUEST_IMAGE);
                    }

                } else if (iamgePaths == null || iamgePaths.size() < maxCount) {
                    // Camera shots count against the same nine places as album pictures.
                    showCameraAction();
                }
            }
        }).show();
    }

    /**
     * Returns a new copy of iamgePaths, or an empty list while none are held, so the result can go
     * straight into the intent extra.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A resultCode of 0 is RESULT_CANCELED, so backing out of the selector leaves the pictures
        // unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode != 0) {
            ArrayList<String> iamgePaths_temp = data.getStringArrayListExtra("select_result");
            //向数组中添加选中的照片
            if (iamgePaths_temp != null) {
                Log.i("tag", "" + iamgePaths_temp.size());
                // The returned list replaces the old one. The old list is cleared first, then
                // refilled in the selector's order without duplicate paths.
                if (iamgePaths != null) {
                    iamgePaths.clear();
                }
                for (String path : iamgePaths_temp) {
                    if (iamgePaths == null) {
                        iamgePaths = new ArrayList<>();
                        Log.i("tag", "iamgePaths集合为 null");
                    }
                    if (!iamgePaths.contains(path)) {
                        iamgePaths.add(path);
                        Log.i("tag", "path: " + path);
                    }
                }
                pictureCandidateView.changeImages(iamgePaths);
            }

        }
        //照相返回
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

    /**
     * 显示拍照页面
     */
    private void showCameraAction() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity gives null when no app can take the picture; in that case only a toast
        // is shown and no temp file is created.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            mTmpFile = FileUtils.createTmpFile(this);
            // The path must be stored before launching, because a request 123 result with
            // RESULT_OK appends imagePath to the list.
            imagePath = mTmpFile.getAbsolutePath();
            // 指定调用相机拍照后照片的储存路径
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, 123);
        } else {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * @param StringList 图片路径泛型集合
     * @return 返回压缩后的 TypedFile 集合
     */
    private TypedFile[] getTypedFileArrayByStringList(List<String> StringList) {
        TypedFile[] picss = null;
        // A null list gives null rather than an empty array. For example, three paths give an
        // array of three compressed files in the same order.
        if (StringList == null) {
            picss = null;
        } else {
            picss = new TypedFile[StringList.size()];
            for (int i = 0; i < StringList.size(); i++) {
                // Each picture is compressed into a new file and sent with the image/jpeg type,
                // whatever its source format.
                TypedFile typedFile = new TypedFile("image/jpeg", ImageCompressHelper.compressnNewImageFile(this, StringList.get(i)));
                picss[i] = typedFile;
            }
        }
        return picss;
    }

    /**
     * 获取标签
     *
     * @param type
     */
    private void getLable(int type) {
        WPRetrofitManager.builder().getHomeModel().getLable(type, new MyCallBack<LableModel>() {
            @Override
            public void successed(LableModel lableModel, Response response) {
                // A response that is not successful changes nothing, so the button text and
                // labelId keep their values.
                if (lableModel.isSuccess()) {
                    if (data != null) {
                        data.clear();
                    }

                    if (lableModel.getResult() != null && lableModel.getResult().size() > 0) {
                        lableModelList = lableModel.getResult();
                        for (LableModel.Label item : lableModelList) {
                            data.add(item.getContent());
                        }
                        // The first label becomes the default, so a post can be sent without
                        // opening the popup.
                        btnLable.setText(data.get(0));
                        labelId=lableModelList.get(0).getId();
                    } else {
                        // With an empty result, data has just been cleared, so the popup offers no
                        // choices and labelId keeps its previous value.
                        GetDialogChangeView.getInstance().setDialogMessage("1", "暂无标签信息", FriendsShareIwanttoshare.this, new MyOnclick() {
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
