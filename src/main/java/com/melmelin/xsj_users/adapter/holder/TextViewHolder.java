/*
 * Holds one list row's name text and icon views and sends a tap anywhere on the row to the
 * adapter's item-click callback with the row's position. Taps do nothing until
 * setOnMyClickListener supplies a listener.
 */
package com.melmelin.xsj_users.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.NumberedAdapter;

public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public TextView textView;
	public ImageView iconImage;
	private NumberedAdapter.MyItemClick mListener;

	public TextViewHolder(View itemView) {
		super(itemView);
		textView = (TextView) itemView.findViewById(R.id.tv_type_name);
		iconImage = (ImageView) itemView.findViewById(R.id.img_type);
		itemView.setOnClickListener(this);
	}

	/**
	 * 条目点击监听的方法
	 */
	public void setOnMyClickListener(NumberedAdapter.MyItemClick listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			// The position is read when the tap happens, not when the row was bound.
			mListener.onItemClick(v, getPosition());
		}
	}
}
