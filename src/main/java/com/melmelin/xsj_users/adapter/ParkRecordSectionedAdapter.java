/*
 * Feeds a pinned-header list of parking exit records in sections. There is one section per
 * ContentBean in list and one row per ParkExitRecordBean inside it. Each section header shows that
 * section's date reduced to year and month. Touching the pinned header parses that text back into
 * a Calendar and hands it to the time picker callback. A row whose plate is "-" shows an empty
 * placeholder. Other rows show type, fee, times and duration, plus a button that opens the
 * record's detail screen.
 */
package com.melmelin.xsj_users.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Park.UserCarParkRecordDetailActivity;
import com.melmelin.xsj_users.model.park.ParkHistoryModel;
import com.melmelin.xsj_users.unit.DateUtils;
import com.melmelin.xsj_users.unitview.pinned_header_listView.SectionedBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//停车记录页面Adapter
public class ParkRecordSectionedAdapter extends SectionedBaseAdapter {

    private Context context;
    /**
     * Must be set before the list is shown. The one-argument constructor leaves it null, and every
     * count and lookup reads it.
     */
    private List<ParkHistoryModel.ResultBean.ContentBean> list;
    private List<ParkHistoryModel.ResultBean.ContentBean.ParkExitRecordBean> subList;

    /**
     * Must be set before a header is touched, because onHeaderViewTouchEvent calls it directly.
     */
    OnTimePickerInterface onTimePickerInterface;

    public void setOnTimePickerInterface(OnTimePickerInterface onTimePickerInterface) {
        this.onTimePickerInterface = onTimePickerInterface;
    }


    public ParkRecordSectionedAdapter(Context context) {
        this.context = context;
    }

    public ParkRecordSectionedAdapter(Context context, List<ParkHistoryModel.ResultBean.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Object getItem(int section, int position) {
        return list.get(section).getParkExitRecord().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Returns only the position within the section, so ids repeat across sections.
        return position;
    }

    @Override
    public int getSectionCount() {
        return list.size();
    }

    @Override
    public int getCountForSection(int section) {
        return list.get(section).getParkExitRecord().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {

        RelativeLayout layout = null;
        // A view passed back by the list is reused and cast to RelativeLayout instead of being
        // inflated again.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (RelativeLayout) inflator.inflate(R.layout.activity_park_record_item, null);
        } else {
            layout = (RelativeLayout) convertView;

        }
        ParkHistoryModel.ResultBean.ContentBean.ParkExitRecordBean bean = list.get(section).getParkExitRecord().get(position);
        // A plate of "-" marks an empty placeholder record. Only tv_empty shows, and any click
        // listener left on a recycled row is cleared.
        if (bean.getVeicleno().equals("-")) {
            layout.findViewById(R.id.layout_content).setVisibility(View.GONE);
            layout.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            layout.setOnClickListener(null);
        } else {
            layout.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.tv_empty).setVisibility(View.GONE);

            TextView carType = (TextView) layout.findViewById(R.id.tv_car_type);
            TextView parkingFee = (TextView) layout.findViewById(R.id.tv_car_parking_fee);
            TextView carInTime = (TextView) layout.findViewById(R.id.tv_car_intime);
            TextView carOutTime = (TextView) layout.findViewById(R.id.tv_car_outtime);
            TextView duration = (TextView) layout.findViewById(R.id.tv_car_parking_duration);

            // A vehiclemode of "0" selects one type label; any other value selects the other.
            if (bean.getVehiclemode().equals("0"))
                carType.setText("类型：临保");
            else
                carType.setText("类型：月保");

            parkingFee.setText(bean.getAccountCharge());
            carInTime.setText("进场时间：" + bean.getEntryTime());
            carOutTime.setText("出场时间：" + bean.getExitime());
            duration.setText("停车时长：" + bean.getDuration());

            // The whole record travels to the detail screen as a fastjson string under the
            // "recordDetail" extra.
            final TextView payTv = (TextView) layout.findViewById(R.id.btn_car_parking_pay);
            payTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen of this record, as a tap on the row does.
                    Intent intent = new Intent(context, UserCarParkRecordDetailActivity.class);
                    context.startActivity(intent.putExtra("recordDetail", JSON.toJSONString(bean)));
                }
            });
        }
        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        RelativeLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (RelativeLayout) inflator.inflate(R.layout.park_record_header_item, null);
        } else {
            layout = (RelativeLayout) convertView;

        }
        // The section's dateStr is parsed with the pattern "yyyy-MM-dd HH:mm:ss". getTime then
        // keeps only the year and month, dropping the day and time.
        String str = getTime(DateUtils.strToDate(list.get(section).getDateStr(), "yyyy-MM-dd HH:mm:ss"));
        ((TextView) layout.findViewById(R.id.textItem)).setText(str);
        return layout;
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // This pattern must stay identical to the one onHeaderViewTouchEvent parses, because that
        // method reads the header text back from the TextView.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }


    @Override
    public void updateSectionHeaderView(View view) {
        // Called with the pinned header view; it only makes the calendar icon visible on that
        // view.
        if (view != null) {
            RelativeLayout layout = (RelativeLayout) view;
            if (layout != null) {

                ImageView iv_calender = (ImageView) layout.findViewById(R.id.iv_calender);
                iv_calender.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onHeaderViewTouchEvent(View view, MotionEvent ev) {
        if (view != null) {
            RelativeLayout layout = (RelativeLayout) view;
            if (layout != null) {
                // The month is rebuilt from the header's own text, so the picker starts at
                // whatever month the pinned header currently shows.
                Calendar date = Calendar.getInstance();
                TextView dateTV = (TextView) layout.findViewById(R.id.textItem);
                String time = dateTV.getText().toString();
                Date currentDate = DateUtils.strToDate(time, "yyyy年MM月");
                date.setTime(currentDate);
                onTimePickerInterface.pickTime(date);
                // Every branch returns true, so the header consumes each touch event. The event
                // action is not checked, so pickTime runs for every event that arrives here.
                return true;
            }
            return true;
        }
        return true;
    }


    /**
     * Callback that receives the Calendar parsed from the touched header.
     */
    public interface OnTimePickerInterface {
        void pickTime(Calendar date);
    }


}
