/*
 * Lets the user pick a date and a 24-hour time, then returns the choice to the calling screen as
 * text. init wires the OK button to onClick, which builds the moment from both pickers, formats it
 * and finishes with SuccessCode.
 */
package com.melmelin.xsj_users.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 选择日期和时间。
 * "确定" returns SuccessCode with the picked time under "date_time" as "yyyy-MM-dd HH:mm:ss", the
 * pattern the callers parse; leaving with back returns RESULT_CANCELED.
 */
public class UtilDateSelector extends BaseActionBarActivity {

    /**
     * A custom result code, distinct from RESULT_OK, so callers must test for 2 itself.
     */
    public static final int SuccessCode = 2;

    DatePicker datePicker;
    TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_util_date_selector);
        setMiddleName("选择时间", true);
    }

    @Override
    public void init() {
        datePicker = (DatePicker) findViewById(R.id.date_selector_date);
        timePicker = (TimePicker) findViewById(R.id.date_selector_time);
        // Shows hours 0–23 to match the HH field of the returned text.
        timePicker.setIs24HourView(true);
        findViewById(R.id.date_selector_ok).setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.date_selector_ok) {
            Calendar calendar = Calendar.getInstance();
            // DatePicker months start at 0 like Calendar's, so no adjustment is needed. Seconds
            // are fixed at 0, so picking 9:05 gives text ending in "09:05:00".
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
            setResult(SuccessCode, new Intent().putExtra("date_time",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime())));
            finish();
        }
    }
}
