/*
 * Generic base for ListView-style adapters. Subclasses give a row layout id, a tag string per item
 * through setMyTag, and fill each row in getMyView. getView sets currentView before it calls
 * getMyView, so the setText, setVisible and other helpers act on the row currently being bound.
 * They are only meaningful inside getMyView.
 */
package com.melmelin.xsj_users.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelin.xsj_users.myinterface.CallBack;

import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
	Context context;
	List<T> adapterList;
	LayoutInflater inflater;
	/**
	 * Shared by every helper method and overwritten on each getView call.
	 */
	View currentView;
	/**
	 * Set only by the first constructor or by setRootViewById. The two-argument constructor leaves
	 * it 0, so setRootViewById must be called before the first getView.
	 */
	private int root_id;

	public MyBaseAdapter(int root_id, Context context, List<T> list) {
		super();
		this.context = context;
		this.adapterList = list;
		inflater = LayoutInflater.from(context);
		this.root_id = root_id;
	}

	public MyBaseAdapter(Context context, List<T> list) {
		super();
		this.context = context;
		this.adapterList = list;
		inflater = LayoutInflater.from(context);
	}

	public List<T> getData() {
		return adapterList;
	}

	@Override
	public int getCount() {
		return adapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item's tag decides whether a recycled row can be reused. setMyTag must return a
		// non-null string whenever a tagged convertView is passed in, because the tag is compared
		// with equals.
		String tage = setMyTag(adapterList.get(position));
		if (convertView == null || convertView.getTag() == null) {
			// Inflated with a null parent, so the layout's root layout parameters are not applied
			// from the list.
			convertView = inflater.inflate(root_id, null);
			currentView = convertView;
			convertView.setTag(tage);
			getMyView(position, convertView, adapterList.get(position));

		} else {
			// A tag of "0" forces a fresh inflate on every call. Otherwise a row is reused only
			// when its tag matches; for example, an item tagged "b" given a row tagged "a" gets a
			// new view.
			if (tage.equals("0") || !convertView.getTag().toString().equals(tage)) {
				convertView = inflater.inflate(root_id, null);
				currentView = convertView;
				convertView.setTag(tage);
				getMyView(position, convertView, adapterList.get(position));
			} else {
				// 复用视图
				currentView = convertView;
				getMyView(position, currentView, adapterList.get(position));
			}
		}
		return convertView;
	}

	/**
	 * Replaces the list reference and redraws; the new list is not copied.
	 */
	public void changeData(List<T> list) {
		this.adapterList = list;
		notifyDataSetChanged();
	}

	public void setRootViewById(int id) {
		root_id = id;
	}

	public Context getAdapterContext() {
		return context;
	}

	public abstract void getMyView(int index, View view, T t);

	public abstract String setMyTag(T t);

	public void setText(int ID, String string) {
		((TextView) currentView.findViewById(ID)).setText(string == null ? "-" : string);
	}

	public void setVisible(int ID, boolean b) {
		currentView.findViewById(ID).setVisibility(b ? View.VISIBLE : View.GONE);
	}

	public void setImageView(int id, Bitmap mBitmap) {
		((ImageView) currentView.findViewById(id)).setImageBitmap(mBitmap);

	}

	public void setBackground(int id, int resid) {
		currentView.findViewById(id).setBackgroundResource(resid);
	}

	/**
	 * Sets the ImageView's image bitmap, exactly as setImageView does, rather than its background.
	 */
	public void setBackground(int id, Bitmap mBitmap) {
		((ImageView) currentView.findViewById(id)).setImageBitmap(mBitmap);
	}

	public void setMyBackground(int id, int setDrawble, int color) {

		Drawable drawable = context.getResources().getDrawable(setDrawble);
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
		// size first. The color argument is a colour value, not a resource id.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		((TextView) currentView.findViewById(id)).setCompoundDrawables(drawable, null, null, null);
		((TextView) currentView.findViewById(id)).setTextColor(color);
	}

	/**
	 * The click passes no view or position; the callback is given only done().
	 */
	public void setOnClick(int id, final CallBack Callback) {
		currentView.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Callback.done();
			}
		});

	}

	public void setSlector(int id, boolean b) {
		currentView.findViewById(id).setSelected(b);
	}

}
