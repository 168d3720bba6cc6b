/*
 * RecyclerView adapter that shows a row of dates, each cell holding a weekday and a date from a
 * FacilityDateInfo. onBindViewHolder stores each cell's position in its view tag. The click
 * listener set up in onCreateViewHolder reads that tag back to tell the registered listener which
 * date was tapped. The first item is drawn highlighted, with white text on a circular background.
 */
package com.melmelin.xsj_users.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.model.facility.FacilityDateInfo;

import java.util.List;

public class DateSelectorAdapter extends RecyclerView.Adapter<DateSelectorAdapter.MyViewHolder> {
    private List<FacilityDateInfo> mDatas;
    private LayoutInflater inflater;
    private Context context;
    private onRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public DateSelectorAdapter(Context context, List<FacilityDateInfo> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params but not attached; RecyclerView
        // attaches the view itself.
        final View view = inflater.inflate(R.layout.item_time_schedule, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so one set after the rows exist still
                // receives clicks; with none set, clicks are ignored.
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DateSelectorAdapter.MyViewHolder holder, int position) {
        holder.tvWeekDay.setText(mDatas.get(position).theWeekDay);
        // Concatenation turns theDate into a String, so setText shows it as text.
        holder.tvDate.setText(mDatas.get(position).theDate + "");
        //可根据条件去判断设置日期的可点击不可点击
        holder.itemView.setTag(position);
        // Only position 0 gets the highlight; this branch sets no style for other positions.
        if (position == 0) {
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.white));
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.shape_frame_circular_ffae00));

        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvWeekDay;
        TextView tvDate;
        RelativeLayout layout;
        TextView tvstatus;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvWeekDay = (TextView) itemView.findViewById(R.id.week_day_tv);
            tvDate = (TextView) itemView.findViewById(R.id.date_tv);
            tvstatus =(TextView)itemView.findViewById(R.id.status_tv);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout_status);
        }
    }

    public onRecyclerViewItemClickListener getOnRecyclerViewItemClickListener() {
        return onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Receives the tapped cell's view and the position read from its tag.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }


}
