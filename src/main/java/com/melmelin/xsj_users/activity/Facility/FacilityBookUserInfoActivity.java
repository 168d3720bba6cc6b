/*
 * Collects the booker's name, gender and phone and returns them to the calling screen. init
 * prefills the form from the intent through loadData and then registers the title-bar "确定" action.
 * That action copies the text fields with setData and checks name, gender, phone and phone format
 * in that order, showing a toast at the first failure. On success it finishes with RESULT_OK and
 * an intent carrying the three values as extras. Gender comes from the RadioGroup listener, not
 * from setData.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

/**
 * 公共场馆订单填写预约人信息
 */
public class FacilityBookUserInfoActivity extends BaseActionBarActivity {

    @Bind(R.id.user_name_tv)
    TextView userNameTv;
    @Bind(R.id.user_name_et)
    EditText userNameEt;
    @Bind(R.id.line_view_1)
    View lineView1;
    @Bind(R.id.user_gender_tv)
    TextView userGenderTv;
    @Bind(R.id.line_view_2)
    View lineView2;
    @Bind(R.id.user_phone_tv)
    TextView userPhoneTv;
    @Bind(R.id.user_phone_et)
    EditText userPhoneEt;
    @Bind(R.id.rb_gentleman)
    RadioButton rbGentleman;
    @Bind(R.id.rb_lady)
    RadioButton rbLady;
    @Bind(R.id.user_gender_rg)
    RadioGroup userGenderRg;
    String userName = "";
    String userGender = "";
    String userPhone = "";
    /**
     * Read from the "type" extra, default 0. A value of 0 builds the result intent for
     * FacilityItemBookTicketInfoActivity, and any other value builds it for
     * FacilityItemBookInfoActivity.
     */
    int type = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_book_user_info);
        ButterKnife.bind(this);
    }

    @Override
    public void init() {
        loadData();
        setLeftAndRightListener("预约人信息", "确定", true, new OnClick() {
            @Override
            public void clicked() {
                // The text fields are read only here, so edits reach userName and userPhone just
                // before validation, as trimmed non-null strings. userGender can still be null if
                // neither an extra nor a radio choice set it.
                setData();
                if (userName == null || userName.equals("")) {
                    showToast("请填写预约人姓名");
                } else {
                    if (userGender == null || userGender.equals("")) {
                        showToast("请选择预约人性别");
                    } else {
                        if (userPhone == null || userPhone.equals("")) {
                            showToast("请填写预约人手机号码");
                        } else {
                            // Accepts 11 digits that start with 1 and have a second digit from 3
                            // to 9. "13812345678" passes, "12812345678" fails on the 2, and the
                            // ten-digit "1381234567" fails on length.
                            if (!userPhone.matches("^1([3-9][0-9])\\d{8}$")) {
                                showToast("请填写有效的手机号码");
                            } else {
                                Intent intent = null;
                                // setResult only hands this intent back with its extras; the class
                                // named here is not started.
                                if (type == 0) {
                                    intent = new Intent(FacilityBookUserInfoActivity.this, FacilityItemBookTicketInfoActivity.class);
                                } else {
                                    intent = new Intent(FacilityBookUserInfoActivity.this, FacilityItemBookInfoActivity.class);
                                }
                                intent.putExtra("userName", userName);
                                intent.putExtra("userGender", userGender);
                                intent.putExtra("userPhone", userPhone);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        userGender = intent.getStringExtra("userGender");
        userPhone = intent.getStringExtra("userPhone");
        type = intent.getIntExtra("type", 0);

        if (userName != null && !userName.equals("")) {
            userNameEt.setText(userName);
        }
        if (userPhone != null && !userPhone.equals("")) {
            userPhoneEt.setText(userPhone);
        }
        // A gender that matches neither button's text checks neither button but stays in
        // userGender, so the gender check in init passes for it.
        if (userGender != null && !userGender.equals("")) {
            if (userGender.equals(rbGentleman.getText().toString())) {
                rbGentleman.setChecked(true);
                rbLady.setChecked(false);
            } else if (userGender.equals(rbLady.getText().toString())) {
                rbGentleman.setChecked(false);
                rbLady.setChecked(true);
            }
        }

        // Registered after the prefill, so the setChecked calls above do not fire it. From then
        // on, each tap overwrites userGender with the chosen button's label.
        userGenderRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbGentleman.getId()) {
                    userGender = rbGentleman.getText().toString();
                } else if (checkedId == rbLady.getId()) {
                    userGender = rbLady.getText().toString();
                }
            }
        });

    }

    @Override
    public void setData() {
        userName = userNameEt.getText().toString().trim();
        userPhone = userPhoneEt.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {

    }
}
