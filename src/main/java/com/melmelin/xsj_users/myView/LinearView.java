/*
 * LinearLayout whose single-argument addView always attaches the child with one shared
 * wrap_content params object and 2-pixel horizontal margins. Only the Context-only constructor
 * forces vertical orientation.
 */
package com.melmelin.xsj_users.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LinearView extends LinearLayout {

    Context context;
    int width = 50;
    int high = 50;
    LayoutParams layoutParams;

    public LinearView(Context context) {
        super(context);
        this.context = context;
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Orientation is left to XML attributes or the LinearLayout default.
     */
    public LinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void set(int width, int high) {
        this.width = width;
        this.high = high;
    }

    @Override
    public void addView(View child) {
        // Every child shares this one params object, so the margins are reapplied on each call and
        // are the same for all children.
        layoutParams.setMargins(2, 0, 2, 0);
        this.addView(child, layoutParams);
    }
}
