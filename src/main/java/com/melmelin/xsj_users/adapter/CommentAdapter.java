/*
 * List adapter for comment rows that inflates item_comment_particular for each item; getMyView
 * leaves each row as inflated.
 */
package com.melmelin.xsj_users.adapter;

import android.content.Context;
import android.view.View;

import com.melmelin.xsj_users.R;

import java.util.List;

public class CommentAdapter extends MyBaseAdapter<CommentAdapter.CommentEntity>{
    public CommentAdapter(Context context, List data) {
        super(context, data);
        setRootViewById(R.layout.item_comment_particular);
    }

    @Override
    public String setMyTag(CommentEntity commentEntity) {
        // Joins id and headPath as text, so id 7 and a.png give 7a.png; a null part appears as the
        // word null.
        return commentEntity.id+commentEntity.headPath;
    }

    @Override
    public void getMyView(int position, View rootView, CommentEntity commentEntity) {

    }

    class CommentEntity{

        String id;
        String headPath;
        String name;
        String contentStr;
        String otherId;
        String otherName;
        String time;
    }
}
