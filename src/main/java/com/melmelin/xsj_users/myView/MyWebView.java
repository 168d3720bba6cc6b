/*
 * A BridgeWebView that adds only the constructor XML inflation needs.
 */
package com.melmelin.xsj_users.myView;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class MyWebView extends BridgeWebView{
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
