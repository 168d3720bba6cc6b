/*
 * Horizontal scrolling strip of images: a vertical LinearLayout holds a HorizontalScrollView,
 * which wraps an inner row that receives the images. Each path is loaded with Picasso, showing the
 * image_null placeholder until it arrives. Null and already-added paths are skipped. set changes
 * the size only for images added after it is called.
 */
package com.melmelin.xsj_users.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.melmelin.xsj_users.R;

import java.util.ArrayList;
import java.util.List;

public class LinearImages extends LinearLayout {
    /**
     * Default image size in pixels; a value of 0 makes that dimension wrap_content.
     */
    int width = 50;
    int hight = 50;
    Context context;
    HorizontalScrollView horizontalScrollView;
    List<String> paths = new ArrayList<>();
    LinearLayout layoutTOAdd;

    public LinearImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOrientation(LinearLayout.VERTICAL);
        layoutTOAdd = new LinearLayout(context);
        horizontalScrollView = new HorizontalScrollView(context);
        horizontalScrollView.addView(layoutTOAdd,params);
        horizontalScrollView.arrowScroll(View.FOCUS_LEFT);
        this.addView(horizontalScrollView, params);
    }

    public void set(int width, int hight) {
        this.width = width;
        this.hight = hight;
    }

    public void addImage(List<String> paths) {
        for (String item :
                paths) {
            addImage(item);
        }
    }

    public void addImage(String path) {
        // Duplicates are detected by exact string match against every path added so far.
        if (path != null && !paths.contains(path)) {
            ImageView imageView = new ImageView(context);
            imageView.setPadding(5, 5, 5, 5);
            LayoutParams layoutParams = new LayoutParams(width == 0 ? LayoutParams.WRAP_CONTENT : width, hight == 0 ? LayoutParams.WRAP_CONTENT : hight);
            imageView.setLayoutParams(layoutParams);
            imageView.setMaxHeight(hight);
            // Caps the width at twice the configured width, so wide images can exceed the nominal
            // width.
            imageView.setMaxWidth(width*2);
            Picasso.with(context).load(path).placeholder(R.drawable.image_null).into(imageView);
            layoutTOAdd.addView(imageView);
            paths.add(path);
        }
    }


}
