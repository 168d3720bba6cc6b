/*
 * Shows a list of ContentEntity names where some items act as section headers. Any item also
 * contained in listTag is drawn with the tag layout and cannot be selected, while the rest use the
 * regular item layout. Both layouts must contain tv_sever_convenience_tag, because the name is
 * written to that view either way.
 */
package com.melmelin.xsj_users.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.model.ConvenienceItemModel;

import java.util.List;

public class GroupListAdapter extends ArrayAdapter<ConvenienceItemModel.ResultEntity.ContentEntity> {
    /**
     * Header status is decided by looking items up here, so the same or equal item objects must
     * appear in both this list and the displayed objects.
     */
    private List<ConvenienceItemModel.ResultEntity.ContentEntity> listTag = null;
    private Context context ;
    public GroupListAdapter(Context context,
                            List<ConvenienceItemModel.ResultEntity.ContentEntity> listTag,
                            List<ConvenienceItemModel.ResultEntity.ContentEntity> objects) {
        // ArrayAdapter keeps objects as its data, so getCount and getItem come from that list, not
        // from listTag.
        super(context, 0, objects);
        this.listTag = listTag;
        this.context = context ;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = null;
        // A row gets the tag layout when its item is found in listTag by equals().
        if (listTag.contains(this.getItem(position))) {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_server_convenience_tag, null);
        } else {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_activity_server_convenience, null);

        }
        TextView tv = (TextView) view.findViewById(R.id.tv_sever_convenience_tag);
        tv.setText(this.getItem(position).getName());
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows return false so the list treats them as not selectable, and other rows keep
        // ArrayAdapter's default.
        return listTag.contains(this.getItem(position))? false : super.isEnabled(position);
    }
}
