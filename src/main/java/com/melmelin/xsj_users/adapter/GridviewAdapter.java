/*
 * Supplies grid cells that show the name of each HomeFunctionTypeModel in the list given to the
 * constructor. Each cell has an icon whose visibility follows one adapter-wide flag. Cells are
 * inflated once and then reused through a GridviewHolder kept in the view tag. setIsShowDelete
 * changes the flag and calls notifyDataSetChanged so the grid rebinds its cells.
 */
package com.melmelin.xsj_users.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.model.HomeFunctionTypeModel;

import java.util.List;

/**
 * Description    获得，获取用户所能提供，需要的产品类型
 */
public class GridviewAdapter extends BaseAdapter {

    /**
     * The type list is kept by reference, so the caller's later changes to it show after the next
     * notifyDataSetChanged.
     */
    private Context mContext;
    //存放类型名称
    private List<HomeFunctionTypeModel> listAdapterType;

    //是否为可选择布局
    private boolean isSelector;
    //是否显示勾选图标
    private boolean isShowDelete;

    public GridviewAdapter(Context context, List<HomeFunctionTypeModel> listType) {
        mContext = context;
        listAdapterType = listType;
    }

    public void setIsShowDelete(boolean isShowDelte) {
        isShowDelete = isShowDelte;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listAdapterType.size();
    }

    @Override
    public Object getItem(int position) {
        return listAdapterType.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup pcontext) {
        GridviewHolder holder = null;
        if (convertView == null) {
            holder = new GridviewHolder();
            // Inflating with a null parent means the grid's layout parameters are not applied to
            // the layout root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_home_type_gridview, null);
            holder.typeName = (TextView) convertView.findViewById(R.id.tv_type_name);
            holder.icon = convertView.findViewById(R.id.img_grid_type_choose);
            convertView.setTag(holder);
        } else {
            holder = (GridviewHolder) convertView.getTag();
        }
        // Visibility is set on every bind, for new and recycled cells alike, so every cell follows
        // the current flag.
        holder.icon.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.typeName.setText(listAdapterType.get(position).nameType);
        return convertView;
    }

    /**
     * Holds the two looked-up views so a recycled cell skips findViewById.
     */
    public class GridviewHolder {
        public View icon;
        public TextView typeName;
    }
}
