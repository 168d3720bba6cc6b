/*
 * Shows HomeType entries in a RecyclerView as a name and an icon. An entry whose type id is
 * "1000000" shows a fixed icon and empty text. Any other entry gets its icon from HomeTypeDrable
 * by name. The current click listener is handed to each holder as it is bound.
 */
package com.melmelin.xsj_users.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.holder.TextViewHolder;
import com.melmelin.xsj_users.dao.HomeType;
import com.melmelin.xsj_users.helper.HomeTypeDrable;

import java.util.List;

public class NumberedAdapter extends RecyclerView.Adapter<TextViewHolder> {
	private List<HomeType> labels;
 

	public NumberedAdapter(List<HomeType> counts) {
		labels = counts;
	}

	@Override
	public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_home_type, parent,false);
		return new TextViewHolder(view);
	}

	// 设置item点击
	public void setItemClickListen(MyItemClick itemClickListen) {
		// Holders get the listener only when they are bound, so a listener set later reaches only
		// rows bound after the change.
		this.mListener = itemClickListen;
	}

	@Override
	public void onBindViewHolder(TextViewHolder holder, int position) {
		// 获取position位置的数据集
		HomeType mHomeType = labels.get(position);
		String label = mHomeType.getName();
		// 赋值给对应控件
		holder.textView.setText(label);
		// Calling equals on the literal keeps a null type id on the else branch instead of
		// throwing.
		if("1000000".equals(mHomeType.getType_id())){
			holder.iconImage.setImageResource(R.mipmap.icon2);
			holder.textView.setText("");
		}else{
			holder.iconImage.setImageResource(HomeTypeDrable.getDrawble(mHomeType.getName()));
		}
		// 设置点击事件
		holder.setOnMyClickListener(mListener);
	}

	@Override
	public int getItemCount() {
		return labels.size();
	}

	// 定义点击事件的接口

	private MyItemClick mListener;

	/**
	 * Holders receive the listener through setOnMyClickListener in onBindViewHolder.
	 */
	public interface MyItemClick {
		public void onItemClick(View view, int postion);
	}
}
