/*
 * Supplies text tags to a tag layout. getView reuses a passed-in TextView or builds one with
 * newTagView, whose text color and background are state lists keyed on the selected state.
 * onlyAddAll swaps in a whole new item list.
 */
package com.melmelin.xsj_users.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmelin.xsj_users.unit.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags for a FlowTagLayout: each item is shown as a rounded, outlined label with its text. A tag
 * the layout marks as selected (View.setSelected) turns blue.
 */
public class TagAdapter<T> extends BaseAdapter {

    /**
     * Gray for unselected tags and blue for selected ones; each color is used for both the text
     * and the border.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#19AEFF");

    private final Context context;
    private final List<T> dataList = new ArrayList<T>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTagView();
        // The label is the item's toString, so a null item shows "null".
        textView.setText(String.valueOf(getItem(position)));
        return textView;
    }

    private TextView newTagView() {
        int padH = DensityUtil.dip2px(context, 12);
        int padV = DensityUtil.dip2px(context, 5);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(padH, padV, padH, padV);
        // The selected state is listed first because the first matching entry wins, and the empty
        // state set matches every view.
        textView.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{COLOR_SELECTED, COLOR_NORMAL}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, frame(COLOR_SELECTED));
        background.addState(new int[]{}, frame(COLOR_NORMAL));
        textView.setBackgroundDrawable(background);
        return textView;
    }

    /**
     * Gives a white fill with 15dp corners and a 1dp stroke in the given color; one is built for
     * each state.
     */
    private GradientDrawable frame(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(DensityUtil.dip2px(context, 15));
        drawable.setStroke(DensityUtil.dip2px(context, 1), color);
        return drawable;
    }

    /**
     * Shows only the given tags; an empty list leaves no tags.
     */
    public void onlyAddAll(List<T> datas) {
        // Clearing first means repeated calls never pile up tags, and notifyDataSetChanged makes
        // the layout redraw them.
        dataList.clear();
        dataList.addAll(datas);
        notifyDataSetChanged();
    }
}
