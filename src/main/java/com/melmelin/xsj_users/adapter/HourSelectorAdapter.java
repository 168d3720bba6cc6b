/*
 * Shows a list of FacilityTimeInfo hour slots in a RecyclerView as text cells. Each cell's text
 * colour, background and clickability come from the slot's status, its isChoose flag and the
 * adapter's bookType. Clicks on selectable cells go to the listener set through
 * setOnRecyclerViewItemClickListener, with the position read back from the item view's tag.
 * setmDatas and setBookType only replace fields and do not notify the RecyclerView, so a redraw
 * depends on the caller.
 */
package com.melmelin.xsj_users.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.model.facility.FacilityTimeInfo;

import java.util.List;

public class HourSelectorAdapter extends RecyclerView.Adapter<HourSelectorAdapter.MyViewHolder> {

    /**
     * May be null. It is checked when a click happens, not when a cell is bound, so a listener set
     * after binding still receives clicks.
     */
    private onRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private Context context;
    private List<FacilityTimeInfo> mDatas;
    private LayoutInflater inflater;
    /**
     * When bookType is 1, unchosen slots with status 2 are shown grey and cannot be clicked; other
     * bookType values leave such slots clickable.
     */
    private int bookType;

    public HourSelectorAdapter(Context context, List<FacilityTimeInfo> datas,int bookType) {
        super();
        this.context = context;
        this.mDatas = datas;
        inflater = LayoutInflater.from(context);
        this.bookType = bookType;
    }

    //自定义ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvHour;
        LinearLayout layout;

        public MyViewHolder(View view) {
            super(view);
            tvHour = (TextView) view.findViewById(R.id.tv_hour);
            layout = (LinearLayout) view.findViewById(R.id.layout_hour_choose);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //给ViewHolder设置布局文件
        View view;
        view = inflater
                .inflate(R.layout.item_hour_choose, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {
        //设置数据
        holder.tvHour.setText(mDatas.get(pos).getHourDesc());
        // The position is stored as the tag on every bind, so a recycled view reports the position
        // it was last bound to.
        holder.itemView.setTag(pos);
        //设置显示状态
        if (mDatas.get(pos).getStatus() == 0) {//不可选
            holder.tvHour.setTextColor(context.getResources().getColor(R.color.white));
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.shape_frame_rectangle_solid_9f9f9f));
            holder.itemView.setOnClickListener(null);
        } else {
            // A chosen slot gets the same colours as a free slot and stays clickable for any
            // bookType. The isChoose value is not used for any other styling here.
            if (mDatas.get(pos).getIsChoose() == 1) {//您的选择
                holder.tvHour.setTextColor(context.getResources().getColor(R.color.color_676767));
                holder.layout.setBackgroundResource(R.drawable.shape_frame_rectangle_border_c0c0c0);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerViewItemClickListener != null) {
                            // The cast unboxes the Integer set as the tag in onBindViewHolder.
                            onRecyclerViewItemClickListener.onItemClick(holder.itemView, (int) holder.itemView.getTag());
                        }

                    }
                });
            } else {//未选定option
                // Example: with bookType 1, status 2 and isChoose 0, the cell is grey and has no
                // listener. The same slot with bookType 0 falls to the else branch and is
                // clickable.
                if (bookType == 1 && mDatas.get(pos).getStatus() == 2) {//不可点击
                    holder.tvHour.setTextColor(context.getResources().getColor(R.color.white));
                    holder.layout.setBackgroundResource(R.drawable.shape_frame_rectangle_solid_9f9f9f);
                    holder.itemView.setOnClickListener(null);
                } else {
                    holder.tvHour.setTextColor(context.getResources().getColor(R.color.color_676767));
                    holder.layout.setBackgroundResource(R.drawable.shape_frame_rectangle_border_c0c0c0);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onRecyclerViewItemClickListener != null) {
                                onRecyclerViewItemClickListener.onItemClick(holder.itemView, (int) holder.itemView.getTag());
                            }

                        }
                    });
                }
            }
        }

    }


    /**
     * Receives the clicked item view and its adapter position, which is taken from the view's tag.
     */
    public interface onRecyclerViewItemClickListener {
        public void onItemClick(View view, int pos);
    }

    @Override
    public int getItemCount() {
        //返回数据的长度
        return mDatas.size();
    }

    public com.melmelin.xsj_users.adapter.HourSelectorAdapter.onRecyclerViewItemClickListener getOnRecyclerViewItemClickListener() {
        return onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerViewItemClickListener(com.melmelin.xsj_users.adapter.HourSelectorAdapter.onRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public List<FacilityTimeInfo> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<FacilityTimeInfo> mDatas) {
        this.mDatas = mDatas;
    }
}
