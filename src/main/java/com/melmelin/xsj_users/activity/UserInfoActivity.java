/*
 * Shows and edits the signed-in user's nickname, sex and avatar, starting from values that init
 * reads out of PreferenceGlobal. The nickname and sex dialogs write the new value to preferences
 * and to its label, then send it through punlishInfo. The avatar row opens an action sheet. Its
 * camera choice writes temp.jpg on external storage, hands that to the crop screen, saves the
 * returned bitmap under /xsj/ and uploads it. Its album choice opens the image picker and uploads
 * the first returned path directly. Every successful reply reloads headImg and stores the returned
 * avatar URL.
 */
package com.melmelin.xsj_users.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.LoginModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.MyOnclick;
import com.melmelin.xsj_users.unitview.SelectPicPopWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * The activity registers itself as the action sheet's listener in showActionSheet, so
 * onOtherButtonClick receives the photo-source choice.
 */
public class UserInfoActivity extends BaseActionBarActivity implements ActionSheet.ActionSheetListener {

    @Bind(R.id.tv_user_name_next)
    TextView tvName;
    @Bind(R.id.tv_user_sex_next)
    TextView tvSex;
    @Bind(R.id.img_user_picture)
    ImageView headImg;

    private SelectPicPopWindow selectPicPopWindow;
    /**
     * The sex dialog's radio listener writes this and its confirm button reads it. It starts
     * empty, so confirming before any choice only shows a prompt.
     */
    private String strSex = "";
    private String picPath;
    /**
     * Root view of the most recently opened edit dialog; each change method replaces it before
     * looking up its inputs.
     */
    private View myDialogView;

    /* 请求识别码 */
    public static final int NONE = 0;
    /**
     * onActivityResult switches on these codes: PHOTOHRAPH for the camera capture and PHOTORESOULT
     * for the crop. They must stay distinct from each other and from 1000, the picker's code.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private Uri photoUri;
    /**
     * Path written by savePictureToSdcard for the last crop, or null when that save failed.
     */
    private String picturePath;
    /**
     * File name of the last saved picture, a yyyyMMddHHmmss timestamp followed by .jpg.
     */
    private String headerImageName;

    /**
     * Holds the same value as the literal 1000 that the picker request and its result case use.
     */
    private int REQUEST_IMAGE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setMiddleName("基本资料", true);
    }

    /**
     * Opens a one-field dialog prefilled with the stored nickname, formatted by
     * TextFormat.loadTextFormat. On confirm, an entry that is empty after trimming only shows a
     * toast. Otherwise the name is stored and shown before the server call, so the label changes
     * whatever the reply. The request keeps the stored avatar URL, sends no file and an empty sex.
     */
    @butterknife.OnClick(R.id.tv_user_info_name)
    void changeName() {
        final GetDialogChangeView changeView = new GetDialogChangeView(this, R.layout.dialog_one_edit);
        myDialogView = changeView.getView();
        final EditText editText = (EditText) myDialogView.findViewById(R.id.et_editor);
        editText.setHint(R.string.regist_nickname_edit_hint);
        editText.setText(TextFormat.loadTextFormat(PreferenceGlobal.getLinkName()));
        changeView.ensureButton(new MyOnclick() {
            @Override
            public void click() {
                String strName = editText.getText().toString().trim();
                if (TextFormat.isEmpty(strName)) {
                    showToast("请输入昵称");
                } else {
                    PreferenceGlobal.setLinkName(strName);
                    tvName.setText(PreferenceGlobal.getLinkName());
                    punlishInfo(null, PreferenceGlobal.getHeadUrl(), strName, "");
                }
            }
        });

    }

    /**
     * Opens the sex dialog. Its radio listener copies the checked button's trimmed label into
     * strSex, so the visible label text is what gets stored and sent. Confirm saves and shows it,
     * then calls punlishInfo with an empty nickname and the stored avatar URL.
     */
    @butterknife.OnClick(R.id.tv_user_info_sex)
    void changeSex() {
        final GetDialogChangeView changeView = new GetDialogChangeView(this, R.layout.dialog_sex_choose);
        myDialogView = changeView.getView();
        final RadioGroup groupButton = (RadioGroup) myDialogView.findViewById(R.id.group_sex);
        final RadioButton boy = (RadioButton) myDialogView.findViewById(R.id.rb_boy);
        RadioButton girl = (RadioButton) myDialogView.findViewById(R.id.rb_girl);
        RadioButton secrect = (RadioButton) myDialogView.findViewById(R.id.rb_secrect);

        groupButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than boy or girl, including -1 when the group is cleared, falls
                // through to the third button's label.
                strSex = "";
                if (checkedId == boy.getId()) {
                    strSex = boy.getText().toString().trim();
                } else if (checkedId == girl.getId()) {
                    strSex = girl.getText().toString().trim();
                } else {
                    strSex = secrect.getText().toString().trim();
                }
            }
        });

        changeView.ensureButton(new MyOnclick() {
            @Override
            public void click() {
                if (TextFormat.isEmpty(strSex)) {
                    showToast("请选择性别");
                } else {
                    PreferenceGlobal.setSex(strSex);
                    tvSex.setText(strSex);
                    punlishInfo(null, PreferenceGlobal.getHeadUrl(), "", strSex);
                }
            }
        });
    }

    /**
     * Applies the ActionSheet style theme first, so the sheet built in showActionSheet uses it.
     */
    @butterknife.OnClick(R.id.layout_user_picture_img)
    void changeHeadImg() {
        setTheme(R.style.ActionSheetStyleiOS7);
        this.showActionSheet();
    }

    /**
     * Fills the three bound views from stored preferences. It needs the binder to have set tvName,
     * tvSex and headImg first.
     */
    @Override
    public void init() {
        tvName.setText(PreferenceGlobal.getLinkName());
        tvSex.setText(PreferenceGlobal.getSex());
        ImageLoadHelper.loadRadius(this, PreferenceGlobal.getHeadUrl(), headImg);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 修改个人信息的接口调用
     *
     * @param headPortrait    头像
     * @param oldHeadPortrait 存在的头像地址
     * @param nickname        nickname
     * @param sex             性别
     */
    private void punlishInfo(final TypedFile headPortrait, String oldHeadPortrait,
                             final String nickname, String sex) {
        // Sends the change through the home model. On a success reply, the returned headPortrait
        // is loaded into headImg and saved as the stored avatar URL; this also happens after
        // name-only and sex-only updates. The server message is toasted on both outcomes. Only the
        // success callback is overridden here.
        WPRetrofitManager.builder().getHomeModel().changeMyInfo(headPortrait, oldHeadPortrait, nickname, sex,
                new MyCallBack<LoginModel>() {
                    @Override
                    public void successed(LoginModel loginModel, Response response) {
                        if (loginModel.isSuccess()) {
                            showToast(loginModel.message);
                            ImageLoadHelper.loadRadius(UserInfoActivity.this,
                                    loginModel.result.headPortrait, headImg);
                            PreferenceGlobal.setHeadUrl(loginModel.result.headPortrait);
                        } else {
                            showToast(loginModel.message);
                        }
                    }
                });
    }


    /**
     * Routes the three request codes. A confirmed capture goes to the crop screen, a crop that
     * returned a bitmap is saved and uploaded, and a picker result uploads its first path. The
     * capture case reads the temp.jpg that onOtherButtonClick told the camera to write.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTOHRAPH:
                // Skips cropping when the capture was cancelled or failed.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // 设置文件保存路径这里放在跟目录下
                File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                startPhotoZoom(Uri.fromFile(picture));
                break;
            case PHOTORESOULT:
                // 取消裁剪时没有返回数据
                Bundle extras = data != null ? data.getExtras() : null;
                if (extras != null) {
                    // startPhotoZoom asked for return-data, so the cropped bitmap arrives in the
                    // "data" extra rather than as a file.
                    Bitmap photo = extras.getParcelable("data");
                    picturePath = savePictureToSdcard(photo);
                    if (picturePath != null) {
                        TypedFile typedFile = new TypedFile("image/jpeg", new File(picturePath));
                        // Empty old avatar, nickname and sex, so only the new image file is sent.
                        punlishInfo(typedFile, "", "", "");
                    }
                }
                break;
            case 1000://多选显示图片
                if (data != null) {
                    ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                    // The picker was asked for at most one image, so index 0 is the single chosen
                    // path.
                    String imageUrl = mSelectPath.get(0);
                    PLOG.jLog().e("==========imageUrl>" + imageUrl);
                    TypedFile typedFile = new TypedFile("image/jpeg", new File(imageUrl));
                    punlishInfo(typedFile, "", "", "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the bitmap to /xsj/ on external storage, creating the folder if needed. The file is
     * named by the yyyyMMddHHmmss pattern plus ".jpg", so two saves within the same second share
     * one file. Write errors are printed and give null.
     */
    @SuppressLint("SimpleDateFormat")
    private String savePictureToSdcard(Bitmap bitmap) {

        // Only the mounted external storage state goes on to write; any other state shows a toast
        // and returns null.
        boolean salveState = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        File saveFile = null;

        if (salveState) {
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String sTime = format.format(date);

            File indexVideoPath = new File(Environment
                    .getExternalStorageDirectory()
                    + "/xsj/");
            if (!indexVideoPath.exists()) {
                indexVideoPath.mkdirs();
            }
            headerImageName = sTime + ".jpg";
            saveFile = new File(Environment.getExternalStorageDirectory()
                    + "/xsj/", headerImageName);
            try {
                FileOutputStream fos = null;
                fos = new FileOutputStream(saveFile);
                // Quality 10 out of 100 gives a small, heavily compressed JPEG. The stream is
                // flushed and closed before the result is checked, so a false result still leaves
                // a file on disk.
                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fos);
                fos.flush();
                fos.close();
                if (!written) {
                    return null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            showToast("没有可用的卡");
            return null;
        }
        return saveFile.getPath();
    }

    /**
     * 裁剪图片
     */
    public void startPhotoZoom(Uri uri) {
        // Uses the camera app's crop action, asking for a 1:1 crop scaled to 64 by 64 pixels and
        // returned inline as a bitmap. The result comes back under PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //下面这个crop=true是设置在开启的Intent中设置显示的View可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        Toast.makeText(getApplicationContext(), "click item index = " + index,
                Toast.LENGTH_SHORT).show();

        // Index follows the order in setOtherButtonTitles: 0 is the camera and 1 is the album.
        switch (index) {
            case 0:
                String status = Environment.getExternalStorageState();
                // The camera writes its image to temp.jpg at the storage root, the same path
                // onActivityResult crops from. Without mounted storage, only a toast is shown.
                if (status.equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), "temp.jpg")));
                    startActivityForResult(intent, PHOTOHRAPH);

                } else {
                    Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                // Asks the picker for a single image under request code 1000, the value
                // onActivityResult matches.
                Intent intents = new Intent(UserInfoActivity.this, MultiImageSelectorActivity.class);
                intents.putExtra("show_camera", true);
                intents.putExtra("max_select_count", 1);
                intents.putExtra("select_count_mode", 1);
                startActivityForResult(intents, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * Registers this activity as the listener and lets a tap outside the sheet dismiss it.
     */
    public void showActionSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }
}
