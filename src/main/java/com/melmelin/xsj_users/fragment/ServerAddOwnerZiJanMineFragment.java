/*
 * Collects a self-recommendation form (topic, content, introduction, identity, name, phone) plus
 * up to eight images, and submits it in one upload. The images come from the camera or a
 * multi-image selector. Both flows return through onActivityResult, which updates imagePaths, the
 * shared list of chosen file paths, and redraws PictureCandidateView. On the submit button,
 * onClick validates the fields in a fixed order and turns imagePaths into typed files for upfiles.
 * On success, upfiles opens the detail screen with the new record's id and finishes the host
 * activity. iscanpublish stays false while a request is in flight, so repeated taps send only one
 * upload.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.StringUtils;

import com.baoyz.actionsheet.ActionSheet;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.ServerAddOwnerZiJanDetailActivity;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.myView.PictureCandidateView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.EditWatcher;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.ImageScrollGridView;
import com.melmelin.xsj_users.unitview.MyOnclick;
import com.melmelin.xsj_users.unitview.ScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ServerAddOwnerZiJanMineFragment extends BaseFragment {

    private View view;
    private Button tvRefer;
    private EditText etTitle;
    private EditText etContent;
    private EditText etIntroduce;
    private EditText etName;
    private EditText etPhone;
    /**
     * These three fields are filled by ButterKnife.bind in onCreateView; the other views are found
     * by findViewById in initUI.
     */
    @Bind(R.id.et_zijain_type)
    EditText etType;
    @Bind(R.id.tv_zijian_content_nummber)
    TextView tvNummber;
    @Bind(R.id.tv_zijian_introduce_nummber)
    TextView tvIntroduceNummber;
    private String strTitle = "";
    private String strContent = "";
    private String strIntroduce = "";
    private String strName = "";
    private String strPhone = "";
    private String strType = "";
    private ScrollGridView gvImg;
    private List<Bitmap> listImg;
    /**
     * Request code for the gallery selector result; the camera flow uses the literal 123 instead.
     */
    private int REQUEST_IMAGE = 1000;
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Cap on images. It is given to PictureCandidateView and used to work out how many more the
     * gallery may add.
     */
    private int maxCount = 8;
    private LinearLayout container;
    private PictureCandidateView pictureCandidateView;
    /**
     * Copy of imagePaths last handed to the selector by getSelectImage; onDelete removes deleted
     * paths from it as well.
     */
    private ArrayList<String> strings;
    /**
     * Path of the temp file the camera writes to. It is set before the camera starts so the result
     * for request code 123 can append it.
     */
    private String imagePath;
    private File mTmpFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_server_add_owner_zi_jan_mine, container, false);
        // Binding must come before initUI, because initUI passes the bound counter TextViews to
        // EditWatcher.
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    protected void initUI() {
        tvRefer = (Button) view.findViewById(R.id.tv_zijain_refer);
        etTitle = (EditText) view.findViewById(R.id.et_zijian_title);
        etContent = (EditText) view.findViewById(R.id.et_zijian_content);
        etIntroduce = (EditText) view.findViewById(R.id.et_zijian_introduce);
        etName = (EditText) view.findViewById(R.id.et_zijain_name);
        etPhone = (EditText) view.findViewById(R.id.et_zijain_phone);
        tvRefer.setOnClickListener(this);
        container = (LinearLayout) view.findViewById(R.id.activity_server_goods_release_add_images);
        // The candidate view's add callback opens the camera/album choice. Its delete callback
        // removes the path from imagePaths and from strings, so the next selector launch no longer
        // preselects it.
        pictureCandidateView = new PictureCandidateView(getActivity(), maxCount,
                new PictureCandidateView.MyViewOnClick() {
                    @Override
                    public void onClick() {
                        startPhotoSelector();
                    }

                    @Override
                    public void onDelete(String path) {
                        imagePaths.remove(path);
                        if (strings != null) {
                            strings.remove(path);
                        }
                    }
                }, 200, 200);
        container.addView(pictureCandidateView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Replaces the list created by the field initializer, so each fresh view starts with no
        // images.
        imagePaths = new ArrayList<>();
        listImg = new ArrayList<>();
        // Ties the introduction and content fields to their counter TextViews, each with 100 as
        // the argument.
        EditWatcher.getInstance().setWatcher(etIntroduce, tvIntroduceNummber, 100);
        EditWatcher.getInstance().setWatcher(etContent, tvNummber, 100);
    }

    /**
     * Creates a new listImg and hooks gvImg up through ImageScrollGridView. Its add click starts
     * the returned intent with REQUEST_IMAGE, so the result lands in the same branch of
     * onActivityResult as the album flow.
     */
    private void gridViewSetOnclickListner() {
        listImg = new ArrayList<>();
        ImageScrollGridView.getInstance().setImageView(listImg, gvImg, new MyOnclick() {
            @Override
            public void click() {
                startActivityForResult(ImageScrollGridView.getInstance().getIntent(), REQUEST_IMAGE);
            }
        }, 8);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setData() {
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled; initUI registers this fragment as its click listener.
        switch (v.getId()) {
            case R.id.tv_zijain_refer:
                strTitle = etTitle.getText().toString().trim();
                strContent = etContent.getText().toString().trim();
                strIntroduce = etIntroduce.getText().toString().trim();
                strName = etName.getText().toString().trim();
                strPhone = etPhone.getText().toString().trim();
                strType = etType.getText().toString().trim();
                // Checks run in the order topic, content, introduction, identity, name, phone, and
                // only the first empty one gets a toast. For example, a filled topic with blank
                // content shows only the content prompt and nothing is sent.
                if (TextFormat.isEmpty(strTitle)) {
                    showToast("请输入话题");
                } else if (TextFormat.isEmpty(strContent)) {
                    showToast("请输入内容");
                } else if (TextFormat.isEmpty(strIntroduce)) {
                    showToast("请输入个人介绍");
                } else if (TextFormat.isEmpty(strType)) {
                    showToast("请输入身份");
                } else if (TextFormat.isEmpty(strName)) {
                    showToast("请输入姓名");
                } else if (TextFormat.isEmpty(strPhone)) {
                    showToast("请输入电话号码");
                } else {
                    lastTime = currentTime;
                    // The array matches imagePaths in size and order; with no images chosen an
                    // empty array is passed and the text is still uploaded.
                    TypedFile[] typedFiles = new TypedFile[imagePaths.size()];
                    for (int i = 0; i < imagePaths.size(); i++) {
                        // Every file is sent as image/jpeg, whatever the extension of the chosen
                        // path.
                        TypedFile typedFile = new TypedFile("image/jpeg", new File(imagePaths.get(i)));
                        typedFiles[i] = typedFile;
                    }
                    upfiles(typedFiles);
                }
                break;
        }
    }

    /**
     * Submission guard: set false when a request starts, and set true again in each callback path.
     */
    private boolean iscanpublish = true;
    List<TypedFile> list;

    private void upfiles(TypedFile...typedFiles) {
        // A tap while a request is pending falls through here without doing anything.
        if (iscanpublish) {
            iscanpublish = false;
            DialogShow.showDialog(getActivity(), "正在提交，请稍候...");
            // The progress dialog cannot be dismissed, so the user stays on it until a callback
            // closes it.
            DialogShow.dialog.setCancelable(false);
            // Argument order is identity, topic, content, name, phone, introduction, followed by
            // the callback and then the image files.
            WPRetrofitManager.builder().getHomeModel().uploadRecommendMyself(strType,strTitle,strContent,strName,strPhone,strIntroduce, new MyCallBack<BaseModel>() {
                @Override
                public void failure(RetrofitError error) {
                    DialogShow.dismissDialog();
                    showToast("网络获取失败");
                    iscanpublish = true;
                }

                @Override
                public void successed(BaseModel baseModel, Response response) {
                    // Only the code "SUCCESS" counts as success. Any other code shows the server's
                    // message and re-enables submitting.
                    if (baseModel.code.equals("SUCCESS")) {
                        DialogShow.dismissDialog();
                        // The server message is read as the new record's id. An empty or
                        // non-numeric message leaves it at -1; for example "42" gives 42 and "ok"
                        // gives -1.
                        int id = -1;
                        if (!StringUtils.isEmpty(baseModel.message)) {
                            try {
                                id = Integer.parseInt(baseModel.message);
                            } catch (NumberFormatException localNumberFormatException) {
                            }
                        }
                        ServerAddOwnerZiJanMineFragment.this.startActivity(new Intent().putExtra("id", id).setClass(
                                ServerAddOwnerZiJanMineFragment.this.getActivity(), ServerAddOwnerZiJanDetailActivity.class));
                        // Finishing the host activity after starting the detail screen takes the
                        // filled form off the back stack.
                        getActivity().finish();
                        iscanpublish = true;
                    } else {
                        DialogShow.dismissDialog();
                        showToast(baseModel.message);
                        iscanpublish = true;
                    }
                }

            }, typedFiles);
        }
    }

    private void startPhotoSelector() {
        // The theme is set on the activity before the sheet is built, so the sheet is created
        // under the iOS7-style ActionSheet theme.
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取 消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onDismiss(ActionSheet actionSheet,
                                          boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet,
                                                   int index) {
                        // Button indexes follow the order given to setOtherButtonTitles: 0 is the
                        // camera ("拍照") and 1 is the album ("相册").
                        int num;
                        if (index == 1) {
                            if (imagePaths == null) {
                                num = maxCount;
                            } else {
                                // Remaining slots, e.g. maxCount 8 minus 3 chosen gives 5. When
                                // all 8 are used, the album is not opened at all.
                                num = maxCount - imagePaths.size();
                            }
                            if (num == 0) {
                                return;
                            }

                            //开启相册选择多张图片
                            Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                            // whether show camera
                            intent.putExtra("show_camera", true);
                            // max select image amount
                            intent.putExtra("max_select_count", 8);
                            // select mode (MultiImageSelectorActivity.MODE_SINGLE OR MultiImageSelectorActivity.MODE_MULTI)
                            intent.putExtra("select_count_mode", 1);
                            // Already chosen paths are passed as default_list so the selector
                            // shows them as selected. Its result is then the full new selection,
                            // not just the additions.
                            if (getSelectImage() != null && getSelectImage().size() > 0) {
                                // add already select images arraylist
                                intent.putExtra("default_list", getSelectImage());
                            }
                            startActivityForResult(intent, REQUEST_IMAGE);

                        } else if (index == 0) {
                            //启动拍照
                            showCameraAction();
                        }
                    }
                }).show();
    }


    /**
     * 返回已选图片列表的副本
     */
    private ArrayList<String> getSelectImage() {
        // Builds a new list on every call and stores it in strings, so onDelete edits the latest
        // copy. A null imagePaths yields an empty list.
        strings = new ArrayList<>();
        if (imagePaths == null) {
            return strings;
        } else {
            for (String str : imagePaths) {
                strings.add(str);
            }
            return strings;
        }
    }


    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app handles image capture, in which case a toast is
        // shown instead of launching.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            mTmpFile = FileUtils.createTmpFile(getActivity());
            imagePath = mTmpFile.getAbsolutePath();
            Log.i("tag", "路径:" + imagePath);
            // EXTRA_OUTPUT makes the camera write the full photo to the temp file, whose path was
            // kept in imagePath.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, 123);
        } else {
            Toast.makeText(getActivity(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector result is treated as the whole selection. retainAll drops paths the user
        // deselected, then any new paths are appended while kept ones stay in place. For example,
        // [a, b] with result [b, c] becomes [b], then [b, c].
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode != getActivity().RESULT_CANCELED) {
                ArrayList<String> iamgePaths_temp = data.getStringArrayListExtra("select_result");
                if (iamgePaths_temp != null) {
                    if (imagePaths != null) {
                        imagePaths.retainAll(iamgePaths_temp);
                    }
                    for (String str : iamgePaths_temp) {
                        if (imagePaths == null) {
                            imagePaths = new ArrayList<>();
                        }
                        // The contains check stops a path that is already kept from being added
                        // twice.
                        if (!imagePaths.contains(str)) {
                            imagePaths.add(str);
                        }
                    }
                    pictureCandidateView.changeImages(imagePaths);
                }
            }
        }
        if (requestCode == 123) {
            // -1 is Activity.RESULT_OK. Only then is the camera's temp file path appended and the
            // candidate view redrawn.
            if (resultCode == -1) {
                if (imagePaths == null) {
                    imagePaths = new ArrayList<>();
                }
                imagePaths.add(imagePath);
                pictureCandidateView.changeImages(imagePaths);
            }
        }
    }
}
