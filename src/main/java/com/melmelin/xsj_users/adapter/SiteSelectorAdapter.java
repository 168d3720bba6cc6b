/*
 * Renders site services as RecyclerView rows and reports taps by service id rather than by
 * position. onBindViewHolder stores each item's id in the row's tag. The click listener, attached
 * once in onCreateViewHolder, reads that tag back at tap time, so it works for whatever item a
 * recycled row currently holds. The first row is drawn highlighted with white text, a visible
 * marker view and a filled background.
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
import com.melmelin.xsj_users.model.facility.FacilityServiceDetailModel;

import java.util.List;

public class SiteSelectorAdapter extends RecyclerView.Adapter<SiteSelectorAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<FacilityServiceDetailModel.FacilityService.SiteServiceListBean> mDatas;

    public SiteSelectorAdapter(Context context, List<FacilityServiceDetailModel.FacilityService.SiteServiceListBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_site_choose,parent, false);
        // Attached once per created view rather than per bind; the id is read from the tag only
        // when tapped, and taps are ignored while no listener is set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecyclerViewItemClickListener != null) {
                    /**使用getTag方法获取id**/
                    onRecyclerViewItemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        return new MyViewHolder(view);
    }

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private onRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public onRecyclerViewItemClickListener getOnRecyclerViewItemClickListener() {
        return onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvSiteName.setText(mDatas.get(position).getSiteServiceName());
        /**将id保存在itemView的Tag中，以便点击时进行获取**/
        holder.itemView.setTag(mDatas.get(position).getId());
        // Only position 0 receives a style change here; the other positions are left as the layout
        // inflates them.
        if (position == 0) {
            holder.tvSiteName.setTextColor(context.getResources().getColor(R.color.white));
            holder.rectangleView.setVisibility(View.VISIBLE);
            holder.tvSiteName.setBackgroundResource(R.drawable.shape_frame_rectangle_solid_ffae00);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Holds the name text, the container layout and the marker view, each looked up once per
     * inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvSiteName;
        LinearLayout layout;
        View rectangleView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvSiteName = (TextView) itemView.findViewById(R.id.tv_site_name);
            layout = (LinearLayout) itemView.findViewById(R.id.layout_site_choose);
            rectangleView = itemView.findViewById(R.id.rectangle_view);
        }
    }

    /**
     * Receives the tapped row view and the service id taken from its tag.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, int id);
    }
}
