/*
 * Base for ListView adapters whose rows are filled by subclass code in getMyView. getView inflates
 * a new row from root_id on each call, stores it in currentView and then calls getMyView. The
 * setText, setOnClick, setVisible and setImageView helpers look up views inside currentView, so
 * they act on the row being built only when called from within getMyView.
 */
package com.melmelin.xsj_users.adapter.baseadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelin.xsj_users.myinterface.CallBack;

import java.util.List;

abstract public class NullBaseAdapter<T> extends BaseAdapter {
	Context context;
	List<T> list;
	LayoutInflater inflater;
	private int root_id;
	View currentView;
	public NullBaseAdapter(int root_id, Context context, List<T> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.root_id = root_id;
	}

	/**
	 * Leaves root_id at 0, so setRootViewById must supply a layout before the first getView.
	 */
	public NullBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id refers to a different item after changeData or
		// any reordering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every call inflates a new row with no parent.
		currentView = LayoutInflater.from(context).inflate(root_id, null);
		getMyView(position,currentView);
		return currentView;
	}

	public abstract void getMyView(int position,View convertView);
	/**
	 * Swaps in the given list reference and redraws all rows.
	 */
	public void changeData(List<T> list){
		this.list = list;
		notifyDataSetChanged();
	}
	public void setRootViewById(int root_id){
		this.root_id=root_id;
	}

	public Context getAdapterContext() {
		return context;
	}
	/**
	 * A null text is shown as "-".
	 */
	public void setText(int view_id,String text){
		((TextView)currentView.findViewById(view_id)).setText(text==null?"-":text);	
	}
	public void setOnClick(int view_id, final CallBack callBack) {
		currentView.findViewById(view_id).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.done();
			}
		});
	}	
	public void setVisible(int view_id,boolean isVisible) {
		// Hidden views use GONE, so they take no layout space.
		currentView.findViewById(view_id).setVisibility(isVisible?View.VISIBLE:View.GONE);
	}	
	public void setImageView(int view_id,Bitmap bitmap) {
		((ImageView)currentView.findViewById(view_id)).setImageBitmap(bitmap);
	}

}
