/*
 * Builds a screen where the user writes a description, attaches up to eight photos from the camera
 * or gallery, and may pick one entry from a server-fetched list (avatar, nickname, rating,
 * status). onCreateView binds the annotated labels, then initUI builds the photo strip and calls
 * initData, which requests the list asynchronously; setMasterData fills it when the reply arrives.
 * The path list imagePaths is shared by the photo strip callbacks, onActivityResult and the
 * publish click, and its size drives the "n/8" counter. Tapping create checks the text, wraps each
 * photo as a JPEG part and sends it through upLoadFixDetail with the selected entry id.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.StringUtils;

import com.baoyz.actionsheet.ActionSheet;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.ReservationOrderDetailActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.model.LineFixMaster;
import com.melmelin.xsj_users.model.LineFixModel;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.myView.PictureCandidateView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.EditWatcher;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.ImageScrollGridView;
import com.melmelin.xsj_users.unitview.MyOnclick;
import com.melmelin.xsj_users.unitview.ScrollGridView;
import com.melmelin.xsj_users.unitview.ScrollListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ReservationFixFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView tvDetail;
    private TextView tvTime;
    private TextView tvNummber;
    private ScrollListView scrollListViewMasters;
    private TextView tvCreate;
    private ListView lvMasters;
    private LinearLayout layoutImagesContainer;
    private MultiImageView gvImg;
    private ScrollGridView gridImage;
    private List<Bitmap> listImg;
    private List<ImageModel> imageList;
    /**
     * Filled with one false per list index in getFixMaster; the selection itself is kept in each
     * entry's own isSelector flag.
     */
    private Map<Integer, Boolean> isSelector = new HashMap<>();
    /**
     * Id returned by a successful publish and passed as the "id" extra; it stays at its previous
     * value (initially -1) when the reply has no result.
     */
    private int id = -1;
    /**
     * Id of the selected list entry, -1 when nothing is selected; sent as the first argument of
     * fixDetail.
     */
    private int buserId = -1;
    /**
     * Index of the selected entry, -1 for none; used after publishing to clear that entry's flag.
     */
    private int buserIdPosition = -1;
    private long currentTime = 0l;
    private long lastTime = 0l;
    private int checkId = -1;
    private boolean isTeacher = false;

    private RelativeLayout layoutPublish;
    private ScrollView layoutPublishNext;
    private EditText etDetail;
    private Button btWaitPublish;
    private String strDetail;
    private MasterAdapter adapter;
    /**
     * Request code of the gallery picker; the camera uses 123, and onActivityResult tells the two
     * apart by these codes.
     */
    private int REQUEST_IMAGE = 1000;//选择图片

    /**
     * Local file paths of the attached photos in order; initUI replaces this with a new empty
     * list.
     */
    private List<String> imagePaths = new ArrayList<>();
    private List<LineFixMaster.MasterEnty> list = new ArrayList<>();
    private int fixId = -1;
    private TextView tvListener;
    @Bind(R.id.line1_reservation)
    TextView tvDetailNummber;
    @Bind(R.id.tv_reservation_fix_line2)
    TextView tvImgNummber;
    /**
     * Copy of imagePaths built by getSelectImage for the picker's default_list; onDelete removes
     * deleted paths from it as well.
     */
    private ArrayList<String> strings;
    /**
     * Output path of the last camera shot, read back in onActivityResult because the photo is
     * written to this file.
     */
    private String imagePath;
    private File mTmpFile;
    /**
     * Limit handed to both the photo strip and the picker, and checked before either add path is
     * offered.
     */
    private int maxCount = 8;// 最大图片数目
    private PictureCandidateView pictureCandidateView;
    private LinearLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reservation_fix, container, false);
        // Binding must come before initUI, because the delete callback and the text watcher there
        // use tvImgNummber and tvDetailNummber.
        ButterKnife.bind(this, view);
        initUI();
        setData();
        return view;
    }

    @Override
    protected void initUI() {
        tvListener = (TextView) view.findViewById(R.id.tv_text_nummber_listener);
        scrollListViewMasters = (ScrollListView) view.findViewById(R.id.lv_reservation_fix_publish_line_teacher);
        layoutPublishNext = (ScrollView) view.findViewById(R.id.layout_reservation_fix_next_publish);
        etDetail = (EditText) view.findViewById(R.id.et_reservation);
        tvCreate = (TextView) view.findViewById(R.id.tv_reservation_create);
        container = (LinearLayout) view.findViewById(R.id.activity_server_goods_release_add_images);

        // The strip is sized by maxCount with 200 by 200 cells; its add tap opens the source
        // chooser and its delete tap removes the path and refreshes the counter.
        pictureCandidateView = new PictureCandidateView(getActivity(), maxCount, new PictureCandidateView.MyViewOnClick() {
            @Override
            public void onClick() {
                startPhotoSelector();
            }

            @Override
            public void onDelete(String path) {
                imagePaths.remove(path);
                if (strings != null)
                    strings.remove(path);
                tvImgNummber.setText("" + imagePaths.size() + "/8");
            }
        }, 200, 200);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        container.addView(pictureCandidateView, new LinearLayout.LayoutParams(-1, -2));
        // Each view creation starts with no attached photos.
        imagePaths = new ArrayList<>();
        tvCreate.setOnClickListener(this);
        listImg = new ArrayList<>();
        // initData runs from here, so etDetail gets watchers twice: with tvListener and 150 inside
        // initData, then with tvDetailNummber and 100 on the next line.
        initData();
        EditWatcher.getInstance().setWatcher(etDetail, tvDetailNummber, 100);
    }

    @Override
    protected void initData() {
        // Asynchronous; the list stays empty until the callback in getFixMaster fills it.
        getFixMaster();
        EditWatcher.getInstance().setWatcher(etDetail, tvListener, 150);
    }

    @Override
    protected void setData() {

    }

    // 选择路径
    private void startPhotoSelector() {
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取 消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 is the first extra title (camera) and 1 the second (gallery).
                        if (index == 1) {
                            // 判断 持有的图片是不是 已经 大于 最大数 了 ，可能的情况 是图片 已经达到最大数 ，这样的话 用户再添加图片的话 就超出子图片的大小范围
                            int c;
                            // Worked case: 3 photos held gives c = 5 and the picker opens with
                            // those 3 preselected; 8 held gives c = 0 and nothing opens.
                            if (imagePaths == null)
                                c = maxCount;
                            else
                                c = maxCount - imagePaths.size();
                            if (c != 0) {
                                Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                                // 是否显示调用相机拍照
                                intent.putExtra("show_camera", true);
                                // 最大图片选择数量
                                intent.putExtra("max_select_count", maxCount);
                                // 设置模式 (多选)
                                intent.putExtra("select_count_mode", 1);
                                // getSelectImage rebuilds strings on every call, so after these
                                // two calls strings is a fresh copy of imagePaths.
                                if (getSelectImage() != null && getSelectImage().size() > 0)

                                    intent.putExtra("default_list", getSelectImage());
                                startActivityForResult(intent, REQUEST_IMAGE);
                            }
                        } else {
                            // The camera is offered only below the limit; at the limit the tap
                            // does nothing.
                            if (index == 0 && imagePaths.size() < maxCount)
                                showCameraAction();
                        }
                    }
                }).show();
    }

    // 返回已选择的图片数据
    private ArrayList<String> getSelectImage() {
        // A new list each call, so edits to strings never reach imagePaths.
        strings = new ArrayList<String>();
        if (imagePaths == null)
            return strings;
        else {
            for (String str : imagePaths)
                strings.add(str);
            return strings;
        }
    }

    // 调用相机
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can handle the capture intent, in which case
        // only a toast is shown.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            mTmpFile = FileUtils.createTmpFile(getActivity());
            // Stored in a field because the result callback needs this path to add the photo.
            imagePath = mTmpFile.getAbsolutePath();
            Log.i("tag", "路径:" + imagePath);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            // 123 is the code that onActivityResult checks for camera returns.
            startActivityForResult(cameraIntent, 123);
        } else {
            Toast.makeText(getActivity(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            // Any result other than canceled is accepted here.
            if (resultCode != getActivity().RESULT_CANCELED) {
                // 获取返回的图片列表
                ArrayList<String> iamgePaths_temp = data.getStringArrayListExtra("select_result");
                if (iamgePaths_temp != null) {
                    // The selector returns the full current selection, so held paths that were
                    // unticked there are dropped.
                    if (imagePaths != null) {
                        imagePaths.retainAll(iamgePaths_temp);
                        tvImgNummber.setText("" + imagePaths.size() + "/8");
                    }
                    // Worked case: held [a, b], picker returns [b, c]; retainAll leaves [b], this
                    // loop adds c, giving [b, c] and the label "2/8".
                    for (String str : iamgePaths_temp) {
                        if (imagePaths == null)
                            imagePaths = new ArrayList<String>();
                        if (!imagePaths.contains(str)) {
                            imagePaths.add(str);
                            tvImgNummber.setText("" + imagePaths.size() + "/8");
                        }
                    }
                    // The strip is redrawn from the whole merged list, not just the new paths.
                    pictureCandidateView.changeImages(imagePaths);
                }
            }
        }

        // 相机拍照返回
        if (requestCode == 123) {
            // Only RESULT_OK adds the shot; the returned intent is not read, the saved imagePath
            // is used instead.
            if (resultCode == getActivity().RESULT_OK) {
                if (imagePaths == null)
                    imagePaths = new ArrayList<String>();
                imagePaths.add(imagePath);
                tvImgNummber.setText("" + imagePaths.size() + "/8");
                pictureCandidateView.changeImages(imagePaths);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reservation_create://发布

                // Trimming makes whitespace-only input count as empty.
                strDetail = etDetail.getText().toString().trim();
                if (TextFormat.isEmpty(strDetail)) {
                    showToast("请描述情况");
                    return;
                }

                // One part per path in list order; with no photos the array is empty and the
                // upload still runs.
                TypedFile[] files = new TypedFile[imagePaths.size()];
                for (int i = 0; i < imagePaths.size(); i++) {
                    TypedFile file = new TypedFile("image/jpeg", new File(imagePaths.get(i)));
                    files[i] = file;
                }
                upLoadFixDetail(strDetail, files);
                break;
            default:
                break;
        }
    }

    //发布维修
    private void upLoadFixDetail(String strDetail, TypedFile... files) {
        // The loading dialog is closed at the start of the success callback.
        DialogShow.showDialog(getActivity(), "加载中...");

        WPRetrofitManager.builder().getHomeModel()
                .fixDetail(buserId, strDetail, new MyCallBack<LineFixModel>() {
                    @Override
                    public void successed(LineFixModel lineFixModel, Response response) {
                        DialogShow.dismissDialog();
                        if (lineFixModel.isSuccess()) {
                            showToast(lineFixModel.message);
                            if (lineFixModel.result != null) {
                                // The result id is what the detail screen receives as its "id"
                                // extra.
                                id = lineFixModel.result.id;
                            }
                            // The detail screen is opened before the hosting activity is finished;
                            // the resets below still run on this fragment's fields.
                            startActivity(new Intent()
                                    .putExtra("id", id)
                                    .setClass(getActivity(), ReservationOrderDetailActivity.class));
                            getActivity().finish();

                            etDetail.setText("");
                            buserId = -1;
                            // Only clears a flag when an entry was selected, so an index of -1
                            // never reaches list.get.
                            if (buserIdPosition >= 0) {
                                list.get(buserIdPosition).isSelector = false;
                                adapter.notifyDataSetChanged();
                            }
                            listImg = new ArrayList<>();
                            //调用图片Gridview
                            ImageScrollGridView.getInstance().setImageView(listImg, gridImage, new MyOnclick() {
                                @Override
                                public void click() {
                                    startActivityForResult(ImageScrollGridView.getInstance().getIntent(), REQUEST_IMAGE);
                                }
                            }, 8);
                        } else {
                            showToast(lineFixModel.message);
                        }

                    }
                }, files);
    }

    //巡修师
    private void getFixMaster() {
        WPRetrofitManager.builder()
                .getHomeModel()
                .fixMaster(new MyCallBack<LineFixMaster>() {
                    @Override
                    public void successed(LineFixMaster enjoyFixMaster, Response response) {
                        DialogShow.dismissDialog();
                        if (enjoyFixMaster.isSuccess()) {
                            if (enjoyFixMaster.result != null) {
                                // A null or empty result leaves list empty and adapter unset.
                                if (enjoyFixMaster.result.size() != 0) {
                                    // The adapter is built on this same list object, so flag
                                    // changes made in onItemClick appear after
                                    // notifyDataSetChanged.
                                    list = enjoyFixMaster.result;
                                    setMasterData();
                                    for (int i = 0; i < enjoyFixMaster.result.size(); i++) {
                                        isSelector.put(i, false);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void setMasterData() {
        // Rebuilt for every reply, replacing any previous adapter and click listener.
        adapter = new MasterAdapter(getActivity(), R.layout.item_reservation_fix_master, list);
        scrollListViewMasters.setAdapter(adapter);
        scrollListViewMasters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Worked case: entry 1 selected, tap entry 2; entry 2 gets the flag, its id goes
                // to buserId and all others are cleared, keeping at most one selection. Tapping
                // entry 2 again takes the else branch and clears everything back to -1.
                if (list.get(position).isSelector == false) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            buserIdPosition = position;
                            list.get(position).isSelector = true;
                            buserId = list.get(position).id;
                        } else {
                            list.get(i).isSelector = false;
                        }
                    }
                } else {
                    buserIdPosition = -1;
                    buserId = -1;
                    list.get(position).isSelector = false;
                }
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * 适配器
     */
    private class MasterAdapter extends QuickAdapter<LineFixMaster.MasterEnty> {
        public MasterAdapter(Context context, int layoutResId, List<LineFixMaster.MasterEnty> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

        @Override
        protected void convert(BaseAdapterHelper helper, LineFixMaster.MasterEnty item) {
            // Loads the avatar into the rounded image, using img_moren as the default drawable.
            ImageLoadHelper.loadBaseNormal(getActivity(), item.headPortrait, (RoundedImageView) helper.getView().findViewById(R.id.im_fix_master), R.drawable.img_moren);
            helper.setText(R.id.tv_fix_master_name, TextFormat.loadTextFormat(item.nickname));
            // ratingCount feeds both the text label and the star count of the RatingBar below.
            helper.setText(R.id.tv_fix_master_name_comment, "评价(" + item.ratingCount + ")");
            helper.setText(R.id.tv_fix_master_content, TextFormat.loadTextFormat(item.detail));
            //ratingBar
            RatingBar ratingBar = (RatingBar) helper.getView().findViewById(R.id.ratingBar);
            ratingBar.setRating(item.ratingCount);


            // Worked case: "1.5" shows both views with "1.5小时"; "0" or an empty value hides both.
            if (!StringUtils.isEmpty(item.repairManExpectTime)) {
                helper.setVisible(R.id.tv_expected_time_required_num, true);
                if (Float.parseFloat(item.repairManExpectTime) > 0) {
                    helper.setVisible(R.id.tv_expected_time_required, true);
                    helper.setText(R.id.tv_expected_time_required_num, item.repairManExpectTime + "小时");
                } else {
                    helper.setVisible(R.id.tv_expected_time_required_num, false);
                    helper.setVisible(R.id.tv_expected_time_required, false);
                }

            } else {
                helper.setVisible(R.id.tv_expected_time_required_num, false);
                helper.setVisible(R.id.tv_expected_time_required, false);
            }

            // Statuses 1 and 2 share one label; every other value gets the second label.
            if (item.status == 1) {
                helper.setText(R.id.tv_fix_master_state, "忙碌");
            } else if (item.status == 2) {
                helper.setText(R.id.tv_fix_master_state, "忙碌");
            } else {
                helper.setText(R.id.tv_fix_master_state, "空闲");
            }

            // Set on every convert, since list rows are reused and would otherwise keep an older
            // row's check state.
            helper.getView().findViewById(R.id.check_button).setSelected(item.isSelector);
        }
    }

}
