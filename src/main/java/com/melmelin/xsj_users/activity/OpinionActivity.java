/*
 * Feedback screen: the user types text, picks one label and may attach images, then submits them
 * to the server. onCreate wires the submit button and the label text view, fetches labels through
 * getLable, which first prepares the single-select tag layout through loadData, and then sets up
 * the image grid through setData. Labels arrive asynchronously into listLables, with a padded
 * display copy in listLabStrings at the same positions, and both the tag layout and the popup
 * write the chosen label's id into seleteIndex. Picked image paths come back in onActivityResult,
 * and sendOpinion uploads them as files alongside the text.
 */
package com.melmelin.xsj_users.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.flyco.dialog.widget.popup.BubblePopup;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagSelectListener;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.TagAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.LableModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.BitmapUrl;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.ImageScrollGridView;
import com.melmelin.xsj_users.unitview.MyOnclick;
import com.melmelin.xsj_users.unitview.PopupAboveView;
import com.melmelin.xsj_users.unitview.ScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

import url.WPConfig;

public class OpinionActivity extends BaseActionBarActivity {

    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.gv_image_opinion)
    ScrollGridView scrollGridView;//选择图片展示
    @Bind(R.id.tag_group)
    FlowTagLayout mTagGroup;

    private BubblePopup lablePop;
    private TagAdapter<String> mSizeTagAdapter;  // Tag标签适配器

    /**
     * Submit debounce in milliseconds, as given by System.currentTimeMillis; a tap is accepted
     * only if more than WPConfig.REPEAT_TIME has passed since the last accepted one.
     */
    private long currentTime = 0;  // 点击 TextView 的时间
    private long lastTime = 0;
    private TextView tvLable;//标签选择
    /**
     * Request code for the image picker; onActivityResult acts only on results that carry this
     * code.
     */
    private int REQUEST_IMAGE = 1000;
    /**
     * Label type that onCreate passes to getLable for the server request.
     */
    private int type = 4;
    private String strContent = "";
    /**
     * Decoded previews of the picked images, in the same order as the paths in listString.
     */
    private List<Bitmap> listImg = new ArrayList<>();
    /**
     * File paths of the picked images; sendOpinion turns each one into an upload part.
     */
    private List<String> listString = new ArrayList<>();
    private String strLable;

    /**
     * Labels from the server; index i here matches index i in listLabStrings, which is how a
     * display position is mapped back to a label id.
     */
    private List<LableModel.Label> listLables = new ArrayList<>();
    private List<String> listLabStrings = new ArrayList<>();
    /**
     * Id of the chosen label as text, or null when none is chosen; submission is refused while it
     * is empty.
     */
    private String seleteIndex ;


    @Override
    public void init() {

    }

    @Override
    public void loadData() {
        // 用 TagAdapter 绑定数据
        mTagGroup.setTagCheckedMode(1);// 单选模式
        // getLable calls this before its request, so the adapter exists by the time the label
        // callback fills it.
        mSizeTagAdapter = new TagAdapter<>(this);
        mTagGroup.setAdapter(mSizeTagAdapter);
        mTagGroup.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // The layout is in single-select mode, so the list holds at most one position. The
                // loop keeps the id of the last one's label as text, so that TextFormat.isEmpty can
                // test it on submit and the server learns which label was picked.
                if (selectedList != null && selectedList.size()>0) {
                    for (int i : selectedList){
                        seleteIndex = listLables.get(i).getId()+"";
                    }
                } else {
                    seleteIndex = null;
                }

            }
        });
    }

    @Override
    public void setData() {
        // Shows listImg in the grid; tapping the add cell opens the picker intent from
        // ImageScrollGridView and expects a REQUEST_IMAGE result. The same 3 is passed in every
        // call on this screen.
        ImageScrollGridView.getInstance().setImageView(listImg, scrollGridView, new MyOnclick() {
            @Override
            public void click() {
                startActivityForResult(ImageScrollGridView.getInstance().getIntent(), REQUEST_IMAGE);
            }
        }, 3);//设置选择图片
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        tvLable = (TextView) findViewById(R.id.tv_opinion_lable);
        tvLable.setOnClickListener(this);
        setLeftAndRightListener("意见反馈", "提交", true, new OnClick() {
            @Override
            public void clicked() {
                // Trimmed, so input made only of spaces counts as empty.
                strContent = etContent.getText().toString().trim();
                currentTime = System.currentTimeMillis();
                // lastTime is set before validation, so a rejected empty submission also starts
                // the wait. If REPEAT_TIME were 1000, a tap 600 ms after an accepted one only
                // shows the repeat message and leaves lastTime alone, so a tap 1100 ms after the
                // accepted one goes through.
                if (currentTime - lastTime > WPConfig.REPEAT_TIME) {
                    lastTime = currentTime;
                    if (TextFormat.isEmpty(strContent)) {
                        showToast("请输入内容");
                    } else if (TextFormat.isEmpty(seleteIndex)) {
                        showToast("请选择标签");
                    } else {
                        sendOpinion();//执行提交意见反馈
                    }

                } else {
                    showToast(WPConfig.REPEAT_SUBMIT);
                }
            }
        });
        // Fetches labels before setData runs; this also prepares the tag adapter the callback
        // fills.
        getLable(type);
        setData();

    }

    /**
     * 获取标签
     *
     * @param type
     */
    private void getLable(int type) {
        // Cleared so that a repeat fetch does not append new names behind the old ones.
        if(listLabStrings!=null){
            listLabStrings.clear();
        }

        loadData();
        WPRetrofitManager.builder().getHomeModel().getLable(type, new MyCallBack<LableModel>() {
            @Override
            public void successed(LableModel lableModel, Response response) {
                // A response that is not a success changes nothing, so earlier labels stay.
                if (lableModel.isSuccess()) {
                    if (lableModel.getResult()!=null && lableModel.getResult().size()>0){
                        listLables = lableModel.getResult();
                        for (LableModel.Label item :listLables){
                            // Two spaces pad each side; the padded strings are what the tags and
                            // the popup show, and what tvLable displays after a popup pick.
                            listLabStrings.add("  " + item.getContent() + "  ");
                        }
                        mSizeTagAdapter.onlyAddAll(listLabStrings);
                    }else {
                        // listLables is not replaced on this path and keeps whatever it held
                        // before.
                        mSizeTagAdapter.onlyAddAll(new ArrayList<String>());
                    }

                }
            }
        });
    }

    /**
     * 执行发送提交意见反馈
     */
    private void sendOpinion() {
        // One TypedFile per picked path, each sent with the type "image/jpeg". With no images
        // picked, the array is empty and is still passed.
        final TypedFile[] typedFiles = new TypedFile[listString.size()];
        for (int i = 0; i < listString.size(); i++) {
            TypedFile typedFile = new TypedFile("image/jpeg", new File(listString.get(i)));
            typedFiles[i] = typedFile;
        }
        // "0" is sent as is as the first argument, followed by the text, the label id and the
        // image parts.
        WPRetrofitManager.builder().getHomeModel().opinion("0", strContent, seleteIndex, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    showToast(baseModel.message);
                    // After a success the text and the picked images are reset and the grid is
                    // rebuilt from the empty list; the chosen label is kept.
                    etContent.setText("");//置空输入的内容
                    listString = new ArrayList<String>();//置空路径集
                    listImg = new ArrayList<Bitmap>();//置空图片集
                    ImageScrollGridView.getInstance().setImageView(listImg, scrollGridView, new MyOnclick() {
                        @Override
                        public void click() {
                            startActivityForResult(ImageScrollGridView.getInstance().getIntent(), REQUEST_IMAGE);
                        }
                    }, 3);
                } else {
                    showToast(baseModel.message);
                }
            }
        }, typedFiles);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, leaves the current images as they are.
        if (requestCode == REQUEST_IMAGE && resultCode != RESULT_CANCELED && data != null) {
            // The paths from the select_result extra replace the previous set rather than adding
            // to it.
            listString = new ArrayList<String>();
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            for (String item : paths) {
                listString.add(item);
            }
            listImg = new ArrayList<Bitmap>();
            for (String item : listString) {
                // Each path is decoded once, and its bitmap sits at the same position as its path.
                listImg.add(BitmapUrl.getLoadBitmap(item));
            }
            // Unlike the setImageView calls, setImageNewView also receives the raw paths.
            ImageScrollGridView.getInstance().setImageNewView(paths, listImg, scrollGridView, new MyOnclick() {
                @Override
                public void click() {
                    startActivityForResult(ImageScrollGridView.getInstance().getIntent(), REQUEST_IMAGE);
                }
            }, 3);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_opinion_lable://点击选择标签
                // The popup opens only once labels have loaded.
                if (listLabStrings.size()!= 0) {
                    lablePop = new PopupAboveView<String>().showPopwindow(this, listLabStrings, tvLable, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes both lists, which line up after a successful fetch
                            // because one padded string is added per label, in order.
                            strLable = listLabStrings.get(position);
                            // Writes the same seleteIndex as the tag layout, so whichever pick
                            // came last is the one submitted.
                            seleteIndex = listLables.get(position).getId()+"";
                            tvLable.setText(strLable);
                            lablePop.dismiss();
                        }
                    });
                }

                break;
        }
    }
}
