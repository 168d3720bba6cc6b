/*
 * Collects a description, an expected time and up to maxCount photos, submits them as a new
 * hanging request and then opens its detail screen. initUI wires the time picker, the submit
 * button and a PictureCandidateView. Tapping a photo tile opens a multi-image selector, whose
 * result is merged into iamgePaths and pushed back into that view. On submit the time text is
 * parsed back to epoch milliseconds, and the view's cached image paths are wrapped as JPEG
 * TypedFiles for addHangPicture.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Server.ServerStewardGuahuaListInfoActivity;
import com.melmelin.xsj_users.activity.UtilDateSelector;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.myView.PictureCandidateView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unitview.DialogShow;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import url.WPConfig;

public class ServerStewardGuahuaIWantFragment extends BaseFragment {

    LinearLayout iamgeContainer;
    PictureCandidateView pictureCandidateView;
    /**
     * Null until the first selection comes back; startPhotoSelector, getSelectImage and
     * onActivityResult handle that case.
     */
    List<String> iamgePaths;
    View view;
    EditText describe;
    TextView time;
    TimePickerView pvTime;
    SimpleDateFormat dateFormat;
    Button commit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_server_steward_guahua_iwant, container, false);
        initUI();
        return view;
    }

    @Override
    protected void initUI() {
        // Same pattern as the picker's output below, so the text written to time can be parsed
        // back on submit.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time = (TextView) view.findViewById(R.id.fragment_server_steward_guahua_time_tv);
        time.setOnClickListener(this);
        // The picker opens on the current time and allows nothing earlier than now or later than
        // six months ahead.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 6);
        pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                time.setText(df.format(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
        commit = (Button) view.findViewById(R.id.fragment_server_steward_guahua_creat_tb);
        commit.setOnClickListener(this);
        describe = (EditText) view.findViewById(R.id.fragment_server_steward_guahua_describe);
        iamgeContainer = (LinearLayout) view.findViewById(R.id.fragment_server_steward_guahua_images);
        // maxCount is already 8 here: field initializers run before onCreateView, even though the
        // fields are declared further down.
        pictureCandidateView = new PictureCandidateView(getActivity(), maxCount, new PictureCandidateView.MyViewOnClick() {
            @Override
            public void onClick() {
                startPhotoSelector();
            }

            @Override
            public void onDelete(String path) {
                iamgePaths.remove(iamgePaths.indexOf(path));
            }
        }, 180, 180);
        // A width of -1 is MATCH_PARENT, so the candidate row spans the container.
        iamgeContainer.addView(pictureCandidateView, new LinearLayout.LayoutParams(-1, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_server_steward_guahua_time_tv://时间选择
                pvTime.show();
                break;
            case R.id.fragment_server_steward_guahua_creat_tb://提交信息
                try {
                    // An unset time stops the submit with a toast before any parsing.
                    if (TextUtils.isEmpty(time.getText().toString())) {
                        showToast("请选择时间");
                        return;
                    }
                    // A ParseException is caught below and only printed, so no request is sent.
                    long t=dateFormat.parse(time.getText().toString()).getTime();
                    addHangPicture(describe.getText().toString(),t, getTypedFileArrayByStringList(pictureCandidateView.getCacheIamgePath()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void addHangPicture(String des, long expecttime, TypedFile[] pictures) {
        // An empty description stops here with a toast. The waiting dialog is shown only when a
        // request goes out and is dismissed in both callbacks.
        if (!TextUtils.isEmpty(des)) {
            DialogShow.showDialog(getActivity(), getString(R.string.dialog_commit_waiting));
            WPRetrofitManager.builder().getServerModel().addHangPicture(des, expecttime, new MyCallBack<BaseModel>() {
                @Override
                public void successed(BaseModel baseModel, Response response) {
                    DialogShow.dismissDialog();
                    // On success the form is reset and the message field is read through
                    // Integer.valueOf as the new record's id, so it has to hold digits.
                    if (baseModel.code.equals(WPConfig.SUCCESS)) {
                        showToast("生成成功");
                        time.setText("");
                        describe.setText("");
                        pictureCandidateView.clear();
                        iamgePaths = new ArrayList<String>();
                        Intent intent= new Intent(getActivity(), ServerStewardGuahuaListInfoActivity.class);
                        intent.putExtra("id",Integer.valueOf(baseModel.message));
                        startActivity(intent);
                    } else {
                        showToast(baseModel.message);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    DialogShow.dismissDialog();
                    super.failure(error);
                }
            }, pictures);

        } else {
            showToast("请填写信息!");
        }
    }

    /**
     * Request code linking startActivityForResult to the REQUEST_IMAGE branch of onActivityResult.
     */
    int REQUEST_IMAGE = 1000;
    int maxCount = 8;

    //选择图片
    private void startPhotoSelector() {
        // count is the number of free slots and only gates the launch: with 8 paths stored, 8 - 8
        // = 0 and the selector never opens. The max_select_count sent is still the full maxCount,
        // with the stored paths passed as default_list.
        int count;
        if (iamgePaths == null) {
            count = maxCount;
        } else {
            count = maxCount - iamgePaths.size();
        }
        if (count == 0) {
            return;
        }
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", maxCount);
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("default_list", getSelectImage());
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    //得到集合类型的图片地址
    private ArrayList<String> getSelectImage() {
        // Copies iamgePaths into a new ArrayList for the intent extra, or returns an empty one
        // when nothing is stored yet.
        ArrayList<String> strings = new ArrayList<>();
        if (iamgePaths != null) {
            for (String s : iamgePaths) {
                strings.add(s);
            }
        }
        return strings;

    }

    //回调处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            // A result code of 0 is RESULT_CANCELED, which leaves the stored paths unchanged.
            if (resultCode != 0) {
                ArrayList<String> iamgePaths_temp = data.getStringArrayListExtra("select_result");
                if (iamgePaths_temp != null) {
                    Log.i("tag", iamgePaths_temp.size() + "");
                    // The selector returns the whole selection, so unticked paths are dropped.
                    if (iamgePaths != null) {
                        iamgePaths.retainAll(iamgePaths_temp);
                    }
                    // Existing paths keep their order and new ones are appended once: stored [a,
                    // b] with a result of [b, c] becomes [b] after retainAll, then [b, c].
                    for (String path : iamgePaths_temp) {
                        if (iamgePaths == null) {
                            iamgePaths = new ArrayList<String>();
                        }
                        if (!iamgePaths.contains(path))
                            iamgePaths.add(path);
                    }
                    pictureCandidateView.changeImages(iamgePaths);
                }
            }
        } else if (requestCode == 200) {
            // Request code 200 carries a string under date_time that is written straight into the
            // time field.
            if (resultCode == UtilDateSelector.SuccessCode) {
                String date = data.getStringExtra("date_time");
                time.setText(date);
            }
        }
    }

    private TypedFile[] getTypedFileArrayByStringList(List<String> StringList) {
        // A null list yields a null array; otherwise each path becomes one image/jpeg TypedFile at
        // the same index, so three paths give an array of length three.
        TypedFile[] picss = StringList == null ? null : new TypedFile[StringList.size()];
        if (StringList != null) {
            for (int i = 0; i < StringList.size(); i++) {
                TypedFile typedFile = new TypedFile("image/jpeg", new File(StringList.get(i)));
                picss[i] = typedFile;
            }
        }
        return picss;
    }

}
