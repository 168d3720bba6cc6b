/*
 * Builds the form that creates a goods release pass: a description, a person count changed by plus
 * and minus buttons, and up to eight photos from the camera or a multi-image picker. initUI wires
 * the views and then calls initData. The picker and the camera answer through onActivityResult,
 * which rewrites iamgePaths and redraws pictureCandidateView and the n/8 counter. On submit,
 * onClick compresses each chosen photo into a JPEG TypedFile and passes the files and both text
 * fields to commit. commit posts them through WPRetrofitManager and, on success, opens
 * ServerGoodsReleaseInfoActivity for the new id and finishes the host activity.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.baoyz.actionsheet.ActionSheet;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Server.ServerGoodsReleaseInfoActivity;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.ImageCompressHelper;
import com.melmelin.xsj_users.model.GoodReleaseAddedModel;
import com.melmelin.xsj_users.myView.PictureCandidateView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.DialogUtils;
import com.melmelin.xsj_users.unit.EditWatcher;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 发起
 */
public class ServerGoodsReleaseAddFragment extends BaseFragment {

    LinearLayout container;
    Button commit;
    /**
     * Paths of the photos chosen so far. It is null until the first picker or camera result, and
     * it is shared by the delete callback, the counter text and the submit step.
     */
    List<String> iamgePaths;
    PictureCandidateView pictureCandidateView;
    EditText goods_describe;
    EditText person_discribe;
    @Bind(R.id.tv_server_goods_release_add_goods_name)
    TextView tvEditWatcher;
    @Bind(R.id.tv_server_goods_release_add_goods_name3)
    TextView tvImagWatcher;
    @Bind(R.id.minus)
    TextView tvCut;
    /**
     * Upper bound on photos, used by the candidate view and by the picker's remaining-slot check.
     */
    int maxCount = 8;
    private View view;
    /**
     * Person count shared by the plus and minus buttons and the text watcher. It starts at 1, and
     * the minus button never takes it below 1.
     */
    int count = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_server_goods_release_add, container, false);
        // Binding must come before initUI, because initUI sets a listener on tvCut and the
        // callbacks write to tvImagWatcher.
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    protected void initUI() {
        tvCut.setOnClickListener(this);
        view.findViewById(R.id.add).setOnClickListener(this);
        container = (LinearLayout) view.findViewById(R.id.activity_server_goods_release_add_images);
        //图片添加视图
        pictureCandidateView = new PictureCandidateView(getActivity(), maxCount, new PictureCandidateView.MyViewOnClick() {
            @Override
            public void onClick() {
                startPhotoSelector();
            }

            @Override
            public void onDelete(String path) {
                iamgePaths.remove(path);//删除之后更新数据
                if (strings != null) {
                    strings.remove(path);
                }
                tvImagWatcher.setText(iamgePaths.size() + "/8");
            }
        }, 200, 200);
        container.addView(pictureCandidateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        goods_describe = (EditText) view.findViewById(R.id.activity_server_goods_release_add_goods_name);
        person_discribe = (EditText) view.findViewById(R.id.activity_server_goods_release_add_number_of_person);
        commit = (Button) view.findViewById(R.id.activity_server_goods_release_add_commit);
        commit.setOnClickListener(this);
        // initData must run after person_discribe is looked up above, because it attaches the
        // watcher to that field.
        initData();


        EditWatcher.getInstance().setWatcher(goods_describe,tvEditWatcher,100);
    }

    @Override
    protected void initData() {
        person_discribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Non-numeric or empty text leaves count at its last valid value. For example,
                    // clearing the field after a submit keeps count unchanged while the text is
                    // empty.
                    count = Integer.parseInt(person_discribe.getText().toString().trim());
                } catch (NumberFormatException e) {
                }
                // The minus background changes only on the exact text "1". Any other text,
                // including an empty field, gets minus_cut.
                if (person_discribe.getText().toString().trim().equals("1")) {
                    tvCut.setBackgroundResource(R.mipmap.minus);
                } else {
                    tvCut.setBackgroundResource(R.mipmap.minus_cut);
                }

            }
        });
    }

    @Override
    protected void setData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.minus:
                // At 1 or below the tap does nothing. Otherwise the new value is written back,
                // which fires the watcher and parses the same number again. For example, 2 becomes
                // 1 and the watcher then sets the minus background.
                if (count <= 1) {
                } else {
                    count--;
                    person_discribe.setText(count + "");
                }
                break;
            case R.id.add:
                // There is no upper bound here. setText fires the watcher, which reads the same
                // value back into count.
                count++;
                person_discribe.setText(count + "");
                break;
            case R.id.activity_server_goods_release_add_commit:
                // picss stays null when no photo was chosen, so commit gets null rather than an
                // empty array.
                TypedFile[] picss = null;
                if (iamgePaths != null && iamgePaths.size() > 0) {
                    picss = new TypedFile[iamgePaths.size()];
                    for (int i = 0; i < iamgePaths.size(); i++) {
                        // Each path goes through ImageCompressHelper, and the returned file is
                        // sent with a fixed JPEG mime type. The array order follows iamgePaths.
                        TypedFile typedFile = new TypedFile("image/jpeg", ImageCompressHelper.compressnNewImageFile(getActivity(), iamgePaths.get(i)));
                        picss[i] = typedFile;
                    }
                }
                commit(goods_describe.getText().toString(), person_discribe.getText().toString(), picss);
                break;
        }

    }

    /**
     * 添加图片选择
     */
    private void startPhotoSelector() {

        // The theme is switched on the host activity before the sheet is built, so the sheet is
        // created under that style.
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager()).setCancelButtonTitle("取 消")
                .setOtherButtonTitles("拍照", "相册").setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Button indexes follow the setOtherButtonTitles order: 0 is the camera
                        // entry and 1 is the album entry.
                        if (index == 1) {//相册
                            int count;
                            if (iamgePaths == null) {
                                count = maxCount;
                            } else {
                                // Remaining slots: with 3 photos chosen and maxCount 8 this is 5.
                                // When it reaches 0 the picker is not opened.
                                count = maxCount - iamgePaths.size();
                            }

                            if (count != 0) {
                                Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                                // 是否显示调用相机拍照
                                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                                // 最大可选择图片数量
                                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 8);
                                // 选择模式
                                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                                // 默认选择
                                intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, getSelectImage());
                                // The picker opens with the current photos preselected. Its result
                                // replaces the whole list in onActivityResult instead of adding to
                                // it.
                                startActivityForResult(intent, REQUEST_IMAGE);
                            }
                        } else if (index == 0) {//拍照
                            showCameraAction();
                        }
                    }
                }).show();
    }

    private ArrayList<String> strings;

    /**
     * Returns a fresh copy of iamgePaths, empty when there are none, and keeps that copy in
     * strings, which the delete callback also edits.
     */
    private ArrayList<String> getSelectImage() {
        strings = new ArrayList<>();
        if (iamgePaths == null) {
            return strings;
        } else {
            for (String i : iamgePaths) {
                strings.add(i);
            }
        }
        return strings;
    }

    File mTmpFile;
    String imagePath;
    /**
     * Request code for the multi-image picker. The camera uses 123 instead.
     */
    int REQUEST_IMAGE = 1000;
    private void showCameraAction() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // The temp file path is saved in imagePath before launching. The camera writes to
            // EXTRA_OUTPUT, and onActivityResult reads the path from this field, not from the
            // returned Intent.
            mTmpFile = FileUtils.createTmpFile(getActivity());
            imagePath = mTmpFile.getAbsolutePath();
            Log.i("tag", "路径:" + imagePath);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, 123);
        } else {
            Toast.makeText(getActivity(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //添加图片返回信息
        if (requestCode == REQUEST_IMAGE && resultCode != 0) {
            // Any result code other than 0 (Activity.RESULT_CANCELED) counts as a selection, and
            // the returned list becomes the whole photo set.
            ArrayList<String> iamgePaths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (iamgePaths != null) {
                // The list is rebuilt from scratch and duplicate paths are skipped, so the counter
                // shows the number of distinct returned paths. For example, three different paths
                // give 3/8.
                this.iamgePaths = new ArrayList<>();
                for (String path : iamgePaths) {
                    if (this.iamgePaths == null) {
                        this.iamgePaths = new ArrayList<>();
                    }
                    if (!this.iamgePaths.contains(path)) {
                        this.iamgePaths.add(path);
                        tvImagWatcher.setText(this.iamgePaths.size()+"/8");
                    }
                }
                tvImagWatcher.setText(this.iamgePaths.size()+"/8");
                pictureCandidateView.changeImages(this.iamgePaths);
            }
        }

        //拍照返回消息
        if (requestCode == 123 && resultCode == -1) {
            // Only RESULT_OK (-1) from the camera appends the saved imagePath, and earlier picks
            // are kept.
            if (iamgePaths == null) {
                iamgePaths = new ArrayList<>();
            }
            iamgePaths.add(imagePath);
            tvImagWatcher.setText(iamgePaths.size()+"/8");
            pictureCandidateView.changeImages(iamgePaths);
        }

    }


    protected void commit(String thing, String count, TypedFile[] picss) {
        // Both text fields must be non-empty; otherwise no request is sent and a toast asks for
        // data. The count goes to the server as the typed text, not as the count field.
        if (thing != null && count != null && !"".equals(thing) && !"".equals(count)) {
            final LoadingDialog dialog = DialogShow.showDialog(getActivity(), "正在提交!");
            // picss, which may be null, is passed as the last argument after the callback.
            WPRetrofitManager.builder().getServerModel().buildArticleRelease(thing, count, new MyCallBack<GoodReleaseAddedModel>() {
                @Override
                public void successed(final GoodReleaseAddedModel baseModel, Response response) {
                    dialog.dismiss();
                    // Clearing person_discribe fires the watcher, which keeps count at its
                    // previous value and sets the minus_cut background.
                    goods_describe.setText("");
                    person_discribe.setText("");
                    if (iamgePaths != null) {
                        iamgePaths.clear();
                        pictureCandidateView.clear();
                    }

                    // Whichever way the dialog is closed, the detail screen opens with the new
                    // record's id and the host activity finishes.
                    DialogUtils.getInstance().justShow(getActivity(), "您的放行条已生成，有效期3小时", new DialogUtils.DialogCallback() {
                        @Override
                        public void choosed(boolean sure) {
                            startActivity(new Intent().putExtra("id", baseModel.getResult().getId()).setClass(getActivity(), ServerGoodsReleaseInfoActivity.class));
                            getActivity().finish();
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    // Closes the loading dialog through DialogShow before the base callback
                    // handles the error.
                    DialogShow.dismissDialog();
                    super.failure(error);
                }
            }, picss);
        } else {
            String msg = "请填写数据";
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

}
