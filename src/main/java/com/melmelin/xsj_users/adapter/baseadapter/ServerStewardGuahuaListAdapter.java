/*
 * Adapter on MyBaseAdapter that returns the same constant tag for every bean, and whose getMyView
 * fills in nothing, so each row stays as inflated.
 */
package com.melmelin.xsj_users.adapter.baseadapter;

import android.content.Context;
import android.view.View;

import com.melmelin.xsj_users.adapter.MyBaseAdapter;

import java.util.List;

public class ServerStewardGuahuaListAdapter extends MyBaseAdapter{

	public ServerStewardGuahuaListAdapter(int root_id,Context context, List list) {
		super(root_id,context, list);
	}

	 @Override
	 public String setMyTag(Object bean){
		 return "ss";
	}
	
	@Override
	public void getMyView(int position, View convertView, final Object bean) {
	}
}
